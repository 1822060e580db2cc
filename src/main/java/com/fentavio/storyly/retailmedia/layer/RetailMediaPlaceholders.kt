/*
 * Holds the fixed key strings that a Layer DSL definition can contain where retail media values
 * belong: CTA text, link and colors, image, video and thumbnail URLs, and group icon and title.
 * The title placeholder's text is retail_group_text, not retail_group_title.
 */
package com.fentavio.storyly.retailmedia.layer

import androidx.annotation.Keep

@Keep
object RetailMediaPlaceholders {
    /**
     * Use this placeholder to replace the CTA text value within the Layer DSL
     */
    val RETAIL_CTA_TEXT_PLACEHOLDER: String = "retail_cta_text"

    /**
     * Use this placeholder to replace the CTA link value within the Layer DSL
     */
    val RETAIL_CTA_LINK_PLACEHOLDER: String = "retail_cta_link"

    /**
     * Use this placeholder to replace the image url within the Layer DSL
     */
    val RETAIL_IMAGE_LINK_PLACEHOLDER: String = "retail_image_url"

    /**
     * Use this placeholder to replace the video url within the Layer DSL
     */
    val RETAIL_VIDEO_LINK_PLACEHOLDER: String = "retail_video_url"

    /**
     * Use this placeholder to replace the video thumbnail url within the Layer DSL
     */
    val RETAIL_THUMBNAIL_LINK_PLACEHOLDER: String = "retail_thumbnail_url"

    /**
     * Use this placeholder to replace the group avatar icon url within the Layer DSL
     */
    val RETAIL_GROUP_ICON_PLACEHOLDER: String = "retail_group_icon_url"

    /**
     * Use this placeholder to replace the group text within the Layer DSL
     */
    val RETAIL_GROUP_TITLE_PLACEHOLDER: String = "retail_group_text"

    /**
     * Use this placeholder to replace the CTA primary color within the Layer DSL
     */
    val RETAIL_CTA_PRIMARY_PLACEHOLDER: String = "retail_cta_primary_color"

    /**
     * Use this placeholder to replace the CTA secondary color within the Layer DSL
     */
    val RETAIL_CTA_SECONDARY_PLACEHOLDER: String = "retail_cta_secondary_color"

}
