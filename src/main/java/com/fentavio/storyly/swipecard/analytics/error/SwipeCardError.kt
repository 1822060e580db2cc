/*
 * Swipe card error types for STRError, each reporting its constant name as type. It declares no
 * constants.
 */
package com.fentavio.storyly.swipecard.analytics.error

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.error.STRError

/**
 * A class that keeps swipe card recoverable exception types.
 */
@Keep
enum class SwipeCardError : STRError {

    ;

    override val type: String
        get() = name
}
