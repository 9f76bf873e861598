package rx.operators;

import io.reactivex.internal.observers.BasicIntQueueDisposable;

/**
 * Int state plus a queue that only polls: SingleItemQueue keeps its state in the AtomicInteger and
 * hands its one value out through poll(); offer is refused.
 */
public abstract class AtomicStateHolder<T> extends BasicIntQueueDisposable<T> {
}
