/*
 * A suspending wrapper that passes a channel-number lookup to the view model and returns its
 * result.
 */
package unnamed

suspend fun loadChannelsByNumber(viewModel: PlayerViewModel, channelNumber: String) =
    viewModel.fetchChannelsByNumber(channelNumber)
