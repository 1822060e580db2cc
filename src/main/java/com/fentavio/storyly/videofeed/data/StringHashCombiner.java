/*
 * Folds a string's hash into a running hash: "a" with init 0 and mult 31 gives 97×31=3007,
 * wrapping on overflow.
 */
package com.fentavio.storyly.videofeed.data;

public abstract class StringHashCombiner {

    // Adds the string's hash to init and multiplies the sum by mult
    public static int combineStringHash(String text, int init, int mult) {
        return (text.hashCode() + init) * mult;
    }
}
