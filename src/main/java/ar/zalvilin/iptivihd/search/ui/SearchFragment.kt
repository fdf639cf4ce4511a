/*
 * Filters channels as the user types. Each edit splits the text into words and reloads this
 * fragment's own ChannelsListViewModel, and showChannels renders the result as rows. D-pad keys
 * are swallowed while focusLocked is true, and unlockSearchFocus runs within the view lifecycle.
 */
package ar.zalvilin.iptivihd.search.ui

import android.os.Bundle
import android.view.*
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.*
import ar.zalvilin.core.util.launchInLifecycle
import ar.zalvilin.iptivihd.R
import ar.zalvilin.iptivihd.tvguide.ui.showChannels
import unnamed.*

class SearchFragment : Fragment(R.layout.fragment_search) {
    val viewModel: ChannelsListViewModel by viewModels()
    var focusLocked = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showChannels(viewModel)
        view.findViewById<EditText>(R.id.field).run {
            // "news  x" becomes [news, x]. Both flags are false, so there is no zapping hint and
            // no favorites filter.
            doAfterTextChanged { viewModel.load(false, false, "$it".split(' ').filter(String::isNotEmpty)) }
            // Returning true consumes the key. UP..RIGHT covers exactly the four D-pad direction
            // codes, so focus cannot leave the field while locked.
            setOnKeyListener { _, keyCode, _ -> focusLocked && keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT }
            // Posted so that focus is requested after the view is attached and laid out.
            post { requestFocus() }
        }
        launchInLifecycle { unlockSearchFocus(this@SearchFragment) }
    }
}
