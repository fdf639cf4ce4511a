/*
 * Channel data layer. ChannelRepository downloads a JSON array of channels on a thread and keeps
 * favorite numbers from preferences. ChannelsFilter derives filtered lists, and
 * ChannelsListViewModel merges channels with favorites into one state pair. PlayerViewModel owns
 * the repository and the channel being played.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.*
import ar.zalvilin.iptivihd.R
import kotlinx.coroutines.*
import org.json.*
import java.net.URL

object ViewIds { @JvmField val btnClose = R.id.btnClose }

object MainViewIds { val floatingMenu = R.id.floatingMenu; val playerHostPlaceholder = R.id.playerHostPlaceholder }

object ProgramsViewIds { val vgvPrograms = R.id.vgvPrograms }

class Channel(val number: Int, val name: String, val url: String)

/**
 * Calls item on each element as a JSONObject; an element that is not an object throws.
 */
fun <T> JSONArray.map(item: JSONObject.() -> T) = List(length()) { getJSONObject(it).item() }

class ChannelRepository(val context: Context) {
    val prefs = context.getSharedPreferences("channels", Context.MODE_PRIVATE)
    val channels = MutableLiveData<List<Channel>>()
    val favorites = MutableLiveData(prefs.getStringSet("favorites", null).orEmpty().map(String::toInt).toSet())

    fun load() = Thread {
        channels.postValue(try {
            // A channelsUrl preference overrides the bundled URL. readText blocks, which is why
            // this runs on a thread.
            JSONArray(URL(prefs.getString("channelsUrl", null) ?: context.getString(R.string.channels_url)).readText()).map {
                Channel(getInt("number"), getString("name"), getString("url"))
            }
        } catch (e: Exception) {
            // A network, parse or missing-key failure posts an empty list, so a finished load
            // never leaves the value null.
            emptyList()
        })
    }.start()
}

object ChannelsFilter {
    fun filter(repository: ChannelRepository, favoritesOnly: Boolean, searchTerm: Collection<String>?) = repository.channels.map {
        // Favorites are read when channels change, not observed. A name must contain every word,
        // ignoring case: [news, SPORTS] keeps only "Sports News". A null search term keeps all
        // channels.
        it.filter { c -> (!favoritesOnly || c.number in repository.favorites.value!!) && searchTerm.orEmpty().all { c.name.contains(it, true) } }
    }
}

object ChannelOptionsLoader {
    fun load(repository: ChannelRepository) = repository.favorites
}

class ChannelsListViewModel : ViewModel() {
    var channelRepository: ChannelRepository? = null
    val stateMediator = MediatorLiveData<Pair<List<Channel>, Set<Int>>>()
    var channelsForTvGuideLiveData: LiveData<List<Channel>> = MutableLiveData()
    var optionsLiveData: LiveData<Set<Int>> = MutableLiveData()
    var loadJob: Job? = null

    fun updateTvGuideLiveData() {
        // Publishes only when both sources have values; otherwise it returns without change.
        stateMediator.value = (channelsForTvGuideLiveData.value ?: return) to (optionsLiveData.value ?: return)
    }

    fun load(highProbabilityOfZapping: Boolean, favoritesOnly: Boolean, searchTerm: Collection<String>?) {
        // Cancels the previous load and detaches the old sources, so stale lists cannot overwrite
        // the new result.
        loadJob?.cancel()
        stateMediator.removeSource(channelsForTvGuideLiveData)
        stateMediator.removeSource(optionsLiveData)
        loadJob = viewModelScope.launch { loadChannels(this@ChannelsListViewModel, highProbabilityOfZapping, favoritesOnly, searchTerm) }
    }
}

class PlayerViewModel : ViewModel() {
    var repository: ChannelRepository? = null
    val playing = MutableLiveData<Channel>()

    /**
     * Prefix match on the number's text: "1" matches 1, 11 and 12, sorted ascending.
     */
    fun fetchChannelsByNumber(number: String) = repository!!.channels.value.orEmpty().filter { "${it.number}".startsWith(number) }.sortedBy { it.number }
}
