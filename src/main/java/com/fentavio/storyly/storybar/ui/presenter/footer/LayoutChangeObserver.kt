/*
 * Rebuilds the footer whenever a new story item is assigned. It hides and empties the container,
 * inflates the seek-bar layout for long-video stories and wraps it in a LongVideoFooterPresenter.
 * It then stores the presenter on the footer and shows its layout. Assigning null leaves the
 * current views untouched. Other story types leave the container empty and hidden, and
 * footer.presenter keeps its previous value.
 */
package com.fentavio.storyly.storybar.ui.presenter.footer

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.viewbinding.ViewBindings

import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.databinding.SeekBarBinding
import com.fentavio.storyly.storybar.ui.model.StoryType

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class LayoutChangeObserver(
    private val footer: StoryFooter,
) : ObservableProperty<StoryItem?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: StoryItem?, newValue: StoryItem?) {
        newValue?.let {
            footer.container.visibility = View.GONE
            footer.container.removeAllViews()

            when (it.storyType) {
                StoryType.LongVideo -> {
                    // Inflated without a parent; the view joins the container below only after the
                    // presenter is built.
                    val view = LayoutInflater.from(footer.container.context)
                        .inflate(R.layout.st_seek_bar, null, false)

                    // Tracks the id of the child view that could not be found
                    var missingId = R.id.st_play_pause
                    // The lookups are chained so each one runs only if the earlier view was found,
                    // which leaves missingId on the first absent id for the error message.
                    val playPause: ImageView? = ViewBindings.findChildViewById(view, missingId)
                    val seekBar: SeekBar? = playPause?.let {
                        missingId = R.id.st_seek_bar
                        ViewBindings.findChildViewById(view, missingId)
                    }
                    val seekBarTime: TextView? = seekBar?.let {
                        missingId = R.id.st_seek_bar_time
                        ViewBindings.findChildViewById(view, missingId)
                    }
                    if (playPause == null || seekBar == null || seekBarTime == null) {
                        val resourceName = view.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: " + resourceName)
                    }

                    // The cast needs the inflated root to be a RelativeLayout; any other root type
                    // throws ClassCastException.
                    val binding = SeekBarBinding(view as RelativeLayout, playPause, seekBar, seekBarTime)
                    LongVideoFooterPresenter(footer, binding)
                }
                else -> null
            }?.also { presenter ->
                footer.presenter = presenter
                presenter.layout.let { layout ->
                    footer.container.addView(layout)
                    footer.container.visibility = View.VISIBLE
                }
            }
        }
    }
}
