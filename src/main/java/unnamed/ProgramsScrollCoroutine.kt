/*
 * Loads the programs for a list position, then selects that position in the programs grid.
 */
package unnamed

import ar.zalvilin.iptivihd.commons.ui.view.CustomVerticalGridView
import ar.zalvilin.iptivihd.player.ui.channels.PlayerProgramsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.scrollPrograms(position: Int, playerProgramsFragment: PlayerProgramsFragment, now: Long) {
    playerProgramsFragment.loadPrograms(position)
    // If the coroutine was cancelled while loading, the grid's selection is left unchanged.
    if (isActive) {
        playerProgramsFragment.requireView().findViewById<CustomVerticalGridView>(ProgramsViewIds.vgvPrograms).setSelectedPosition(position)
    }
}
