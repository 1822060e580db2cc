package com.fentavio.storyly.core.data.model

import androidx.annotation.Keep

/**
 * What a widget action was about; each widget part has its own payload class.
 */
@Keep
interface STRPayload
