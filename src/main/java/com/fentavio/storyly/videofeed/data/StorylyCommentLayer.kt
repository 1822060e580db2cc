/*
 * Describes a comment layer that can be serialized, turns into a VideoFeedCommentComponent and
 * works out its display colours. Each colour resolver takes the layer's own colour first, then a
 * shared primary or secondary colour, then a default chosen by theme. Both component builders copy
 * layerId and customPayload from the StorylyLayerItem, so they differ only in the key.
 */
package com.fentavio.storyly.videofeed.data

import android.graphics.Color
import com.fentavio.storyly.videofeed.config.styling.ColorPalette
import com.fentavio.storyly.videofeed.ui.model.VideoFeedCommentComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent

import kotlinx.serialization.Serializable

@Serializable
internal data class StorylyCommentLayer(
    public val theme: String,
    public val scale: Int = 0,
    public val title: String = "",
    public val hasTitle: Boolean = true,
    public val inputPlaceholder: String = "",
    public val isBold: Boolean = true,
    public val isItalic: Boolean = false,
    public val primaryColor: ColorWrapper? = null,
    public val secondaryColor: ColorWrapper? = null,
    public val backgroundColor: ColorWrapper? = null,
    public val borderColor: ColorWrapper? = null,
    public val titleTextColor: ColorWrapper? = null,
    public val inputBackgroundColor: ColorWrapper? = null,
    public val inputBorderColor: ColorWrapper? = null,
    public val inputColor: ColorWrapper? = null,
    public val sendButtonBackgroundColor: ColorWrapper? = null,
    public val sendButtonColor: ColorWrapper? = null,
    public val answerText: String? = null,
    public val answerHeight: Float? = null,
    public val answerLineCount: Int? = null,
    public val answerLineHeight: Float? = null,
    public val isSingleResponse: Boolean? = null,
    public val singleResponseMessage: String? = null
) : StorylyLayer() {
    // Serialized, but left out of equals/hashCode/toString.
    public val marginStart: Float = 0.1f
    public val marginEnd: Float = 0.8f
    public val marginBottom: Float = 0.1f

    /**
     * The key is empty because no user response exists yet; the component builder that takes a
     * response fills it in.
     */
    override fun toFeedComponent(storylyLayerItem: StorylyLayerItem): VideoFeedComponent {
        return VideoFeedCommentComponent(
            id = storylyLayerItem.layerId,
            text = "",
            customPayload = storylyLayerItem.customPayload,
        )
    }

    /**
     * The user's submitted text becomes the component key as it is, so an empty response gives the
     * same key as toFeedComponent.
     */
    override fun toFeedComponentWithResponse(
        storylyLayerItem: StorylyLayerItem,
        userResponse: String
    ): VideoFeedComponent {
        return VideoFeedCommentComponent(
            id = storylyLayerItem.layerId,
            text = userResponse,
            customPayload = storylyLayerItem.customPayload
        )
    }

    /**
     * The background comes from backgroundColor, then secondaryColor, then the theme default. The
     * theme must match "Dark" exactly, so "dark" or any other value falls through to white.
     */
    public fun resolveBackgroundColor(): ColorWrapper {
        return backgroundColor
            ?: secondaryColor
            ?: if (theme == "Dark") {
                ColorPalette.COLOR_212121.toColorWrapper()
            } else {
                ColorWrapper(Color.WHITE)
            }
    }

    /**
     * This mirrors resolveBackgroundColor with the defaults swapped: titleTextColor, then
     * primaryColor, then white on "Dark" and COLOR_212121 on every other theme.
     */
    public fun resolveTitleTextColor(): ColorWrapper {
        return titleTextColor ?: primaryColor
        ?: if (theme == "Dark") {
            ColorWrapper(Color.WHITE)
        } else {
            ColorPalette.COLOR_212121.toColorWrapper()
        }
    }

    /**
     * Returns true only when answerText is non-null and holds at least one non-whitespace
     * character, so "   " gives false.
     */
    public fun hasAnswerText(): Boolean {
        return answerText.isNullOrBlank().not()
    }

    /**
     * The scale field is used as an index into scaleList. A negative or too-large index, such as
     * scale 3 with three entries, returns 0f instead of throwing.
     */
    public fun getScaleValue(scaleList: Array<Float>): Float {
        return scaleList.getOrElse(scale) { 0f }
    }
}
