/*
 * Mixes an int into a running hash, for example value 3, hash 0 and prime 31 give 93.
 */
package com.fentavio.storyly.banner.data;

public abstract class IntHashUtils {
    public static int combineHash(int value, int hash, int prime) {
        return (Integer.hashCode(value) + hash) * prime;
    }
}
