/*
 * Guards one value with the instance's monitor, so reads, writes and sync calls on one instance
 * run one at a time, and sync holds the lock for all of f.
 */
package com.fentavio.storyly.coreinternal.util

import androidx.annotation.Keep

@Keep
internal class SyncProperty<T>(private var property: T) {

    fun <R> sync(f: (T) -> R): R = synchronized(this) {
        f(property)
    }

    var value: T
        get() = synchronized(this) { property }
        set(value) = synchronized(this) {
            property = value
        }
}
