@file:JvmName("CoroutineStarter")
// Calls into coroutine-library internals
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Resumes an already created coroutine through its dispatcher; a failure
 * is reported to [caller] and rethrown
 */
fun startCoroutineUnit(completion: Continuation<Unit>, caller: Continuation<*>) {
    try {
        // Resuming through the intercepted continuation lets its dispatcher choose where the
        // coroutine runs.
        completion.intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // The failure goes to caller, not to completion.
        failAndRethrow(caller, e)
    }
}

/**
 * Starts a cancellable coroutine; a failure while starting is reported
 * to [completion] and rethrown
 */
fun <R, T> startCoroutineCancellable(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        val coroutine = block.createCoroutineUnintercepted(receiver, completion)
        // A null onCancellation means no handler is passed to the library.
        coroutine.intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        failAndRethrow(completion, e)
    }
}

/**
 * Resumes [completion] with the error and throws it again
 */
private fun failAndRethrow(completion: Continuation<*>, e: Throwable) {
    // Resuming before throwing means the continuation still sees the failure if the caller catches
    // the rethrown error.
    completion.resumeWithException(e)
    throw e
}
