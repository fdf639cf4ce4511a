/*
 * Calls updateChannels on the fragment every five seconds, with no exit, until the calling
 * coroutine is cancelled.
 */
package unnamed

import ar.zalvilin.iptivihd.player.ui.channels.PlayerChannelsListFragment
import kotlinx.coroutines.delay

suspend fun pollChannelsList(playerChannelsListFragment: PlayerChannelsListFragment) {
    while (true) {
        playerChannelsListFragment.updateChannels()
        delay(5000)
    }
}
