/*
 * Declares two custom views: a LinearLayout that can hold a reference to an anchor view, and a
 * VerticalGridView subclass that adds nothing to its parent.
 */
package ar.zalvilin.iptivihd.commons.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.leanback.widget.VerticalGridView

class FloatingMenu(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var anchorView: View? = null
}

class CustomVerticalGridView(context: Context, attrs: AttributeSet?) : VerticalGridView(context, attrs)
