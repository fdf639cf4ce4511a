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
import ar.zalvilin.iptivihd.ui.MainActivity
import kotlinx.coroutines.Job
import unnamed.*

class TvGuideFragment : Fragment(R.layout.fragment_tv_guide) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnFavorites).setOnClickListener { (childFragmentManager.fragments[0] as TvGuideChannelsListFragment).load(true) }
        onHiddenChanged(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        val host = requireActivity().findViewById<View>(R.id.playerHost)
        if (!hidden) requireView().post(PlayerHostRevealRunnable(host, this, host.width, host.height, host.x.toInt(), host.y.toInt(), ValueAnimator.areAnimatorsEnabled()))
    }
}

class TvGuideChannelsListFragment : Fragment(R.layout.fragment_channels_list) {
    val viewModel: ChannelsListViewModel by viewModels()
    val repository get() = activityViewModels<PlayerViewModel>().value.repository!!
    val rows get() = requireView().findViewById<ViewGroup>(R.id.rows)
    val floatingMenu get() = requireView().findViewById<View>(MainViewIds.floatingMenu)
    var favoritesOnly = true
    var menuJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.channelRepository = repository
        viewModel.stateMediator.observe(viewLifecycleOwner) { (channels, favorites) ->
            rows.removeAllViews()
            for (channel in channels) rows.addView(layoutInflater.inflate(R.layout.row_channel, rows, false).apply {
                tag = channel
                findViewById<TextView>(R.id.name).text = "${channel.number} ${channel.name}" + if (channel.number in favorites) " ★" else ""
                setOnClickListener { (activity as MainActivity).play(channel) }
                findViewById<View>(R.id.menu).setOnFocusChangeListener { menuButton, focused ->
                    menuJob?.cancel()
                    if (focused) menuJob = launchInLifecycle { showMenuButtonFocus(this@TvGuideChannelsListFragment, menuButton) }
                }
            })
            refreshTimeline(true)
            launchInLifecycle { refreshTimeAfterDelay(this@TvGuideChannelsListFragment) }
        }
        load(true)
    }

    /** Loads the channels, switching "favourites only" when [switch]. */
    fun load(switch: Boolean) {
        favoritesOnly = favoritesOnly != switch
        viewModel.load(false, favoritesOnly, null)
    }

    fun positionFloatingMenu(menuButton: View) = floatingMenu.run {
        x = menuButton.right.toFloat()
        y = (menuButton.parent as View).top - requireView().findViewById<View>(R.id.scroll).scrollY.toFloat()
    }

    fun revealFloatingMenu(menuButton: View) {
        val number = ((menuButton.parent as View).tag as Channel).number
        floatingMenu.findViewById<Button>(R.id.btnFavorite).run {
            text = if (number in repository.favorites.value!!) "Unmark favourite" else "Mark favourite"
            setOnClickListener { repository.toggleFavorite(number); revealFloatingMenu(menuButton) }
        }
    }

    /** Shows the current time and, unless [clockOnly], each row's programme on air. */
    fun refreshTimeline(clockOnly: Boolean) {
        requireActivity().findViewById<TextView>(R.id.time).text = DateFormat.format("HH:mm", System.currentTimeMillis())
        if (!clockOnly) for (row in rows.children) (row.tag as Channel).run { row.findViewById<TextView>(R.id.program).text = programs.getOrNull(programNow())?.title }
    }
}
