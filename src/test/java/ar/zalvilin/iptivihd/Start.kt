package ar.zalvilin.iptivihd

import android.view.*
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: runs MainActivity as a TV with the default channels URL and prints the texts that the guide shows. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test fun start() {
        val guide = startTv(null).findViewById<View>(R.id.guide)
        idle(500)
        fun print(view: View) {
            if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
            if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
        }
        print(guide)
    }
}
