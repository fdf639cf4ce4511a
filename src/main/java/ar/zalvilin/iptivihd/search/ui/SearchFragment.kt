package ar.zalvilin.iptivihd.search.ui

import android.os.Bundle
import android.view.*
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import ar.zalvilin.core.util.launchInLifecycle
import ar.zalvilin.iptivihd.R
import ar.zalvilin.iptivihd.tvguide.ui.ChannelsListFragment
import unnamed.unlockSearchFocus

class SearchFragment : ChannelsListFragment(R.layout.fragment_search) {
    var focusLocked = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.field).run {
            doAfterTextChanged { viewModel.load(false, false, "$it".split(' ').filter(String::isNotEmpty)) }
            // While focus is locked the D-pad keys are taken here, so they do not move it.
            setOnKeyListener { _, keyCode, _ -> focusLocked && keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT }
            post { requestFocus() }
        }
        launchInLifecycle { unlockSearchFocus(this@SearchFragment) }
    }
}
