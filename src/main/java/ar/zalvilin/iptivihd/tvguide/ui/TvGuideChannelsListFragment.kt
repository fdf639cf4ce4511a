package ar.zalvilin.iptivihd.tvguide.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.format.DateFormat
import android.view.*
import android.widget.*
import androidx.core.view.children
import androidx.fragment.app.*
import ar.zalvilin.core.util.launchInLifecycle
import ar.zalvilin.iptivihd.R
import ar.zalvilin.iptivihd.search.ui.SearchFragment
import ar.zalvilin.iptivihd.ui.MainActivity
import kotlinx.coroutines.Job
import unnamed.*

class TvGuideFragment : Fragment(R.layout.fragment_tv_guide) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnFavorites).setOnClickListener { (childFragmentManager.fragments[0] as TvGuideChannelsListFragment).load(true) }
        view.findViewById<View>(R.id.btnSearch).setOnClickListener {
            parentFragmentManager.beginTransaction().hide(this).add(R.id.guide, SearchFragment()).addToBackStack(null).commit()
        }
        onHiddenChanged(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        val host = requireActivity().findViewById<View>(R.id.playerHost)
        if (!hidden) requireView().post(PlayerHostRevealRunnable(host, this, host.width, host.height, host.x.toInt(), host.y.toInt(), ValueAnimator.areAnimatorsEnabled()))
    }
}

/** Channel rows from its own view model: the guide's, the search's and the player's lists. */
open class ChannelsListFragment(layout: Int) : Fragment(layout) {
    val viewModel: ChannelsListViewModel by viewModels()
    val playerViewModel: PlayerViewModel by activityViewModels()
    val rows get() = requireView().findViewById<ViewGroup>(R.id.rows)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.channelRepository = playerViewModel.repository
        viewModel.stateMediator.observe(viewLifecycleOwner) { (channels, favorites) ->
            rows.removeAllViews()
            for (channel in channels) rows.addView(layoutInflater.inflate(R.layout.row_channel, rows, false).apply {
                tag = channel
                findViewById<TextView>(R.id.name).text = "${channel.number} ${channel.name}" + if (channel.number in favorites) " ★" else ""
                setOnClickListener { (activity as MainActivity).play(channel) }
                onNewRow(this)
            })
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
    val floatingMenu get() = requireView().findViewById<View>(MainViewIds.floatingMenu)
    var favoritesOnly = true
    var menuJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(true)
    }

    /** Loads the channels, switching "favourites only" when [switch]. */
    fun load(switch: Boolean) {
        favoritesOnly = favoritesOnly != switch
        viewModel.load(false, favoritesOnly, null)
    }

    override fun onNewRow(row: View) = row.findViewById<View>(R.id.menu).run {
        visibility = View.VISIBLE
        setOnFocusChangeListener { _, focused ->
            menuJob?.cancel()
            if (focused) menuJob = launchInLifecycle { showMenuButtonFocus(this@TvGuideChannelsListFragment, this@run) }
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
        val repository = playerViewModel.repository!!
        floatingMenu.findViewById<Button>(R.id.btnFavorite).run {
            text = if (number in repository.favorites.value!!) "Unmark favourite" else "Mark favourite"
            setOnClickListener { repository.toggleFavorite(number); revealFloatingMenu(menuButton) }
        }
    }

    /** Shows the current time and, unless [clockOnly], each row's programme on air. */
    fun refreshTimeline(clockOnly: Boolean) {
        requireActivity().findViewById<TextView>(R.id.time).text = DateFormat.format("HH:mm", System.currentTimeMillis())
        if (!clockOnly) showProgramsNow()
    }
}
