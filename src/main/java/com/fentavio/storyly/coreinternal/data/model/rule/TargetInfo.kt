/*
 * Declares one boolean query, hasOnlyPresenter, for implementers; @Keep keeps it through
 * shrinking.
 */
package com.fentavio.storyly.coreinternal.data.model.rule

import androidx.annotation.Keep

@Keep
interface TargetInfo {
    fun hasOnlyPresenter(): Boolean
}
