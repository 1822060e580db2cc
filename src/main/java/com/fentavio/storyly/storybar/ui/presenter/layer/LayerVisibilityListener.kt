package com.fentavio.storyly.storybar.ui.presenter.layer

import android.view.View

internal class LayerVisibilityListener(private val owner: LayerController) : (Boolean) -> Unit {
    override fun invoke(isSuccessful: Boolean) {
        if (isSuccessful && owner.layerView.visibility == View.VISIBLE) {
            owner.notifyVisible()
        }
    }

}
