/*
 * Returns true only when the view is a StoryLayerView or a subclass of it.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.view.View

internal object IsLayerViewPredicate : (View) -> Boolean {
    override fun invoke(view: View): Boolean = view is StoryLayerView
}
