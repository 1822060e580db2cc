/*
 * Folds an int into a running hash: value 5 with init 1 and mult 31 gives (5+1)×31=186.
 */
package com.fentavio.storyly.videofeed.data;

public abstract class IntHashCombiner {

    // Adds the int's hash to init and multiplies the sum by mult
    public static int combineIntHash(int value, int init, int mult) {
        return (Integer.hashCode(value) + init) * mult;
    }
}
