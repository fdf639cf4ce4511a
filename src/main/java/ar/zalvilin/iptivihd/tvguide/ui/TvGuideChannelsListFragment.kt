package ar.zalvilin.iptivihd.tvguide.ui

import android.os.Bundle
import android.text.format.DateFormat
import android.view.*
import android.widget.*
import androidx.core.view.children
import androidx.fragment.app.*
import ar.zalvilin.core.util.launchInLifecycle
import ar.zalvilin.iptivihd.R
import ar.zalvilin.iptivihd.ui.MainActivity
import kotlinx.coroutines.Job
import unnamed.*

/** A list of channel rows, loaded through its own view model; the guide, the search and the player each show one. */
open class ChannelsListFragment(layout: Int) : Fragment(layout) {
    val viewModel: ChannelsListViewModel by viewModels()
    val playerViewModel: PlayerViewModel by activityViewModels()
    val rows get() = requireView().findViewById<ViewGroup>(R.id.rows)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.channelRepository = playerViewModel.repository
        viewModel.stateMediator.observe(viewLifecycleOwner) { (channels, favorites) ->
            // Rows that are there are reused, so that focus stays where it is.
            if (rows.childCount > channels.size) rows.removeViews(channels.size, rows.childCount - channels.size)
            channels.forEachIndexed { i, channel ->
                val row = rows.getChildAt(i) ?: layoutInflater.inflate(R.layout.row_channel, rows, false).also {
                    it.setOnClickListener { (activity as MainActivity).play(it.tag as Channel) }
                    rows.addView(it)
                    onNewRow(it)
                }
                row.tag = channel
                row.findViewById<TextView>(R.id.name).text = "${channel.number} ${channel.name}" + if (channel.number in favorites) " ★" else ""
            }
            onRowsBound()
        }
    }

    open fun onNewRow(row: View) {}

    open fun onRowsBound() {}

    fun showProgramsNow() = rows.children.forEach {
        val channel = it.tag as Channel
        it.findViewById<TextView>(R.id.program).text = channel.programs.getOrNull(channel.programNow())?.title
    }
}

class TvGuideChannelsListFragment : ChannelsListFragment(R.layout.fragment_channels_list) {
    private val floatingMenu get() = requireView().findViewById<View>(MainViewIds.floatingMenu)
    private var favoritesOnly = false
    private var menuJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(false)
    }

    /** Loads the channels, with "favourites only" switched when [switchFavoritesOnly]. */
    fun load(switchFavoritesOnly: Boolean) {
        favoritesOnly = favoritesOnly != switchFavoritesOnly
        viewModel.load(false, favoritesOnly, null)
    }

    override fun onNewRow(row: View) = row.findViewById<View>(R.id.menu).run {
        visibility = View.VISIBLE
        setOnFocusChangeListener { _, focused ->
            if (focused) {
                menuJob?.cancel()
                menuJob = launchInLifecycle { showMenuButtonFocus(this@TvGuideChannelsListFragment, this@run) }
            }
        }
    }

    override fun onRowsBound() {
        refreshTimeline(true)
        launchInLifecycle { refreshTimeAfterDelay(this@TvGuideChannelsListFragment) }
    }

    fun positionFloatingMenu(menuButton: View) = floatingMenu.run {
        x = menuButton.right.toFloat()
        y = ((menuButton.parent as View).top - requireView().findViewById<View>(R.id.scroll).scrollY).toFloat()
    }

    fun revealFloatingMenu(menuButton: View) {
        val number = ((menuButton.parent as View).tag as Channel).number
        floatingMenu.findViewById<Button>(R.id.btnFavorite).run {
            text = if (number in playerViewModel.repository!!.favorites.value!!) "Unmark favourite" else "Mark favourite"
            setOnClickListener {
                playerViewModel.repository!!.toggleFavorite(number)
                revealFloatingMenu(menuButton)
            }
        }
    }

    /** Shows the current time and, unless [clockOnly], each row's programme on air. */
    fun refreshTimeline(clockOnly: Boolean) {
        requireActivity().findViewById<TextView>(R.id.time).text = DateFormat.format("HH:mm", System.currentTimeMillis())
        if (!clockOnly) showProgramsNow()
    }
}
