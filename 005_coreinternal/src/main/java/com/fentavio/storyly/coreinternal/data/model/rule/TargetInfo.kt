package com.fentavio.storyly.coreinternal.data.model.rule

import androidx.annotation.Keep

@Keep
internal interface TargetInfo {
    /**
     * Implementations report whether only the presenter is targeted.
     */
    fun hasOnlyPresenter(): Boolean
}
