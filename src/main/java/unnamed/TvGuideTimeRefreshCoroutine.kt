/*
 * After 500 ms, refreshes the TV guide timeline, passing false to refreshTimeline.
 */
package unnamed

import ar.zalvilin.iptivihd.tvguide.ui.TvGuideChannelsListFragment
import kotlinx.coroutines.delay

suspend fun refreshTimeAfterDelay(tvGuideChannelsListFragment: TvGuideChannelsListFragment) {
    delay(500)
    tvGuideChannelsListFragment.refreshTimeline(false)
}
