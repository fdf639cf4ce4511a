/*
 * Shows the TV guide. TvGuideFragment opens the search screen over itself.
 * TvGuideChannelsListFragment loads every channel into its own view model and sets the activity's
 * clock. showChannels, shared with the search screen, points a view model at the activity's
 * repository, rebuilds the rows on each state change, and asks MainActivity to play a clicked
 * channel.
 */
package ar.zalvilin.iptivihd.tvguide.ui

import android.os.Bundle
import android.text.format.DateFormat
import android.view.*
import android.widget.TextView
import androidx.fragment.app.*
import ar.zalvilin.core.util.launchInLifecycle
import ar.zalvilin.iptivihd.R
import ar.zalvilin.iptivihd.search.ui.SearchFragment
import ar.zalvilin.iptivihd.ui.MainActivity
import unnamed.*
import java.util.Date

class TvGuideFragment : Fragment(R.layout.fragment_tv_guide) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = view.findViewById<View>(R.id.btnSearch).setOnClickListener {
        // Hides the guide and adds the search into the same container on the back stack, so Back
        // pops the search and shows the guide again.
        parentFragmentManager.beginTransaction().hide(this).add(R.id.guide, SearchFragment()).addToBackStack(null).commit()
    }
}

/** Shows [viewModel]'s channels, a row each that plays it on a click. */
fun Fragment.showChannels(viewModel: ChannelsListViewModel) {
    // Must run before any load, because filtering reads channelRepository. Every list therefore
    // shares the activity's single repository.
    viewModel.channelRepository = activityViewModels<PlayerViewModel>().value.repository
    // Only the channel list of each state pair is used. All rows are dropped and rebuilt on every
    // emission, in the filtered list's order.
    viewModel.stateMediator.observe(viewLifecycleOwner) { (channels) ->
        val rows = requireView().findViewById<ViewGroup>(R.id.rows)
        rows.removeAllViews()
        for (channel in channels) rows.addView(TextView(context).apply {
            text = "${channel.number} ${channel.name}"
            setBackgroundResource(android.R.drawable.list_selector_background)
            // Assumes the host activity is MainActivity.
            setOnClickListener { (activity as MainActivity).play(channel) }
        })
    }
}

// The floating menu is blocked by the size ceiling.
class TvGuideChannelsListFragment : Fragment(R.layout.fragment_channels_list) {
    val viewModel: ChannelsListViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showChannels(viewModel)
        // A null search term with both flags false keeps every channel.
        viewModel.load(false, false, null)
        launchInLifecycle { refreshTimeAfterDelay(this@TvGuideChannelsListFragment) }
    }

    fun positionFloatingMenu(menuButton: View) {}

    fun revealFloatingMenu(menuButton: View) {}

    fun refreshTimeline(clockOnly: Boolean) {
        // clockOnly is ignored. The clock belongs to the activity layout and shows the current
        // time in the device's 12- or 24-hour format.
        requireActivity().findViewById<TextView>(R.id.clock).text = DateFormat.getTimeFormat(context).format(Date())
    }
}
