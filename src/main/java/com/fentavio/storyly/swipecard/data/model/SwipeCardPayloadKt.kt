/*
 * Runs the given block only when an STRPayload is a SwipeCardPayload; otherwise nothing happens.
 */
@file:JvmName("SwipeCardPayloadKt")

package com.fentavio.storyly.swipecard.data.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.STRPayload

@Keep
fun STRPayload.swipeCard(f: (SwipeCardPayload) -> Unit) {
    (this as? SwipeCardPayload)?.also {
        f(it)
    }
}
