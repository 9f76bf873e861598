package rx.operators;

import io.reactivex.Observer;
import io.reactivex.internal.observers.BasicIntQueueDisposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Delivers at most one value to a single downstream Observer.
 * <p>State values: 2 terminated, 4 disposed, 8 fused and empty,
 * 16 fused with a value ready, 32 fused value consumed.
 */
public class SingleItemQueue<T> extends BasicIntQueueDisposable<T> {
    protected final Observer<? super T> downstream;

    protected T value;

    public SingleItemQueue(
            Observer<? super T> downstream) {
        this.downstream = downstream;
    }

    public final void complete() {
        // 0x36 is 2|4|16|32, so completion is ignored once the queue is terminated, disposed,
        // holding a fused value or past one. Only states 0 and 8 proceed.
        if ((get() & 0x36) != 0) {
            return;
        }
        lazySet(2);

        downstream.onComplete();
    }

    @Override
    public final void clear() {
        // State 32 turns later emitValue, complete and fail calls into no-ops.
        lazySet(32);
        this.value = null;
    }

    @Override
    public final T poll() throws Exception {
        if (get() == 16) {
            T v = value;
            value = null;
            lazySet(32);
            return v;
        }
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return get() != 16;
    }

    public final void emitValue(T v) {
        int state = get();
        if ((state & 0x36) != 0) {
            return;
        }

        Observer<? super T> d = downstream;

        // In fused mode the value is parked for poll, and onNext(null) only signals that it is
        // ready.
        if (state == 8) {
            value = v;
            lazySet(16);
            d.onNext( null);
        } else {
            // State 2 is set before onNext so that a reentrant call sees a terminated queue.
            lazySet(2);
            d.onNext( v);
        }

        // Skip completion if the downstream disposed this during onNext.
        if (get() != 4) {
            d.onComplete();
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == 4;
    }

    @Override
    public void dispose() {
        set(4);
        this.value = null;
    }

    public final void fail(Throwable ex) {
        // Errors after termination or disposal go to the global handler and never reach the
        // downstream.
        if ((get() & 0x36) != 0) {
            RxJavaPlugins.onError(ex);
            return;
        }
        lazySet(2);
        downstream.onError(ex);
    }

    @Override
    public final int requestFusion(int mode) {
        // Only asynchronous fusion is offered, so SYNC requests get NONE.
        if ((mode & ASYNC) != 0) {
            // fused: the value is handed out through poll()
            lazySet(8);
            return ASYNC;
        }
        return NONE;
    }
}
