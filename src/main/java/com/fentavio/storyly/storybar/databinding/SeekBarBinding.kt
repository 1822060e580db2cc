/*
 * View binding of st_seek_bar.xml (the long-video footer), written by hand as the build has no view
 * binding generator; LayoutChangeObserver looks the views up.
 */
package com.fentavio.storyly.storybar.databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

internal class SeekBarBinding(
    val root: RelativeLayout,
    val playPause: ImageView,
    val seekBar: SeekBar,
    val seekBarTime: TextView
)
