package ar.zalvilin.iptivihd

import android.view.*
import android.widget.TextView
import ar.zalvilin.iptivihd.commons.ui.view.FloatingMenu
import ar.zalvilin.iptivihd.ui.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import unnamed.ChannelRepository

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    val now = System.currentTimeMillis()
    val activity by lazy {
        startTv(listOf("News", "Sports", "Sports News").joinToString(",", "[", "]") {
            """{"number":${it.length},"name":"$it","url":"u","programs":[{"title":"Early","start":0,"end":$now},{"title":"$it now","start":$now,"end":${now + 9999999}}]}"""
        })
    }
    val repository get() = activity.playerViewModel.repository!!
    fun view(id: Int) = activity.findViewById<View>(id)
    fun row(i: Int, id: Int = R.id.menu) = (view(R.id.rows) as ViewGroup).getChildAt(i)?.findViewById<TextView>(id)

    @Test fun notTvShowsCloseThatFinishes() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        activity.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun repositoryReadsChannelsKeepsFavoritesAndEmptiesOnBadUrl() {
        val channel = repository.channels.value!![2]
        assertEquals(listOf(11, "Sports News", "Sports News now"), listOf(channel.number, channel.name, channel.programs[channel.programNow()].title))
        repository.toggleFavorite(11)
        assertEquals(setOf(11), ChannelRepository(activity).favorites.value)
        assertEquals(listOf<Any>(), startTv("x").playerViewModel.repository!!.channels.value)
    }

    @Test fun guide() {
        val program = row(0, R.id.program)!!
        idle(499)
        assertEquals("", "${program.text}")
        idle(1)
        assertEquals("News now", "${program.text}")
        val host = view(R.id.playerHost)
        view(R.id.playerHostPlaceholder).run { assertEquals(listOf(left, top, width, height), listOf(host.x.toInt(), host.y.toInt(), host.width, host.height)) }
        val menu = view(R.id.floatingMenu) as FloatingMenu
        row(0)!!.requestFocus()
        row(2)!!.requestFocus()
        idle()
        assertEquals(listOf(View.VISIBLE, row(2), (row(2)!!.parent as View).top.toFloat()), listOf(menu.visibility, menu.anchorView, menu.y))
        menu.findViewById<View>(R.id.btnFavorite).performClick()
        view(R.id.btnFavorites).performClick()
        idle()
        assertEquals(listOf("11 Sports News ★", null), listOf("${row(0, R.id.name)!!.text}", row(1)))
    }

    @Test fun screenKeptOn10sAfterStart() {
        val window = activity.window
        idle(9999)
        assertEquals(0, window.attributes.flags and 128)
        idle(1)
        assertEquals(128, window.attributes.flags and 128)
    }
}
