package ar.zalvilin.iptivihd

import android.view.*
import android.view.KeyEvent.*
import android.widget.*
import androidx.leanback.widget.VerticalGridView
import ar.zalvilin.iptivihd.commons.ui.view.FloatingMenu
import ar.zalvilin.iptivihd.ui.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import unnamed.ChannelRepository

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity by lazy { startTv() }
    private val root get() = activity.window.decorView
    private fun texts(list: Int) = root.rows(list).run { (0 until childCount).map { getChildAt(it).text(R.id.name) } }
    private fun key(code: Int) = idle().also { activity.dispatchKeyEvent(KeyEvent(ACTION_DOWN, code)) }.also { idle() }

    @Test fun notTvShowsCloseThatFinishes() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        activity.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun repositoryReadsChannelsKeepsFavoritesAndEmptiesOnBadUrl() {
        val channel = activity.player.repository!!.channels.value!![1]
        assertEquals(listOf(2, "Sports", "u2", "Show 2"), listOf(channel.number, channel.name, channel.url, channel.programs[channel.programNow()].title))
        activity.player.repository!!.toggleFavorite(2)
        assertEquals(setOf(2), ChannelRepository(activity).favorites.value)
        assertEquals(listOf<Any>(), startTv("x").player.repository!!.channels.value)
    }

    @Test fun guideListsChannelsWithFavoriteMarksAndFavoritesOnly() {
        activity.player.repository!!.toggleFavorite(12)
        idle()
        assertEquals(listOf("1 News", "2 Sports", "12 Sports News ★"), texts(R.id.channelsList))
        activity.findViewById<View>(R.id.btnFavorites).performClick()
        assertEquals(listOf("12 Sports News ★"), texts(R.id.channelsList))
    }

    @Test fun floatingMenuFollowsFocusAndTogglesFavorite() {
        val rows = root.rows(R.id.channelsList)
        val menu = activity.findViewById<View>(R.id.channelsList).findViewById<FloatingMenu>(R.id.floatingMenu)
        rows.getChildAt(0).findViewById<View>(R.id.menu).requestFocus()
        rows.getChildAt(1).findViewById<View>(R.id.menu).requestFocus()
        idle()
        assertEquals(listOf(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.menu), rows.getChildAt(1).top.toFloat()), listOf(menu.visibility, menu.anchorView, menu.y))
        menu.findViewById<View>(R.id.btnFavorite).performClick()
        idle()
        assertEquals(listOf("1 News", "2 Sports ★", "12 Sports News"), texts(R.id.channelsList))
    }

    @Test fun timelineShowsProgramsOnAir500msAfterBinding() {
        val row = root.rows(R.id.channelsList).getChildAt(0)
        idle(499)
        assertEquals("", row.text(R.id.program))
        idle(1)
        assertEquals("Show 1", row.text(R.id.program))
    }

    @Test fun playerHostShrinksIntoPlaceholder() {
        val host = activity.findViewById<View>(R.id.playerHost)
        val placeholder = activity.findViewById<View>(R.id.playerHostPlaceholder)
        assertEquals(listOf(placeholder.left, placeholder.top, placeholder.width, placeholder.height), listOf(host.x.toInt(), host.y.toInt(), host.width, host.height))
    }

    @Test fun screenKeptOn10sAfterStart() {
        val window = activity.window
        idle(9999)
        assertEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        idle(1)
        assertNotEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Test fun digitsPlayTheirChannel2sAfterTheLast() {
        root.rows(R.id.channelsList).getChildAt(0).performClick()
        key(KEYCODE_1)
        key(KEYCODE_2)
        assertEquals("12 Sports News", root.text(R.id.digits))
        idle(1999)
        assertEquals(1, activity.player.playing.value!!.number)
        idle(1)
        key(KEYCODE_9)
        idle(2000)
        assertEquals(12, activity.player.playing.value!!.number)
    }

    @Test fun channelsListPollsAndPicksChannelForPrograms() {
        val rows = root.rows(R.id.channels)
        idle(199)
        assertEquals(0, rows.childCount)
        idle(1)
        rows.getChildAt(0).performClick()
        key(KEYCODE_DPAD_CENTER)
        rows.getChildAt(1).requestFocus()
        val program = rows.getChildAt(0).findViewById<TextView>(R.id.program).apply { text = "" }
        idle(99)
        assertNull(activity.player.picked.value)
        idle(4700)
        assertEquals(listOf(2, 1, ""), listOf(activity.player.picked.value!!.number, activity.findViewById<VerticalGridView>(R.id.vgvPrograms).selectedPosition, "${program.text}"))
        idle(1)
        assertEquals("Show 1", "${program.text}")
        key(KEYCODE_BACK)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lists).visibility)
    }

    @Test fun searchNarrowsByEveryWordAndHoldsFocus500ms() {
        activity.findViewById<View>(R.id.btnSearch).performClick()
        idle()
        val field = activity.findViewById<EditText>(R.id.field)
        field.setText("news SPORTS")
        assertEquals(listOf("12 Sports News"), texts(R.id.results))
        field.setText("news x")
        assertEquals(listOf<String>(), texts(R.id.results))
        field.setText("news")
        val viewRoot = root.viewRootImpl.apply { windowFocusChanged(true) }
        fun down() = viewRoot.dispatchInputEvent(KeyEvent(ACTION_DOWN, KEYCODE_DPAD_DOWN)).also { idle() }
        down()
        idle(499)
        down()
        assertTrue(field.isFocused)
        idle(1)
        down()
        down()
        assertFalse(field.isFocused)
    }
}
