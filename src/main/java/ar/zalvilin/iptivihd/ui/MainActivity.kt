package ar.zalvilin.iptivihd.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.*
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import ar.zalvilin.iptivihd.R
import ar.zalvilin.iptivihd.player.ui.PlayerHostFragment
import unnamed.*

class MainActivity : FragmentActivity() {
    val playerViewModel: PlayerViewModel by viewModels()

    // On top in the guide's container: the guide, or the search opened from it.
    val guide get() = supportFragmentManager.findFragmentById(R.id.guide)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, DeviceNotSupportedFragment()).commit()
            return
        }
        playerViewModel.run { if (repository == null) repository = ChannelRepository(applicationContext).apply { load() } }
        setContentView(R.layout.activity_main)
    }

    fun showGuide(show: Boolean) {
        supportFragmentManager.beginTransaction().apply { if (show) show(guide!!) else hide(guide!!) }.commit()
        if (!show) findViewById<View>(R.id.playerHost).run { x = 0f; y = 0f; layoutParams.width = -1; layoutParams.height = -1; requestLayout() }
    }

    fun play(channel: Channel) {
        playerViewModel.playing.value = channel
        showGuide(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent) =
        guide?.isHidden == true && (supportFragmentManager.fragments[0] as PlayerHostFragment).onKey(keyCode) || super.onKeyDown(keyCode, event)
}
