/*
 * Memberless marker interface, kept from removal during code shrinking by @Keep.
 */
package com.fentavio.storyly.coreinternal.data.model.rule

import androidx.annotation.Keep

@Keep
interface SourceInfo
