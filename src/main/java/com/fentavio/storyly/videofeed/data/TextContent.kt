/*
 * A text layer ("text"): the text it shows and its style (keys as the banner's text layer
 * names them): size and line height in percent of the frame height, line limit, colours,
 * alignment (horizontal as an ordinal, vertical 0 top / 1 centre / 2 bottom), background shape,
 * decoration and font.
 */
package com.fentavio.storyly.videofeed.data

import android.graphics.Color
import com.fentavio.storyly.coreinternal.util.font.STRFont
import com.fentavio.storyly.videofeed.config.styling.TextBackgroundType
import com.fentavio.storyly.videofeed.config.styling.TextDecoration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TextContent(
    @SerialName("text") val text: String = "",
    @SerialName("line_h") val lineSpacing: Float? = 0F,
    @SerialName("f_s") val fontSize: Float? = 0F,
    @SerialName("l_c") val maxLines: Int? = null,
    @SerialName("t_c") val textColor: ColorWrapper = ColorWrapper(Color.BLACK),
    @SerialName("t_a") val horizontalAlignment: HorizontalAlignment = HorizontalAlignment.LEFT,
    @SerialName("t_bg_t") val backgroundType: TextBackgroundType? = null,
    @SerialName("t_v_a") val verticalAlignment: Int = 0,
    @SerialName("t_s_c") val backgroundColor: ColorWrapper = ColorWrapper(Color.TRANSPARENT),
    @SerialName("t_s") val decoration: TextDecoration? = null,
    @SerialName("font") val font: STRFont? = STRFont(),
) : StorylyLayer()
