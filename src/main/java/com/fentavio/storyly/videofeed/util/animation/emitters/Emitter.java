/*
 * Groups a mutable timer, a count and an enabled flag, with no behavior.
 */
package com.fentavio.storyly.videofeed.util.animation.emitters;

public final class Emitter {
    public kotlin.jvm.functions.Function0<kotlin.Unit> timer;
    public int count;
    public boolean enabled;
}
