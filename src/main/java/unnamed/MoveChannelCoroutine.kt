/*
 * Suspends for 100 ms and does nothing else; cancellation during the wait throws
 * CancellationException.
 */
package unnamed

import kotlinx.coroutines.delay

suspend fun moveSelectedChannelDelay() {
    delay(100)
}
