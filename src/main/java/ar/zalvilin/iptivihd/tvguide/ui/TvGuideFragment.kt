package ar.zalvilin.iptivihd.tvguide.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import ar.zalvilin.iptivihd.R
import ar.zalvilin.iptivihd.search.ui.SearchFragment
import unnamed.PlayerHostRevealRunnable

class TvGuideFragment : Fragment(R.layout.fragment_tv_guide) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnFavorites).setOnClickListener {
            (childFragmentManager.findFragmentById(R.id.channelsList) as TvGuideChannelsListFragment).load(true)
        }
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
