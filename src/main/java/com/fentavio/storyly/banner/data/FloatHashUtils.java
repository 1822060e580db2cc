/*
 * Mixes a float into a running hash by adding it and then multiplying by prime.
 */
package com.fentavio.storyly.banner.data;

public abstract class FloatHashUtils {
    public static int combineHash(float value, int hash, int prime) {
        return (Float.hashCode(value) + hash) * prime;
    }
}
