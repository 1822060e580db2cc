/*
 * Holds a banner's shape, progress-indicator, autoplay, colour, border, padding, slide-size and
 * template settings for kotlinx.serialization. Every field has a default, so a payload may omit
 * any of them. An empty payload gives a white one-slide slideshow that autoplays every seven
 * seconds with a progress bar.
 */
package com.fentavio.storyly.banner.data

import android.graphics.Color
import kotlinx.serialization.Serializable

@Serializable(with = BannerStyleDataSerializer::class)
internal data class BannerStyleData(
    val shapeRadius: Float = 0f,
    val progressType: ProgressIndicatorType = ProgressIndicatorType.ProgressBar,
    val progressBackgroundColor: ColorWrapper = ColorWrapper(Color.parseColor("#64FFFFFF")),
    val progressColor: ColorWrapper = ColorWrapper(Color.WHITE),
    val progressPosition: HorizontalAlignment = HorizontalAlignment.LEFT,
    val autoPlaySeconds: Long = 7L,
    val autoPlay: Boolean = true,
    val backgroundColor: ColorWrapper = ColorWrapper(Color.WHITE),
    val border: Float = 0f,
    val borderColor: ColorWrapper = ColorWrapper(Color.BLACK),
    val paddingTop: Float = 0f,
    val paddingBottom: Float = 0f,
    val paddingLeft: Float = 0f,
    val paddingRight: Float = 0f,
    val slideWidth: Int = 0,
    val slideHeight: Int = 0,
    val baseSlideWidth: Int = 560,
    val baseSlideHeight: Int = 420,
    val slidesPerView: Int = 1,
    val horizontalSpacing: Float = 16f,
    val template: TemplateType = TemplateType.SlideShow
) {

    /**
     * True for both Dots and Dash, so callers can treat the two as one segmented-indicator case,
     * while ProgressBar gives false.
     */
    fun hasDotsProgress() = progressType == ProgressIndicatorType.Dots || progressType == ProgressIndicatorType.Dash

}
