package ar.zalvilin.iptivihd.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import ar.zalvilin.iptivihd.R
import ar.zalvilin.iptivihd.player.ui.PlayerHostFragment
import unnamed.Channel
import unnamed.ChannelRepository
import unnamed.PlayerViewModel

class MainActivity : FragmentActivity() {
    private val playerViewModel: PlayerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, DeviceNotSupportedFragment()).commit()
            return
        }
        playerViewModel.run { if (repository == null) repository = ChannelRepository(applicationContext).apply { load() } }
        setContentView(R.layout.activity_main)
    }

    // The fragment on top in the guide's container: the guide, or the search opened from it.
    private val guide get() = supportFragmentManager.findFragmentById(R.id.guide)

    fun showGuide(show: Boolean) {
        supportFragmentManager.beginTransaction().apply { if (show) show(guide!!) else hide(guide!!) }.commit()
        if (!show) findViewById<View>(R.id.playerHost).apply { x = 0f; y = 0f; layoutParams = layoutParams.apply { width = -1; height = -1 } }
    }

    fun play(channel: Channel) {
        playerViewModel.playing.value = channel
        showGuide(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent) = guide?.isHidden == true &&
        (supportFragmentManager.findFragmentById(R.id.playerHost) as PlayerHostFragment).onKey(keyCode) || super.onKeyDown(keyCode, event)
}
