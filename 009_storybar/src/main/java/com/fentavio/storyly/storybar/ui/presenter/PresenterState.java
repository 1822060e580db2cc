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
import kotlin.properties.Delegates;
import kotlin.reflect.KProperty;

public final class PresenterState {

    /**
     * A single property reference describing storylyItem, created once when the class loads.
     */
    public static final KProperty[] properties;

    static {
        properties = new KProperty[]{MutablePropertyFactory.create(PresenterState.class, "storylyItem", "getStorylyItem$storyly_storybar_release()Lcom/fentavio/storyly/storybar/data/StorylyItem;", 0)};
    }




    /**
     * An integer pair that starts at (0, 0) for every new instance.
     */
    public Pair<Integer, Integer> offset = new Pair<Integer, Integer>(0, 0);


    public TouchGestureDetector actionManager;


    public TapZoneHandler tapZoneHandler;



    public Function0<Unit> onDismissed;


    public NextClickHandler nextClickHandler;


    public PreviousClickHandler previousClickHandler;


    public TouchUpHandler touchUpHandler;


    public OverlayVisibilityHandler overlayVisibilityHandler;

    public ControlsVisibilityToggleHandler controlsVisibilityToggleHandler;



    public OnPauseCallback onPauseCallback;


    public ResumeCallback resumeCallback;



    public SwipeDownMoveHandler swipeDownMoveHandler;


    public SwipeDownCompleteHandler swipeDownCompleteHandler;


    public SwipeDownCancelHandler swipeDownCancelHandler;


    public SwipeUpHandler swipeUpHandler;


    public SeekHandler seekHandler;



    public LayoutDirectionLtrCheck layoutDirectionLtrCheck;



    public final StoryChangeObserver storyChangeObserver;


    public PresenterState() {
        Delegates delegates = Delegates.INSTANCE;
        // The observer is built with this instance, so it holds the state object from the moment
        // construction finishes.
        this.storyChangeObserver = new StoryChangeObserver(this);
    }
}
