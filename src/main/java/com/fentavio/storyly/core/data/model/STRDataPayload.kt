package com.fentavio.storyly.core.data.model

import androidx.annotation.Keep

/**
 * The data a widget loaded; each widget part has its own payload class.
 */
@Keep
interface STRDataPayload
