/*
 * Builds and drives the like and share sidebar for one reels group. Assigning strGroupItem runs
 * bindGroupItem through GroupItemObserver, which loads the stored like state, sets visibility from
 * config and share type, picks the icon and wires the clicks. A like tap animates the filled icon
 * and flips the stored state. onShareRequest and onLike are lateinit, so the owner must set both
 * before either button is tapped, and setControlsVisible fades the whole sidebar in or out.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.widget.ImageViewCompat
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.databinding.ReelsSidebarViewBinding
import com.fentavio.storyly.videofeed.ui.model.ShareType
import com.fentavio.storyly.videofeed.data.LikeIconType
import com.fentavio.storyly.videofeed.util.CountFormatter

internal class LikeShareViewHolder(
    private val container: ViewGroup,
    private val config: VideoFeedConfig,
) {
    /**
     * Like state persists per key in a private preferences file that is opened on first access
     * rather than at construction.
     */
    private val likedPrefs by lazy { container.context.getSharedPreferences("vertical-feed-liked-state", Context.MODE_PRIVATE) }

    private val binding = ReelsSidebarViewBinding.inflate(LayoutInflater.from(container.context), null, false)

    private val strGroupItemObserver = GroupItemObserver(this)
    internal var strGroupItem: StorylyGroupItem? by strGroupItemObserver

    lateinit var onShareRequest: () -> Unit
    lateinit var onLike: () -> Unit
    /**
     * Null when the preferences hold no entry for the group id; otherwise the stored true or
     * false.
     */
    var liked: Boolean? = null

    fun bindGroupItem(groupItem: StorylyGroupItem) {
        // With no selected story nothing is rebound, so the views keep the previous group's state
        // and listeners.
        val story = groupItem.selectedStory ?: return

        // The preference key is the group id, so every story in a group shares one like state.
        val storyId = groupItem.groupId
        liked = if (likedPrefs.contains(storyId)) {
            likedPrefs.getBoolean(storyId, false)
        } else {
            null
        }

        // Only a stored true shows the filled icon; false and null both hide it at scale 0, which
        // is also where the unlike animation ends.
        binding.rlsMainLikeIconFilled.alpha = if (liked == true) 1f else 0f
        binding.rlsMainLikeIconFilled.scaleX = if (liked == true) 1f else 0f
        binding.rlsMainLikeIconFilled.scaleY = if (liked == true) 1f else 0f

        val showLikeAction = config.reelsList.likeVisible
        val showShareAction = config.reelsList.shareVisible
        binding.rlsMainLikeContainer.visibility = if (showLikeAction) View.VISIBLE else View.GONE
        // Share shows only when config enables it and the story's share type is neither null nor
        // Disabled.
        binding.rlsMainShareContainer.visibility = if (showShareAction && (story.shareType != ShareType.Disabled && story.shareType != null)) View.VISIBLE else View.GONE
        binding.root.visibility = if (!showLikeAction && !showShareAction) View.GONE else View.VISIBLE

        binding.rlsMainShareContainer.setOnClickListener {
            onShareClick(it)
        }

        // Listeners are replaced on every bind and capture this groupItem, so a tap stores the
        // like under the currently bound group's id.
        binding.rlsMainLikeContainer.setOnClickListener { v ->
            onLikeClick(groupItem, v)
        }

        val likeIconRes = when (config.reelsList.likeIconType) {
            LikeIconType.Heart -> R.drawable.st_vf_like
            LikeIconType.ThumbsUp -> R.drawable.st_vf_thumbs_up
            LikeIconType.Star -> R.drawable.st_vf_star
        }

        binding.rlsMainLikeIcon.setImageResource(likeIconRes)
        binding.rlsMainLikeIconFilled.setImageResource(likeIconRes)

        ImageViewCompat.setImageTintList(binding.rlsMainLikeIcon, ColorStateList.valueOf(-1)) // 0xFFFFFFFF
        ImageViewCompat.setImageTintList(binding.rlsMainLikeIconFilled, ColorStateList.valueOf(-65536)) // 0xFFFF0000

        val likeCount = groupItem.likeCount
        val shareCount = groupItem.shareCount
        // Counts below 10 hide their text: 9 likes shows no number, while 10 shows one.
        binding.rlsMainLikeCountText.visibility = if (likeCount >= 10) View.VISIBLE else View.GONE
        binding.rlsMainLikeCountText.text = CountFormatter.formatCount(groupItem.likeCount)
        binding.rlsMainShareCountText.visibility = if (shareCount >= 10) View.VISIBLE else View.GONE
        binding.rlsMainShareCountText.text = CountFormatter.formatCount(groupItem.shareCount)
    }

    private fun onLikeClick(groupItem: StorylyGroupItem, v: View) {
        val rightIcon = binding.rlsMainLikeIconFilled

        AnimatorSet().apply {
            // Unliking shrinks the filled icon from 1 to 0; liking grows it from 0 past 1.2 back
            // to 1 for a pop, all over 400 ms.
            var scaleX = if (liked == true) ObjectAnimator.ofFloat(rightIcon, "scaleX", 1f, 0f)
            else ObjectAnimator.ofFloat(rightIcon, "scaleX", 0f, 1.2f, 1.0f)
            scaleX.duration = 400L
            scaleX.interpolator = DecelerateInterpolator()

            var scaleY = if (liked == true) ObjectAnimator.ofFloat(rightIcon, "scaleY", 1f, 0f)
            else ObjectAnimator.ofFloat(rightIcon, "scaleY", 0f, 1.2f, 1.0f)
            scaleY.duration = 400L
            scaleY.interpolator = DecelerateInterpolator()

            val alpha = if (liked == true) ObjectAnimator.ofFloat(rightIcon, "alpha", 1f, 0f)
            else ObjectAnimator.ofFloat(rightIcon, "alpha", 0f, 1.0f)
            alpha.duration = 400L

            this.playTogether(scaleX, scaleY, alpha)
            this.start()
        }

        if (liked == true) {
            likedPrefs.edit().putBoolean(groupItem.groupId, false).apply()
            liked = false
        } else {
            likedPrefs.edit().putBoolean(groupItem.groupId, true).apply()
            // onLike fires only on a first like, going from null to true; liking again after an
            // unlike stores true without calling it.
            if (liked == null) {
                onLike()
            }
            liked = true
        }
    }

    private fun onShareClick(v: View) {
        onShareRequest()
    }

    private fun resetViewState() {
        // no-op
    }

    private fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    private fun hideView(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Cancelling any running fade first stops an earlier fade-out from ending later and hiding the
     * view again.
     */
    private fun fadeIn(view: View) {
        view.animate().cancel()
        view
            .animate()
            .alpha(1f)
            .setDuration(200)
            .withStartAction {
                showView(view)
            }
    }

    /**
     * GONE is applied only after the fade reaches 0, so the view stays in layout while it fades.
     */
    private fun fadeOut(view: View) {
        view.animate().cancel()
        view
            .animate()
            .alpha(0f)
            .setDuration(200)
            .withStartAction {
                resetViewState()
            }
            .withEndAction {
                hideView(view)
            }
    }

    init {
        container.addView(binding.root)
    }

    fun setControlsVisible(visible: Boolean) {
        if (visible) {
            fadeIn(binding.root)
        } else {
            fadeOut(binding.root)
        }
    }
}
