/*
 * Satisfies the Lock interface without locking: lock, lockInterruptibly and unlock return at once,
 * and both tryLock forms always return true. Code written against Lock can run unguarded;
 * newCondition is unsupported and throws.
 */
package com.fentavio.storyly.banner.util

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock

class NoOpLock : Lock {
    override fun lock() {
        // no-op
    }

    override fun lockInterruptibly() {
        // no-op
    }

    override fun unlock() {
        // no-op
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
}
