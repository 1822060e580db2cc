/*
 * Contents of the story layers other than media, button and product card: the fields their layer
 * views read. StorylyLayerItemSerializer picks the class by the layer's "type"; the layer
 * container (StoryBarLayerPresenter) picks the view by the class.
 */
package com.fentavio.storyly.storybar.data

import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryCountDownComponent
import com.fentavio.storyly.storybar.ui.model.StoryEmojiComponent
import com.fentavio.storyly.storybar.ui.model.StoryImageQuizComponent
import com.fentavio.storyly.storybar.ui.model.StoryPollComponent
import com.fentavio.storyly.storybar.ui.model.StoryPromoCodeComponent
import com.fentavio.storyly.storybar.ui.model.StoryQuizComponent
import com.fentavio.storyly.storybar.ui.model.StoryRatingComponent
import kotlinx.serialization.Serializable

/**
 * Swipe-up ("swipe") and link ("link_cta") layers: a text that leads to [actionUrl]; the swipe-up
 * one shows an arrow above it and also answers a swipe up.
 */
@Serializable
internal class SwipeActionLayer(
    val text: String = "",
    val textColor: ColorWrapper = ColorWrapper(-1),
    val backgroundColor: ColorWrapper? = null,
    override val actionUrl: String? = null,
    val isLink: Boolean = false
) : StorylyLayer2(), ActionLayerContent

/**
 * Text layer ("text").
 */
@Serializable
internal class StoryLayerData(
    val text: String = "",
    val textColor: ColorWrapper = ColorWrapper(-1),
    val backgroundColor: ColorWrapper? = null,
    val textSize: Int = 0,
    val textAlignment: Int = 1,
    val isBold: Boolean = false,
    val isItalic: Boolean = false
) : StorylyLayer2()

/**
 * Image with a call to action ("image_cta"): the image leads to [actionUrl] when tapped.
 */
@Serializable
internal class HolderLayerData(
    val imageUrl: String,
    override val actionUrl: String? = null,
    val altText: String? = null
) : StorylyLayer2(), ActionLayerContent

/**
 * The media layers as the layer container tells them apart: an image layer ("image") and a video
 * layer ("video", a media layer with a video URL); both carry the decoded media layer.
 */
internal class ImageLayerData(val media: StorylyMediaLayer)

internal class VideoLayerData(val media: StorylyMediaLayer)

/**
 * What the layer container switches on for this item: media layers split into image and video.
 */
internal val StorylyLayerItem.content: Any
    get() = (storylyLayer as? StorylyMediaLayer)?.let { if (it.videoUrl != null) VideoLayerData(it) else ImageLayerData(it) }
        ?: storylyLayer

/**
 * The layer as the host app sees it in events.
 */
internal fun StorylyLayerItem.toComponent(): StoryBarComponent = storylyLayer.toStoryBarComponent(this)

/**
 * Poll ("poll"): a question with two options; [votes] are the votes each option had before.
 */
@Serializable
internal class ChildLayerData(
    val title: String = "",
    val options: List<String> = emptyList(),
    val votes: List<Int> = emptyList()
) : StorylyLayer2() {
    override fun toStoryBarComponent(item: StorylyLayerItem): StoryBarComponent =
        StoryPollComponent(item.layerId, title, options, -1, item.customPayload)
}

/**
 * Quiz ("quiz", text options) and image quiz ("image_quiz", [options] are image URLs): the
 * right option is [answer].
 */
@Serializable
internal class OverlayLayerData(
    val title: String = "",
    val options: List<String> = emptyList(),
    val answer: Int? = null
) : StorylyLayer2() {
    override fun toStoryBarComponent(item: StorylyLayerItem): StoryBarComponent =
        StoryQuizComponent(item.layerId, title, options, answer, -1, item.customPayload)
}

@Serializable
internal class QuizLayerData(
    val title: String = "",
    val options: List<String> = emptyList(),
    val answer: Int? = null
) : StorylyLayer2() {
    override fun toStoryBarComponent(item: StorylyLayerItem): StoryBarComponent =
        StoryImageQuizComponent(item.layerId, title, options, answer, -1, item.customPayload)
}

/**
 * Rating slider ("rating"): [emoji] on a 0–100 slider; [average] of the [count] earlier ratings.
 */
@Serializable
internal class LayerItemData(
    val title: String = "",
    val emoji: String = "\uD83D\uDE0D",
    val average: Int = 0,
    val count: Int = 0
) : StorylyLayer2() {
    override fun toStoryBarComponent(item: StorylyLayerItem): StoryBarComponent =
        StoryRatingComponent(item.layerId, emoji, -1, item.customPayload)
}

/**
 * Emoji reaction ("emoji"): a row of emojis to tap.
 */
@Serializable
internal class AssetLayerData(
    val emojis: List<String> = emptyList()
) : StorylyLayer2() {
    override fun toStoryBarComponent(item: StorylyLayerItem): StoryBarComponent =
        StoryEmojiComponent(item.layerId, emojis, -1, item.customPayload)
}

/**
 * Countdown ("countdown"): the time left until [endTime] (epoch seconds) in [template] (tokens of
 * CountdownFormatter); the reminder notification says [message] and opens [outlink].
 */
@Serializable
internal class HostLayerData(
    val title: String = "",
    val endTime: Long = 0L,
    val template: String? = null,
    val message: String? = null,
    val outlink: String? = null
) : StorylyLayer2() {
    override fun toStoryBarComponent(item: StorylyLayerItem): StoryBarComponent =
        StoryCountDownComponent(item.layerId, endTime, message, item.customPayload)
}

/**
 * Comment ("comment"): a prompt [title] over a text field with [placeholder]; [sentText] shows
 * once the comment is sent.
 */
@Serializable
internal class LayerControllerData(
    val title: String = "",
    val placeholder: String = "",
    val sentText: String = ""
) : StorylyLayer2()

/**
 * Promo code ("promo_code"): the [code] to copy.
 */
@Serializable
internal class ProductListLayerData(
    val code: String = "",
    val textColor: ColorWrapper = ColorWrapper(-16777216),
    val backgroundColor: ColorWrapper = ColorWrapper(-1)
) : StorylyLayer2() {
    override fun toStoryBarComponent(item: StorylyLayerItem): StoryBarComponent =
        StoryPromoCodeComponent(item.layerId, code, item.customPayload)
}
