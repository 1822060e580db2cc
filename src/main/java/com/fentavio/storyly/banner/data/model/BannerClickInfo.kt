package com.fentavio.storyly.banner.data.model

import com.fentavio.storyly.coreinternal.data.model.rule.SourceInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
BannerClickInfo represents the clicked item in
banner.
 */
@Serializable
internal data class BannerClickInfo(
    @SerialName("item_id") val itemId: String? = null,
    val uid: String? = null
) : SourceInfo
