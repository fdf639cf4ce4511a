/*
 * Keeps search focus locked for 500 ms, then clears the fragment's lock.
 */
package unnamed

import ar.zalvilin.iptivihd.search.ui.SearchFragment
import kotlinx.coroutines.delay

suspend fun unlockSearchFocus(searchFragment: SearchFragment) {
    delay(500)
    searchFragment.focusLocked = false
}
