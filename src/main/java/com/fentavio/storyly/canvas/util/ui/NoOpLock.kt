/*
 * Implements Lock without any locking, so callers can keep lock and unlock pairs unconditionally.
 * Both tryLock overloads report success at once, and newCondition throws
 * UnsupportedOperationException.
 */
package com.fentavio.storyly.canvas.util.ui

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock

internal class NoOpLock : Lock {
    override fun lock() {
        // No-op
    }

    override fun lockInterruptibly() {
        // No-op
    }

    override fun newCondition(): Condition {
        throw UnsupportedOperationException("Should not be called")
    }

    override fun tryLock(): Boolean {
        return true
    }

    override fun tryLock(time: Long, unit: TimeUnit): Boolean {
        return true
    }

    override fun unlock() {
        // No-op
    }
}
