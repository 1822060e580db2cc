/*
 * Builds, on each call, a new LayerContainerRecyclerView that shares the group view's config and
 * localization manager. Every layer callback is bound to a small function object holding that
 * ReelsGroupView, so layer events flow back into the group view: dismissal, touches, index
 * changes, load progress, time updates and product requests. A few slots get shared values instead
 * of per-view objects.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context
import com.fentavio.storyly.videofeed.ui.layer.LayerContainerRecyclerView

internal class GroupLayerFactory(
    private val context: Context,
    private val view: ReelsGroupView,
) : () -> LayerContainerRecyclerView {
    override fun invoke(): LayerContainerRecyclerView =
        LayerContainerRecyclerView(context, view.config, view.localizationManager).apply {
            onDismissed = DismissInvoker(view)
            onUserTouchEvent = TouchEventHandler(view)
            onPause = OnPauseReference(view)
            onResume = ResumeReference(view)

            // Story Navigation
            onCurrentIndexChanged = PositionChangeHandler(view)

            // User Actions
            onUserActionClicked = StoryLayerInteractionLambda(view)
            onUserReaction = AnalyticsEventLambda(view)
            onUserInteractionStarted = PauseReference(view)
            onUserInteractionEnded = ResumeAction(view)

            // Content Loading
            onMetadataPartsReady = NoOpPartsHandler
            onAllLayersAdded = DurationChangeHandler(view)
            onAllLayersLoaded = HideLoadingAction(view)
            onLayerLoadFail = RefreshAction(view)
            onNextClick = BooleanNoOpHandler
            onBufferStart = NoOpAction
            onBufferEnd = EmptyCallback
            onSessionTimeUpdated = SessionTimeUpdateRef(view)
            onTimeUpdated = SeekProgressUpdater(view)
            onTimeCompleted = TimeCompletedRef(view)
            onLayerLoadBegin = LoadingViewAction(view)

            // Monetization
            onProductsRequested = ProductsRequestedCallback(view)
            onWishlistUpdate = ProductEventHandler(view)
        }
}
