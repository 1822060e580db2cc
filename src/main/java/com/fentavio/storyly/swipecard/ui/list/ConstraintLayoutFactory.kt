/*
 * Creates a ConstraintLayout with a generated id, so the card's text views can attach their
 * constraints to the parent by id.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

internal class ConstraintLayoutFactory(private val context: Context) : () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout = ConstraintLayout(context).apply {
        id = View.generateViewId()
    }
}
