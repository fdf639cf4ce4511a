package ar.zalvilin.iptivihd.player.ui.channels

import android.os.Bundle
import android.text.format.DateFormat
import android.view.*
import android.widget.TextView
import androidx.fragment.app.*
import androidx.recyclerview.widget.RecyclerView
import ar.zalvilin.core.util.launchInLifecycle
import ar.zalvilin.iptivihd.R
import ar.zalvilin.iptivihd.commons.ui.view.CustomVerticalGridView
import ar.zalvilin.iptivihd.tvguide.ui.ChannelsListFragment
import kotlinx.coroutines.Job
import unnamed.*

class PlayerChannelsListFragment : ChannelsListFragment(R.layout.fragment_channels_list) {
    private var moveJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.load(true, false, null)
        launchInLifecycle { pollChannelsList(this@PlayerChannelsListFragment) }
    }

    override fun onNewRow(row: View) = row.setOnFocusChangeListener { _, focused ->
        moveJob?.cancel()
        if (focused) moveJob = launchInLifecycle {
            moveSelectedChannelDelay()
            playerViewModel.picked.value = row.tag as Channel
        }
    }

    override fun onRowsBound() = updateChannels()

    fun updateChannels() = showProgramsNow()
}

class PlayerProgramsFragment : Fragment(R.layout.fragment_programs) {
    private val playerViewModel: PlayerViewModel by activityViewModels()
    private var scrollJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        playerViewModel.picked.observe(viewLifecycleOwner) {
            val now = System.currentTimeMillis()
            scrollJob?.cancel()
            scrollJob = launchInLifecycle { scrollPrograms(it.programNow(now).coerceAtLeast(0), this@PlayerProgramsFragment, now) }
        }
    }

    /** Fills the grid with the picked channel's programmes, marking the one at [position]. */
    fun loadPrograms(position: Int) {
        val programs = playerViewModel.picked.value!!.programs
        requireView().findViewById<CustomVerticalGridView>(ProgramsViewIds.vgvPrograms).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = programs.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply { isFocusable = true }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
                (holder.itemView as TextView).text = (if (i == position) "▶ " else "") + DateFormat.format("HH:mm ", programs[i].start) + programs[i].title
            }
        }
    }
}
