/*
 * Holds the footer's container, localization and host callbacks; assigning storylyItem rebuilds
 * the footer through LayoutChangeObserver, which also sets presenter.
 */
package com.fentavio.storyly.storybar.ui.presenter.footer

import android.view.ViewGroup

import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.data.StoryItem

internal class StoryFooter(
    val container: ViewGroup,
    internal val localizationManager: LocalizationManager
) {
    private val layoutObserver = LayoutChangeObserver(this)
    private val indexObserver = CurrentIndexObserver(this)

    internal var storylyItem: StoryItem? by layoutObserver
    internal var storylyCurrentIndex: Int? by indexObserver
    internal var presenter: LongVideoFooterPresenter? = null

    /**
     * The host must set all five callbacks before the user touches the controls, or reading them
     * throws UninitializedPropertyAccessException.
     */
    lateinit var onUserResume: () -> Unit
    lateinit var onUserPause: () -> Unit
    lateinit var onUserSeek: (Long) -> Unit
    lateinit var onUserSeekStarted: () -> Unit
    lateinit var onUserSeekEnded: () -> Unit
}
