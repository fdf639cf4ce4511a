/*
 * Hosts the TV app. Without the leanback feature it shows only DeviceNotSupportedFragment.
 * Otherwise it creates the shared channel repository once and inflates the main layout that holds
 * the guide. Playing a channel hides the guide, and Back shows the guide again before falling back
 * to the default behavior.
 */
package ar.zalvilin.iptivihd.ui

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import ar.zalvilin.iptivihd.R
import unnamed.*

class MainActivity : FragmentActivity() {
    val playerViewModel: PlayerViewModel by viewModels()
    val guide get() = supportFragmentManager.findFragmentById(R.id.guide)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            // Added only on first creation; after a recreation the fragment manager restores it.
            if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, DeviceNotSupportedFragment()).commit()
            return
        }
        // The view model outlives configuration changes, so the repository and its download start
        // only once.
        playerViewModel.run { if (repository == null) repository = ChannelRepository(applicationContext).apply { load() } }
        setContentView(R.layout.activity_main)
    }

    fun play(channel: Channel) {
        playerViewModel.playing.value = channel
        supportFragmentManager.beginTransaction().hide(guide!!).commit()
    }

    // Back first reveals a hidden guide; .let {} turns the commit's Int into Unit.
    override fun onBackPressed() = if (guide?.isHidden == true) supportFragmentManager.beginTransaction().show(guide!!).commit().let {} else super.onBackPressed()
}
