/*
 * Serializable TargetInfo with no fields of its own, for the presenter (show) rules; its
 * hasOnlyPresenter check always answers false.
 */
package com.fentavio.storyly.videofeed.data.model

import com.fentavio.storyly.coreinternal.data.model.rule.TargetInfo
import kotlinx.serialization.Serializable

@Serializable
class PresenterTargetInfo : TargetInfo {
    override fun hasOnlyPresenter(): Boolean = false
}
