package rx.operators;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * A basic observer implementation that can support fusion.
 * @param <T> the upstream type
 * @param <R> the downstream type
 */
public abstract class BasicFuseableObserver<T, R> implements Observer<T>, QueueDisposable<R> {
    /** The downstream subscriber. */
    protected final Observer<? super R> downstream;

    /** The upstream subscription. */
    protected Disposable upstream;

    /** The upstream's QueueDisposable if not null. */
    protected QueueDisposable<T> queue;

    /** Flag indicating no further onXXX method should be called. */
    protected boolean done;

    /** Holds the established fusion mode of the upstream. */
    protected int sourceMode;

    public BasicFuseableObserver(Observer<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // validate rejects a second upstream, so the first one stays in place.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof QueueDisposable) {
                this.queue = (QueueDisposable<T>) d;
            }

            // When canFuse returns false, neither the downstream's onSubscribe nor onStart is
            // called.
            if (canFuse()) {

                downstream.onSubscribe(this);

                onStart();
            }
        }
    }

    /**
     * Override this to perform work once the upstream has been set in
     * {@link #onSubscribe(Disposable)}, right after calling
     * {@link Observer#onSubscribe(Disposable)} on the downstream.
     */
    protected void onStart() {

    }

    /**
     * Decides whether the downstream gets subscribed in {@link #onSubscribe(Disposable)}.
     * <p>If this returns false, {@link #onStart()} is not called either.
     * @return true if the downstream should be subscribed
     */
    protected boolean canFuse() {
        return true;
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;

        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // Only one terminal signal reaches the downstream. Later errors go to the global
        // RxJavaPlugins handler instead.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;

        downstream.onError(t);
    }

    /**
     * Fail with the given Throwable.
     * <p>Note this will dispose the upstream and call {@link #onError(Throwable)}
     * @param t the throwable to signal
     */
    protected final void fail(Throwable t) {
        io.reactivex.exceptions.Exceptions.throwIfFatal(t);
        // Disposing first stops the upstream before the downstream sees the error.
        upstream.dispose();
        onError(t);
    }

    @SuppressWarnings("unchecked")
    public final int requestFusion(int mode) {
        QueueFuseable<T> qs = queue;
        // A BOUNDARY request means the caller may poll on another thread, so fusion is refused
        // rather than running this operator's work there.
        if (qs != null && (mode & BOUNDARY) == 0) {
            int m = qs.requestFusion(mode);
            // sourceMode keeps its previous value when the upstream declines fusion.
            if (m != NONE) {
                sourceMode = m;
            }
            return m;
        }
        return NONE;
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    /**
     * isEmpty and clear need the upstream to have been a QueueDisposable, because queue is null
     * otherwise.
     */
    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    /**
     * Unsupported operation.
     */
    @Override
    public final boolean offer(R value) {
        // Fused consumers only poll, so values never enter through offer.
        throw new UnsupportedOperationException("Should not be called!");
    }
}
