/*
 * Keeps the upstream Disposable in its own AtomicReference state. onSubscribe stores it once, and
 * dispose swaps in the DISPOSED marker and disposes it. Either terminal signal sets that marker
 * without disposing anything.
 */
package rx.operators;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A CompletableObserver that ignores completion and hands errors,
 * wrapped, to the global error handler.
 */
public final class CallbackCompletableObserver
extends AtomicReference<Disposable>
implements CompletableObserver, Disposable {

    @Override
    public void onComplete() {
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable t) {
        lazySet(DisposableHelper.DISPOSED);
        RxJavaPlugins.onError(new OnErrorNotImplementedException(t));
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A second Disposable is disposed instead of replacing the first.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() ==  DisposableHelper.DISPOSED;
    }
}
