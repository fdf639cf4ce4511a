package ar.zalvilin.iptivihd

import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.os.Looper
import android.view.*
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ar.zalvilin.iptivihd.ui.MainActivity
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import unnamed.PlayerViewModel
import java.io.File
import java.time.Duration

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

val MainActivity.player get() = ViewModelProvider(this)[PlayerViewModel::class.java]

fun View.rows(list: Int) = findViewById<View>(list).findViewById<ViewGroup>(R.id.rows)

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Starts MainActivity as a TV with channels 1 News, 2 Sports and 12 Sports News, each with "Show N" on air, and waits for them. */
fun startTv(json: String? = null): MainActivity {
    val now = System.currentTimeMillis()
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
    val file = File.createTempFile("channels", ".json").apply {
        writeText(json ?: listOf(1 to "News", 2 to "Sports", 12 to "Sports News").joinToString(",", "[", "]") { (n, name) ->
            """{"number":$n,"name":"$name","url":"u$n","programs":[{"title":"Early","start":0,"end":${now - 1000}},{"title":"Show $n","start":${now - 1000},"end":${now + 3600000}}]}"""
        })
    }
    app.getSharedPreferences("channels", 0).edit().putString("channelsUrl", "${file.toURI()}").commit()
    // Animations and frames take no time, so that each delay is measured from the start.
    ValueAnimator.setDurationScale(0f)
    ShadowChoreographer.setFrameDelay(Duration.ZERO)
    return Robolectric.setupActivity(MainActivity::class.java).apply { while (player.repository!!.channels.value == null) Thread.sleep(5).also { idle() } }
}
