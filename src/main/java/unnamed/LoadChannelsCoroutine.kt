/*
 * Builds the TV guide's channel and option sources on the view model and registers both with its
 * state mediator, so a change in either one calls updateTvGuideLiveData.
 */
package unnamed

import kotlinx.coroutines.delay

suspend fun loadChannels(viewModel: ChannelsListViewModel, highProbabilityOfZapping: Boolean, favoritesOnly: Boolean, searchTerm: Collection<String>?) {
    // When zapping is likely, it pauses 200 ms first; cancelling during the pause stops the load
    // before any source is built.
    if (highProbabilityOfZapping) {
        delay(200)
    }
    // channelRepository must be set, or the !! throws; each field is assigned before addSource
    // reads it.
    viewModel.channelsForTvGuideLiveData = ChannelsFilter.filter(viewModel.channelRepository!!, favoritesOnly, searchTerm)
    viewModel.stateMediator.addSource(viewModel.channelsForTvGuideLiveData) { viewModel.updateTvGuideLiveData() }
    viewModel.optionsLiveData = ChannelOptionsLoader.load(viewModel.channelRepository!!)
    viewModel.stateMediator.addSource(viewModel.optionsLiveData) { viewModel.updateTvGuideLiveData() }
}
