package ar.zalvilin.iptivihd

import android.view.*
import android.view.KeyEvent.*
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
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
    val activity by lazy { startTv() }
    val root get() = activity.window.decorView
    val player get() = activity.playerViewModel
    fun texts(list: Int) = root.rows(list).run { (0 until childCount).map { getChildAt(it).text(R.id.name) } }
    fun row(list: Int, i: Int) = root.rows(list).getChildAt(i)
    fun click(id: Int) = activity.findViewById<View>(id).performClick().also { idle() }
    fun key(code: Int) = activity.dispatchKeyEvent(KeyEvent(ACTION_DOWN, code)).also { idle() }

    @Test fun notTvShowsCloseThatFinishes() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        activity.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun repositoryReadsChannelsKeepsFavoritesAndEmptiesOnBadUrl() {
        val channel = player.repository!!.channels.value!![1]
        assertEquals(listOf(2, "Sports", "u2", "Show 2"), listOf(channel.number, channel.name, channel.url, channel.programs[channel.programNow()].title))
        player.repository!!.toggleFavorite(2)
        assertEquals(setOf(2), ChannelRepository(activity).favorites.value)
        assertEquals(listOf<Any>(), startTv("x").playerViewModel.repository!!.channels.value)
    }

    @Test fun guideMarksFavoritesAndShowsThemOnly() {
        player.repository!!.toggleFavorite(12)
        idle()
        assertEquals(listOf("1 News", "2 Sports", "12 Sports News ★"), texts(R.id.channelsList))
        click(R.id.btnFavorites)
        assertEquals(listOf("12 Sports News ★"), texts(R.id.channelsList))
    }

    @Test fun floatingMenuFollowsFocusAndTogglesFavorite() {
        val menu = activity.findViewById<View>(R.id.channelsList).findViewById<FloatingMenu>(R.id.floatingMenu)
        row(R.id.channelsList, 0).findViewById<View>(R.id.menu).requestFocus()
        val button = row(R.id.channelsList, 1).findViewById<View>(R.id.menu).apply { requestFocus() }
        idle()
        assertEquals(listOf(View.VISIBLE, button, row(R.id.channelsList, 1).top.toFloat()), listOf(menu.visibility, menu.anchorView, menu.y))
        menu.findViewById<View>(R.id.btnFavorite).performClick()
        idle()
        assertEquals("2 Sports ★", texts(R.id.channelsList)[1])
    }

    @Test fun timelineShowsProgramsOnAir500msAfterBinding() {
        val row = row(R.id.channelsList, 0)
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
        assertEquals(0, window.attributes.flags and FLAG_KEEP_SCREEN_ON)
        idle(1)
        assertEquals(FLAG_KEEP_SCREEN_ON, window.attributes.flags and FLAG_KEEP_SCREEN_ON)
    }

    @Test fun digitsPlayTheirChannel2sAfterTheLast() {
        row(R.id.channelsList, 0).performClick()
        idle()
        key(KEYCODE_1)
        key(KEYCODE_2)
        assertEquals("12 Sports News", root.text(R.id.digits))
        idle(1999)
        assertEquals(1, player.playing.value!!.number)
        idle(1)
        key(KEYCODE_9)
        idle(2000)
        assertEquals(12, player.playing.value!!.number)
    }

    @Test fun channelsListPollsAndPicksChannelForPrograms() {
        val rows = root.rows(R.id.channels)
        idle(199)
        assertEquals(0, rows.childCount)
        idle(1)
        row(R.id.channels, 0).performClick()
        idle()
        key(KEYCODE_DPAD_CENTER)
        row(R.id.channels, 1).requestFocus()
        val program = row(R.id.channels, 0).findViewById<TextView>(R.id.program).apply { text = "" }
        idle(99)
        assertNull(player.picked.value)
        idle(4700)
        assertEquals(listOf(2, 1, ""), listOf(player.picked.value!!.number, activity.findViewById<VerticalGridView>(R.id.vgvPrograms).selectedPosition, "${program.text}"))
        idle(1)
        assertEquals("Show 1", "${program.text}")
        key(KEYCODE_BACK)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lists).visibility)
    }

    @Test fun searchNarrowsByEveryWordAndHoldsFocus500ms() {
        click(R.id.btnSearch)
        val field = activity.findViewById<EditText>(R.id.field)
        field.setText("news SPORTS")
        assertEquals(listOf("12 Sports News"), texts(R.id.results))
        field.setText("news x")
        assertEquals(listOf<String>(), texts(R.id.results))
        val viewRoot = root.viewRootImpl.apply { windowFocusChanged(true) }
        fun down() = viewRoot.dispatchInputEvent(KeyEvent(ACTION_DOWN, KEYCODE_DPAD_DOWN)).also { idle() }
        field.setText("news")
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
