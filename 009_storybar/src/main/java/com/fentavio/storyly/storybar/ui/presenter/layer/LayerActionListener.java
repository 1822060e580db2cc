/*
 * Callback contract for layer actions: a three-argument click function, and a handler that takes
 * the layer item and a string.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import com.fentavio.storyly.storybar.data.StorylyLayerItem;

import kotlin.jvm.functions.Function3;

public interface LayerActionListener {
    Function3 getOnUserActionClicked();

    void handleAction(StorylyLayerItem storylyLayerItem, String str);
}
