package ar.zalvilin.iptivihd

import android.animation.ValueAnimator
import android.os.Looper
import android.view.*
import android.widget.TextView
import ar.zalvilin.iptivihd.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Starts MainActivity as a TV that reads the channels from [json] (the default URL when null) and waits for them. */
fun startTv(json: String?): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setSystemFeature("android.software.leanback", true)
    if (json != null) app.getSharedPreferences("channels", 0).edit().putString("channelsUrl", "${File.createTempFile("channels", "").apply { writeText(json) }.toURI()}").commit()
    // Animations and frames take no time: each delay counts from the start.
    ValueAnimator.setDurationScale(0f)
    ShadowChoreographer.setFrameDelay(Duration.ZERO)
    return Robolectric.setupActivity(MainActivity::class.java).apply { while (playerViewModel.repository!!.channels.value == null) Thread.sleep(5).also { idle() } }
}

/** The start: prints the texts that the guide shows. */
@RunWith(RobolectricTestRunner::class)
class Start {
    fun print(view: View): Any = if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) } else if (view is TextView) println(view.text) else 0

    @Test fun start() = print(startTv(null).findViewById(R.id.guide)).let {}
}
