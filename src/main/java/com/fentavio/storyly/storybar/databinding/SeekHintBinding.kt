/*
 * View binding of st_seek_hint.xml (the double-tap skip hint of a long video), written by hand as
 * the build has no view binding generator.
 */
package com.fentavio.storyly.storybar.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.storybar.R

internal class SeekHintBinding(
    val root: LinearLayout,
    val stForwardText: TextView,
    val stBackwardText: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean): SeekHintBinding {
            val root = inflater.inflate(R.layout.st_seek_hint, parent, false) as LinearLayout
            if (attach) parent.addView(root)
            return SeekHintBinding(root, root.findViewById(R.id.st_forward_text), root.findViewById(R.id.st_backward_text))
        }
    }
}
