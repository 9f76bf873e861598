@file:JvmName("DirectCoroutine")
// Calls into coroutine-library internals
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs a coroutine directly in the current thread, without dispatching,
 * under the thread context of [completion]. If it finishes without
 * suspending, the completion is resumed right away.
 */
fun <R, T> runCoroutineDirect(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    // The probed continuation is used both to start and to resume, so they refer to the same
    // object.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The thread context of completion is set only for the synchronous part. The finally block
        // restores it even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension is delivered to the completion, not to
        // the caller. The return skips the resume below.
        actualCompletion.resumeWithException(e)
        return
    }

    // If the result is not suspended, resume immediately
    if (result !== COROUTINE_SUSPENDED) {
        // The value is the block's own return, which has type T.
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(result as T)
    }
}

/**
 * Runs a suspend block on [coroutine] without dispatching and returns its
 * result, or COROUTINE_SUSPENDED if it suspended or still waits for children
 */
fun <R, T> invokeSuspendBlock(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // A thrown exception is wrapped so it passes through makeCompletingOnce like a normal result.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
    } catch (exception: Throwable) {
        CompletedExceptionally(exception)
    }

    return if (result === COROUTINE_SUSPENDED) {
        COROUTINE_SUSPENDED
    } else {
        // This can report COMPLETING_WAITING_CHILDREN while children are still active. The result
        // then arrives later through the coroutine.
        val state = coroutine.makeCompletingOnce(result)
        when {
            state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            // A failed final state is thrown to the caller here, not returned as a value.
            state is CompletedExceptionally -> throw state.cause
            else -> state.unboxState()
        }
    }
}
