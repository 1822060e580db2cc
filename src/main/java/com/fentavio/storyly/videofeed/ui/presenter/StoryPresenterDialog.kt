/*
 * Shows story groups in a full-screen dialog: a StorylyGroupRecyclerView fills the inflated
 * layout, and its events are either passed on to the constructor handlers or turned into a
 * dismissal. A first-run tutorial overlay is added above the groups when the tutorial starts and
 * faded out on the first swipe. Window focus changes and back presses pause, resume or notify the
 * view of the selected group. dismissWithStory can return an OpenStoryRequest that records the
 * current group and story, so the caller can reopen it later.
 */
package com.fentavio.storyly.videofeed.ui.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.managers.storage.TutorialEventStatusStorage
import com.fentavio.storyly.videofeed.databinding.TripleFrameBinding
import com.fentavio.storyly.videofeed.ui.OpenStoryRequest
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroup
import com.fentavio.storyly.videofeed.ui.model.VideoFeedItem
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.videofeed.ui.core.ThemedDialog
import com.fentavio.storyly.videofeed.ui.group.StorylyGroupRecyclerView
import com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsTutorialView
import kotlin.properties.Delegates

internal class StoryPresenterDialog(
    context: Context,
    themeResId: Int,
    private val trackEvent: (AnalyticRequest) -> Unit,
    config: VideoFeedConfig,
    localizationManager: LocalizationManager,
    onStorylyGroupShown: (StorylyGroupItem) -> Unit,
    onStorylyActionClicked: (VideoFeedItem) -> Unit,
    onStoryLayerInteraction: (VideoFeedGroup, VideoFeedItem, VideoFeedComponent) -> Unit,
    onStoryConditionCheck: (StorylyItem) -> Boolean,
    onProductsRequested: (StorylyGroupItem, StorylyItem) -> Unit,
    onWishlistUpdate: (STRProductAnalyticsEvent, STRProductItem?, (() -> Unit)?, ((Any?) -> Unit)?) -> Unit
) : ThemedDialog(context, themeResId) {

    /**
     * Set in init before any other line reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: TripleFrameBinding

    /**
     * Computed once, on first read in onAttachedToWindow. It reads the cutout from the hosting
     * Activity's window, so it is false when the context is not an Activity, has no insets yet, or
     * the API level is below 28.
     */
    private val hasDisplayCutout by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (context as? Activity)?.window?.decorView?.rootWindowInsets?.displayCutout != null
        } else {
            false
        }
    }

    /**
     * Copied into the OpenStoryRequest built by dismissWithStory; when null, Default is used.
     */
    var playMode: STRVideoFeedPlayMode? = null

    /**
     * True after focus loss or a reset dismissal; onWindowFocusChanged clears it only once
     * playback has resumed.
     */
    private var wasFocusLost = false
    /**
     * Each assignment hands the recycler view a copy, so later changes to the list passed in do
     * not reach the view.
     */
    internal var storylyGroupItems: MutableList<StorylyGroupItem> by Delegates.observable(mutableListOf()) { _, _, newStoryGroupItems ->
        groupView.storylyGroupItems = newStoryGroupItems.toMutableList()
    }

    private val groupView: StorylyGroupRecyclerView by lazy {
        StorylyGroupRecyclerView(
            context = context,
            localizationManager = localizationManager,
            config = config,
            trackEventCallback = trackEvent
        ).apply {
            // Only acts while the tutorial overlay is attached. It stops the overlay's own
            // animation set and drops its listeners, then fades the overlay out over 200 ms and
            // detaches it when the fade ends.
            onSwipe = {
                if (reelsListView.parent != null) {
                    reelsListView.apply {
                        animatorSet.cancel()
                        animatorSet.removeAllListeners()
                    }
                    reelsListView.animate().alpha(0f)
                        .setDuration(200)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                (reelsListView.parent as? ViewGroup)?.removeView(reelsListView)
                            }
                        })
                }
            }
        }
    }
    private val reelsListView: ReelsTutorialView by lazy {
        ReelsTutorialView(context)
    }
    private val storageManager: TutorialEventStatusStorage by lazy {
        TutorialEventStatusStorage(context)
    }

    /**
     * The transparent background lets only the inflated layout show, without the theme's default
     * window fill.
     */
    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        (layoutInflater.inflate(R.layout.st_story_presenter_dialog, null, false) as FrameLayout).apply {
            val rf = ViewBindings.findChildViewById<FrameLayout>(this, R.id.st_holder)
            val dialog = ViewBindings.findChildViewById<FrameLayout>(this, R.id.st_storyly_dialog_layout)

            // Both frames must exist in the layout; otherwise construction fails with the resource
            // name of the first missing ID.
            if (rf != null && dialog != null) {
                binding = TripleFrameBinding(this, rf, dialog)
            } else {
                val missingId = if (rf == null) R.id.st_holder else R.id.st_storyly_dialog_layout
                throw NullPointerException("Missing required view with ID: ${resources.getResourceName(missingId)}")
            }
        }.also { setContentView(it) }

        binding.secondFrame.addView(
            groupView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        // Closing, completing and dismissing all end the dialog the same way: no window animation
        // and no reopen request.
        groupView.onClosed = {
            dismissWithStory(null, false)
        }

        groupView.onCompleted = {
            dismissWithStory(null, false)
        }

        groupView.onDismissed = {
            dismissWithStory(null, false)
        }

        groupView.onProductsRequested = { storyGroup, story ->
            onProductsRequested.invoke(storyGroup, story)
        }
        groupView.onWishlistUpdate = { event, product, onSuccess, onFail ->
            onWishlistUpdate.invoke(event, product, onSuccess) { message -> onFail(message?.toString() ?: "") }
        }

        groupView.onStorylyActionClicked = { story ->
            onStorylyActionClicked.invoke(story)
        }

        groupView.onStorylyGroupShown = { storyGroup ->
            onStorylyGroupShown.invoke(storyGroup)
        }

        groupView.backgroundLayout = binding.secondFrame

        groupView.onStoryLayerInteraction = { storyGroup, story, storyComponent ->
            onStoryLayerInteraction.invoke(storyGroup, story, storyComponent)
        }

        groupView.onStoryConditionCheck = { storyComponent ->
            onStoryConditionCheck.invoke(storyComponent)
        }
        // Runs the tutorial only once per stored state. A missing or non-Boolean "seen" value
        // counts as unseen, and the flag is written before the overlay is added, so a second start
        // never shows it again.
        groupView.onTutorialStart = {
            val seen = storageManager.getValue("seen") as? Boolean ?: false
            if (!seen) {
                storageManager.putValue("seen", true)
                // The overlay is added to the root view, not firstFrame, so it sits above the
                // groups and fills the whole dialog.
                binding.rootFrame.addView(reelsListView, ViewGroup.LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java).newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                reelsListView.startAnimation()
            }
        }
    }

    /**
     * Selects the given group and, after a short delay, clears the action state
     * of its view and starts its playback.
     * @param storylyGroupIndex index of the group to select
     */
    fun selectGroupDelayed(storylyGroupIndex: Int?) {
        // The local copy is what the delayed task acts on.
        val groupView = groupView
        groupView.selectedStorylyGroupIndex = storylyGroupIndex

        // After 150 ms on the main thread, whichever group is selected at that moment has its
        // action state cleared and its playback started.
        Handler(Looper.getMainLooper()).postDelayed({
            pauseActiveGroup(groupView)
        }, 150)
    }

    fun dismissWithStory(
        animationEffect: Int?,
        reset: Boolean
    ): OpenStoryRequest? {
        // With reset, the selected group is paused and its current story is captured. A missing or
        // out-of-range index gives a null request; without reset the request is always null.
        val openStoryRequest = if (reset) {
            wasFocusLost = true
            groupView.getGroupView(groupView.selectedStorylyGroupIndex)?.pausePlayback()
            val selectedPresentingStoryIndex = groupView.selectedStorylyGroupIndex
            val selectedPresentingStorylyGroup = selectedPresentingStoryIndex?.let {
                groupView.storylyGroupItems.getOrNull(it)
            }
            selectedPresentingStorylyGroup?.let { selectedStorylyGroup ->
                OpenStoryRequest(
                    storyGroupId = selectedStorylyGroup.groupId,
                    storyId = selectedStorylyGroup.selectedStory?.storyId,
                    play = playMode ?: STRVideoFeedPlayMode.Default,
                    pauseTime = selectedStorylyGroup.selectedStory?.startTime,
                ).apply {
                    isActive = selectedStorylyGroup.selectedStory?.muted ?: false
                }
            }
        } else null

        // The window animation is applied before the posted dismiss runs, so the dismissal uses
        // it.
        animationEffect?.run { window?.setWindowAnimations(this) }

        // The dismiss is posted, so it runs only after refreshGroups has run and the request has
        // been returned.
        Handler(Looper.getMainLooper()).post {
            dismissDialog(this)
        }
        groupView.refreshGroups()
        return openStoryRequest
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only on API 28+ with a cutout: the background behind the window is dimmed and the status
        // bar is painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasDisplayCutout) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.statusBarColor = Color.BLACK
        }
    }

    override fun onBackPressed() {
        // The selected group is told first; super then runs the dialog's default back handling.
        groupView.getGroupView(groupView.selectedStorylyGroupIndex)?.onDismissRequested()
        super.onBackPressed()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Playback resumes only when rootFrame has no children. Otherwise wasFocusLost stays true
        // and a later focus gain tries again.
        if (wasFocusLost && hasFocus) {
            if (binding.firstFrame.childCount == 0) {
                groupView.getGroupView(groupView.selectedStorylyGroupIndex)?.resumePlayback()
                wasFocusLost = false
            }
        } else if (!hasFocus) {
            groupView.getGroupView(groupView.selectedStorylyGroupIndex)?.pausePlayback()
            wasFocusLost = true
        }
    }


    companion object {
        /**
         * Clears the action state of the selected group's view, then starts its playback; it does
         * nothing when no view exists for that index.
         */
        private fun pauseActiveGroup(groupView: StorylyGroupRecyclerView) {
            groupView.getGroupView(groupView.selectedStorylyGroupIndex)?.clearActionState()
            groupView.getGroupView(groupView.selectedStorylyGroupIndex)?.startPlayback()
        }

        fun dismissDialog(storyPresenterDialog: StoryPresenterDialog) {
            storyPresenterDialog.dismiss()
        }
    }
}
