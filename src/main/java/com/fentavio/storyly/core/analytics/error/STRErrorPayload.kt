package com.fentavio.storyly.core.analytics.error

import androidx.annotation.Keep

/**
 * Base of the error payloads passed to STRListener.onFail; each widget part subclasses it with
 * its own error.
 */
@Keep
open class STRErrorPayload(
    error: STRError,
    open val message: String
)
