package ar.zalvilin.iptivihd

import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.os.Looper
import android.view.*
import android.widget.TextView
import ar.zalvilin.iptivihd.ui.MainActivity
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun View.rows(list: Int) = findViewById<View>(list).findViewById<ViewGroup>(R.id.rows)

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

val now = System.currentTimeMillis()

/** Channels 1 News, 2 Sports and 12 Sports News, each with "Show N" on air. */
val channels = listOf(1 to "News", 2 to "Sports", 12 to "Sports News").joinToString(",", "[", "]") { (n, name) ->
    """{"number":$n,"name":"$name","url":"u$n","programs":[{"title":"Early","start":0,"end":$now},{"title":"Show $n","start":$now,"end":${now + 9999999}}]}"""
}

/** Starts MainActivity as a TV that reads [json] (the default URL when null) and waits for the channels. */
fun startTv(json: String? = channels): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
    if (json != null) app.getSharedPreferences("channels", 0).edit().putString("channelsUrl", "${File.createTempFile("channels", "").apply { writeText(json) }.toURI()}").commit()
    // Animations and frames take no time, so that each delay counts from the start.
    ValueAnimator.setDurationScale(0f)
    ShadowChoreographer.setFrameDelay(Duration.ZERO)
    return Robolectric.setupActivity(MainActivity::class.java).apply { while (playerViewModel.repository!!.channels.value == null) Thread.sleep(5).also { idle() } }
}
