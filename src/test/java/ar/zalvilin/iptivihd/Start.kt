/*
 * Robolectric tests that run the app as a TV. startTv turns on leanback, can point the channel URL
 * at a temporary file holding the given JSON, starts MainActivity and waits for the background
 * load. idle advances the main looper's clock so that posted and delayed work runs.
 * MainActivityTest's channel numbers equal their name lengths: News 4, Sports 6, Sports News 11.
 */
package ar.zalvilin.iptivihd

import android.content.Context
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.core.view.children
import ar.zalvilin.iptivihd.ui.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Starts MainActivity as a TV reading [json] (null: the default URL). */
fun startTv(json: String?): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setSystemFeature("android.software.leanback", true)
    if (json != null) app.getSharedPreferences("channels", Context.MODE_PRIVATE).edit().putString("channelsUrl", "${File.createTempFile("channels", "").apply { writeText(json) }.toURI()}").commit()
    // Sleeps and idles in turns until the thread's postValue lands on the main looper.
    return Robolectric.setupActivity(MainActivity::class.java).apply { while (playerViewModel.repository!!.channels.value == null) Thread.sleep(5).also { idle() } }
}

/** The start: prints the guide's channels. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test fun start() = startTv(null).findViewById<ViewGroup>(R.id.rows).children.forEach { println((it as TextView).text) }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    val activity by lazy {
        startTv(listOf("News", "Sports", "Sports News").joinToString(",", "[", "]") {
            """{"number":${it.length},"name":"$it","url":"u"}"""
        })
    }

    @Test fun notTvShowsCloseThatFinishes() {
        // Leanback is never enabled here, so the not-supported screen with its close button
        // appears.
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        activity.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun repositoryReadsChannelsAndEmptiesOnBadUrl() {
        val channel = activity.playerViewModel.repository!!.channels.value!![2]
        assertEquals(listOf(11, "Sports News", "u"), listOf(channel.number, channel.name, channel.url))
        // "x" cannot be read as a URL, so the load posts an empty list.
        assertEquals(listOf<Any>(), startTv("x").playerViewModel.repository!!.channels.value)
    }

    @Test fun clockAfter500msScreenKeptOnAfter10s() {
        val clock = activity.findViewById<TextView>(R.id.clock)
        // The clock stays empty until 500 ms. The keep-screen-on flag is still clear at 9.5 s and
        // is set by 10.5 s.
        assertEquals("", clock.text.toString())
        idle(500)
        assertTrue(clock.text.matches(Regex(".*\\d:\\d\\d.*")))
        fun keptOn() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        idle(9000)
        assertFalse(keptOn())
        idle(1000)
        assertTrue(keptOn())
    }

    @Test fun searchNarrowsByEveryWordHoldsFocus500msAndPlays() {
        activity.findViewById<View>(R.id.btnSearch).performClick()
        idle()
        val field = activity.findViewById<EditText>(R.id.field)
        val results = activity.findViewById<View>(R.id.results).findViewById<ViewGroup>(R.id.rows)
        field.setText("news x")
        assertEquals(0, results.childCount)
        // "x" matches no name; "SPORTS" matches regardless of case and leaves only channel 11.
        field.setText("news SPORTS")
        assertEquals("11 Sports News", (results.getChildAt(0) as TextView).text)
        val viewRoot = field.viewRootImpl.apply { windowFocusChanged(true) }
        fun down() = viewRoot.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)).also { idle() }
        // Presses before 500 ms are consumed and focus stays in the field. After 500 ms, two more
        // presses move focus out.
        down()
        idle(499)
        down()
        assertTrue(field.isFocused)
        idle(1)
        down()
        down()
        assertFalse(field.isFocused)
        // Clicking a row plays that channel through MainActivity.
        results.getChildAt(0).performClick()
        assertEquals(11, activity.playerViewModel.playing.value!!.number)
    }
}
