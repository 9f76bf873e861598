/*
 * Exercises three observer helpers of rx.operators against RxJava 2: a doubling map operator built
 * on BasicFuseableObserver, CallbackCompletableObserver and SingleItemQueue. Errors that cannot be
 * delivered are captured by pointing the RxJavaPlugins error handler at globalErrors, and reset
 * restores the default handler after every test so one test's handler cannot leak into the next.
 */
package rx.operators;

import static org.junit.Assert.*;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class RxOperatorsTest {
    /**
     * A fresh list for each test, since JUnit creates a new test instance per test method.
     */
    private final List<Throwable> globalErrors = new ArrayList<>();

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    /** A map operator the way RxJava builds them on BasicFuseableObserver. */
    static final class Doubler extends BasicFuseableObserver<Integer, Integer> {
        Doubler(Observer<? super Integer> downstream) {
            super(downstream);
        }

        @Override
        public void onNext(Integer t) {
            // A negative value goes through fail; the test expects that to end the stream with
            // onError, so later values are dropped by the done check and nothing reaches the
            // global handler.
            if (t < 0) {
                fail(new IllegalArgumentException("negative"));
            } else if (!done) {
                downstream.onNext(t * 2);
            }
        }

        @Override
        public Integer poll() throws Exception {
            // In fused mode the downstream pulls values through here, so the doubling must be
            // applied here as well as in onNext; null means the queue is currently empty.
            Integer v = queue.poll();
            return v == null ? null : v * 2;
        }

        @Override
        public boolean offer(Integer a, Integer b) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void fuseableObserverPassesValuesAndFailsOnce() {
        TestObserver<Integer> to = new TestObserver<>();
        Observable.just(1, 2, 3).subscribe(new Doubler(to));
        to.assertResult(2, 4, 6);

        RxJavaPlugins.setErrorHandler(globalErrors::add);
        TestObserver<Integer> failing = new TestObserver<>();
        Observable.just(1, -1, 5).subscribe(new Doubler(failing));
        // assertFailure also checks the values seen before the error: 1 doubled to 2, then -1
        // fails and 5 is never delivered.
        failing.assertFailure(IllegalArgumentException.class, 2);
        // The error went downstream, so none reached the global handler.
        assertTrue(globalErrors.isEmpty());
    }

    @Test
    public void completableObserverDisposesAndReportsErrors() {
        RxJavaPlugins.setErrorHandler(globalErrors::add);
        CallbackCompletableObserver ok = new CallbackCompletableObserver();
        Completable.complete().subscribe(ok);
        // The observer disposes itself once the source completes.
        assertTrue(ok.isDisposed());

        IllegalStateException boom = new IllegalStateException("boom");
        CallbackCompletableObserver bad = new CallbackCompletableObserver();
        Completable.error(boom).subscribe(bad);
        assertTrue(bad.isDisposed());
        // With no error callback the error is wrapped in OnErrorNotImplementedException and sent
        // to the plugin handler, keeping the original as its cause.
        assertTrue(globalErrors.get(0) instanceof OnErrorNotImplementedException);
        assertSame(boom, globalErrors.get(0).getCause());
    }

    @Test
    public void singleItemQueueEmitsOnceDirectOrFused() throws Exception {
        RxJavaPlugins.setErrorHandler(globalErrors::add);
        TestObserver<String> to = new TestObserver<>();
        SingleItemQueue<String> q = new SingleItemQueue<>(to);
        to.onSubscribe(q);
        // The first emit delivers "a" and completes; "b" is dropped, and the error after
        // termination goes to RxJavaPlugins, the one global error counted below.
        q.emitValue("a");
        q.emitValue("b");
        q.fail(new RuntimeException("late"));
        to.assertResult("a");
        assertEquals(1, globalErrors.size());

        List<String> seen = new ArrayList<>();
        SingleItemQueue<String> fused = new SingleItemQueue<>(new TestObserver<String>() {
            @Override
            public void onNext(String t) {
                seen.add(t);
            }
        });
        // Sync fusion is refused while ANY is answered with ASYNC, so a fused consumer must drain
        // by polling.
        assertEquals(QueueFuseable.NONE, fused.requestFusion(QueueFuseable.SYNC));
        assertEquals(QueueFuseable.ASYNC, fused.requestFusion(QueueFuseable.ANY));
        // Once fused, emitValue signals onNext with null as a data-ready marker and holds the
        // value until poll takes it, after which the queue is empty.
        fused.emitValue("v");
        assertEquals(java.util.Collections.singletonList(null), seen);
        assertFalse(fused.isEmpty());
        assertEquals("v", fused.poll());
        assertTrue(fused.isEmpty());
    }
}
