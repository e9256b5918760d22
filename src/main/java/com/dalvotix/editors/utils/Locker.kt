/*
 * A counter: lock and unlock pair up, and an extra unlock at zero is ignored, so the count never
 * goes below 0.
 */
package com.dalvotix.editors.utils

/**
 * Locked between lock() and the matching unlock(); nested locks count.
 */
class Locker {
    private var lockCount = 0

    val isLocked: Boolean
        get() = lockCount > 0

    fun lock() {
        lockCount++
    }

    fun unlock() {
        if (lockCount > 0) lockCount--
    }
}
