/*
 * Creates a new layer container view from the presenter's config and localization manager. It
 * connects each of the container's event callbacks to a small handler bound to the presenter.
 * Loading, timing, buffering, touch, user-action, reaction, product and wishlist events from the
 * container all flow back into the presenter this way.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.content.Context
import com.fentavio.storyly.storybar.ui.presenter.layer.LayerContainerRecyclerView

internal class LayerViewFactory(
    private val context: Context,
    private val presenter: StoryBarPresenter
) : () -> LayerContainerRecyclerView
{
    override fun invoke(): LayerContainerRecyclerView
    {
        return LayerContainerRecyclerView(
            context = context, config = presenter.config, localizationManager = presenter.localizationManager
        ).apply {
            onNextClick = NextClickAction(presenter)
            onSessionTimeUpdated = ItemSessionTimeHandler(presenter)
            onTimeUpdated = SessionTimeUpdateAction(presenter)
            // Timer completion goes to ReplayAction, the only handler here that also receives the
            // context.
            onTimeCompleted = ReplayAction(context, presenter)
            onCompleted = ItemCompletedHandler(presenter)
            onLayerLoadBegin = ShowLoadingAction(presenter)
            onNextClick = NextClickReceiver(presenter)
            // Raw touches pass through UserTouchEventHandler, which refreshes the view size before
            // feeding the gesture detector.
            onUserTouchEvent = UserTouchEventHandler(presenter)
            onUserActionClicked = UserActionClickHandler(presenter)
            onUserReaction = AnalyticsEventHandler(presenter)
            onUserInteractionStarted = OnUserInteractionStartedHandler(presenter)
            onUserInteractionEnded = OnUserInteractionEndedHandler(presenter)
            onMetadataPartsReady = OnMetadataPartsReadyHandler(presenter)
            onAllLayersAdded = OnAllLayersAddedHandler(presenter)
            // The loading view shown at onLayerLoadBegin is hidden once all layers have loaded,
            // and a load failure goes to ReleaseAction instead.
            onAllLayersLoaded = HideLoadingViewAction(presenter)
            onLayerLoadFail = ReleaseAction(presenter)
            onBufferStart = OnBufferStartHandler(presenter)
            onBufferEnd = OnBufferEndHandler(presenter)
            onProductsRequested = ProductsRequestedInvoker(presenter)
            onWishlistUpdate = ProductEventHandler(presenter)
        }
    }
}
