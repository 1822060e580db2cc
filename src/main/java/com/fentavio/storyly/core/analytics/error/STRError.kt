/*
 * Error kind wrapped by STRErrorPayload; implementers give its type text.
 */
package com.fentavio.storyly.core.analytics.error

import androidx.annotation.Keep

@Keep
interface STRError {
    val type: String
}
