package ar.zalvilin.iptivihd.search.ui

import androidx.fragment.app.Fragment

// The search is blocked by the size ceiling: only the member that the first commit sets.
class SearchFragment : Fragment() {
    var focusLocked = true
}
