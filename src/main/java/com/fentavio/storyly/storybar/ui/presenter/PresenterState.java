/*
 * Mutable state for a presenter. It holds a gesture detector, a tap-zone handler, and one public
 * slot each for the next, previous, touch-up, visibility, pause, resume, swipe and seek handlers.
 * Apart from offset and storyChangeObserver, every slot starts null, so callers must assign a
 * handler before dispatching through it.
 */
package com.fentavio.storyly.storybar.ui.presenter;

import com.fentavio.storyly.storybar.data.managers.processing.MutablePropertyFactory;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.fentavio.storyly.storybar.data.StoryItem;
import kotlin.reflect.KProperty;

public final class PresenterState {

    /**
     * A single property reference describing storylyItem, created once when the class loads.
     */
    public static final KProperty[] properties;

    static {
        properties = new KProperty[]{MutablePropertyFactory.Companion.create(PresenterState.class, "storylyItem", "getStorylyItem()Lcom/fentavio/storyly/storybar/data/StoryItem;", 0)};
    }

    /**
     * The page's width and height, set before each touch is handed to the detector.
     */
    public Pair<Integer, Integer> offset = new Pair<Integer, Integer>(0, 0);

    public TouchGestureDetector actionManager;

    public TapZoneHandler actionHandler;

    public Function0<Unit> onDismissed;
    public Function1<Boolean, Unit> onNextClick;
    public Function0<Unit> onPreviousClick;
    public Function0<Unit> onTouchUp;
    public Function1<Boolean, Unit> onOverlayVisibilityChange;
    public Function0<Unit> onControlsVisibilityToggle;
    public Function0<Unit> onPause;
    public Function0<Unit> onResume;
    public Function0<Unit> onSwipeHorizontal;
    public Function1<Float, Unit> onSwipeDownMove;
    public Function0<Unit> onSwipeDownComplete;
    public Function0<Unit> onSwipeDownCancel;
    public Function1<Pair<Float, Float>, Unit> onSwipeUp;
    public Function1<Long, Unit> onSeek;
    public Function0<Boolean> isLayoutDirectionLtr;

    /**
     * Setting the shown story rebuilds the tap handler and the gesture detector for its type.
     */
    public final StoryChangeObserver storyChangeObserver;

    public PresenterState() {
        this.storyChangeObserver = new StoryChangeObserver(this);
    }

    public StoryItem getStorylyItem() {
        return storyChangeObserver.getValue(this, properties[0]);
    }

    public void setStorylyItem(StoryItem item) {
        storyChangeObserver.setValue(this, properties[0], item);
    }
}
