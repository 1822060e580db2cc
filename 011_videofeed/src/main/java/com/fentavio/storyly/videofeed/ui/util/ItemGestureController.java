/*
 * Holds the gesture state for one item: optional handler references for press, swipe, click, tap
 * and dismiss, plus a TouchHandlerObserver bound to this controller. All handler fields start null
 * and are only assigned from outside this class.
 */
package com.fentavio.storyly.videofeed.ui.util;

import com.fentavio.storyly.videofeed.data.managers.processing.ReflectionFactory;
import com.fentavio.storyly.videofeed.ui.group.HorizontalScrollEnabler;
import com.fentavio.storyly.videofeed.ui.group.OnClickRef;
import com.fentavio.storyly.videofeed.ui.group.OverlayVisibilityRef;
import com.fentavio.storyly.videofeed.ui.group.PauseRef;
import com.fentavio.storyly.videofeed.ui.group.ResumeRef;

import kotlin.Pair;
import kotlin.properties.Delegates;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty;

public final class ItemGestureController {

    public static final KProperty[] delegatedProperties;
    public final TouchHandlerObserver touchObserver;
    public HandlerPair handler;
    public TouchGestureDetector holder;
    public ResumeRef pressHandler;
    public PauseRef swipeHandler;
    public OnClickRef clickHandler = null;
    public OverlayVisibilityRef tapHandler = null;
    public HorizontalScrollEnabler dismissHandler = null;

    // Property metadata for the delegated storylyItem property
    static {
        // Registers reflection metadata for a delegated storylyItem property, which is read
        // through the getter named in the signature string. delegatedProperties[0] is that entry.
        KMutableProperty1 property = ReflectionFactory.mutableProperty1(ItemGestureController.class, "storylyItem", "getStorylyItem$storyly_videofeed_release()Lcom/fentavio/storyly/videofeed/data/StorylyItem;", 0);
        delegatedProperties = new KProperty[]{property};
    }

    public ItemGestureController() {
        new Pair(0, 0);
        Delegates delegates = Delegates.INSTANCE;
        // Each controller creates its own observer once. The field is final, so the observer is
        // never replaced.
        this.touchObserver = new TouchHandlerObserver(this);
    }
}
