package ar.zalvilin.iptivihd.player.ui.channels

import androidx.fragment.app.Fragment

// The player's lists are blocked by the size ceiling.
class PlayerChannelsListFragment : Fragment() {
    fun updateChannels() {}
}

class PlayerProgramsFragment : Fragment() {
    fun loadPrograms(position: Int) {}
}
