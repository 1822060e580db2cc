/*
 * Base of widget components: an id plus an optional custom payload string.
 */
package com.fentavio.storyly.core.data.model

import androidx.annotation.Keep

@Keep
open class STRComponent(
    open val id: String,
    open val customPayload: String?
)
