/*
 * Drives CoroutineStarter and DirectCoroutine with Kotlin lambdas that return at once without
 * suspending. Each coroutine's outcome is captured in a CompletableFuture through into. The
 * dispatcher test gives its only thread a name, so the block's result shows where it ran. The
 * direct test expects the block to run on the calling thread. It also expects a thrown exception
 * to reach the completion from runCoroutineDirect but the caller from invokeSuspendBlock.
 */
package app.coroutines;

import static org.junit.Assert.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.internal.ScopeCoroutine;
import org.junit.Test;

public class CoroutineHelpersTest {

    /** A completion that hands the coroutine's outcome, or its failure, to a future. */
    static <T> Continuation<T> into(CompletableFuture<Object> f, CoroutineContext context) {
        return new Continuation<T>() {
            @Override
            public CoroutineContext getContext() {
                // The context handed in decides dispatching: an executor-backed context moves the
                // work onto that executor, while the empty context does not.
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                // A failed coroutine resumes with a Result.Failure box, and any other object is
                // the plain result value. So the future gets either the unwrapped exception or the
                // value itself.
                if (result instanceof Result.Failure) f.completeExceptionally(((Result.Failure) result).exception);
                else f.complete(result);
            }
        };
    }

    @Test
    public void cancellableStartRunsOnTheDispatcher() throws Exception {
        // A single thread with a fixed name lets the assertion below tell, from the result text
        // alone, that the block ran on the dispatcher.
        ExecutorService pool = Executors.newSingleThreadExecutor(r -> new Thread(r, "dispatcher"));
        try {
            CompletableFuture<Object> done = new CompletableFuture<>();
            Function2<String, Continuation<? super String>, Object> block =
                    (who, c) -> who + " on " + Thread.currentThread().getName();
            // The completion's context carries the pool as its dispatcher, so the block's result
            // should name the "dispatcher" thread.
            CoroutineStarter.startCoroutineCancellable(block, "hello", into(done, ExecutorsKt.from(pool)), null);
            // The bounded wait turns a coroutine that never completes into a test failure instead
            // of a hang.
            assertEquals("hello on dispatcher", done.get(5, TimeUnit.SECONDS));

            CompletableFuture<Object> unit = new CompletableFuture<>();
            Function1<Continuation<? super String>, Object> body = c -> "unit";
            // createCoroutine only builds the coroutine without running it, and its completion
            // carries the pool dispatcher. The completion passed to startCoroutineUnit below uses
            // the empty context and a future that is never checked.
            Continuation<Unit> created = ContinuationKt.createCoroutine(body, into(unit, ExecutorsKt.from(pool)));
            CoroutineStarter.startCoroutineUnit(created, into(new CompletableFuture<>(), EmptyCoroutineContext.INSTANCE));
            assertEquals("unit", unit.get(5, TimeUnit.SECONDS));
        } finally {
            // shutdownNow stops the named thread even when an assertion above fails.
            pool.shutdownNow();
        }
    }

    @Test
    public void directRunStaysOnTheCallingThreadAndDeliversFailures() throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        Function2<String, Continuation<? super String>, Object> block = (who, c) -> Thread.currentThread().getName();
        // The empty context has no dispatcher, so the block completes before this call returns.
        // That is why getNow can read the result without waiting.
        DirectCoroutine.runCoroutineDirect(block, "x", into(done, EmptyCoroutineContext.INSTANCE));
        assertEquals(Thread.currentThread().getName(), done.getNow(null));

        CompletableFuture<Object> failed = new CompletableFuture<>();
        Function2<String, Continuation<? super String>, Object> thrower = (who, c) -> { throw new IllegalStateException(who); };
        // The thrown exception reaches the completion as a failure instead of escaping this call,
        // since nothing here catches it.
        DirectCoroutine.runCoroutineDirect(thrower, "bad", into(failed, EmptyCoroutineContext.INSTANCE));
        assertTrue(failed.isCompletedExceptionally());

        ScopeCoroutine<String> scope = new ScopeCoroutine<>(EmptyCoroutineContext.INSTANCE,
                into(new CompletableFuture<>(), EmptyCoroutineContext.INSTANCE));
        Function2<String, Continuation<? super String>, Object> upper = (s, c) -> s.toUpperCase();
        // invokeSuspendBlock hands the block's value straight back to the caller.
        assertEquals("ABC", DirectCoroutine.invokeSuspendBlock(scope, "abc", upper));
        ScopeCoroutine<String> scope2 = new ScopeCoroutine<>(EmptyCoroutineContext.INSTANCE,
                into(new CompletableFuture<>(), EmptyCoroutineContext.INSTANCE));
        try {
            // Unlike runCoroutineDirect, this call lets the block's exception propagate with its
            // message intact.
            DirectCoroutine.invokeSuspendBlock(scope2, "bad", thrower);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("bad", expected.getMessage());
        }
    }
}
