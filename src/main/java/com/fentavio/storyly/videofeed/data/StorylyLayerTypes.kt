/*
 * Pairs each layer kind in the video feed with its string tag in value; some tags differ from the
 * case name, such as ProductList with product_catalog.
 */
package com.fentavio.storyly.videofeed.data

import androidx.annotation.Keep

/**
 * Keeps the enum and its cases from being removed or renamed by code shrinking.
 */
@Keep
internal enum class StorylyLayerTypes(val value: String) {
    SwipeAction("swipe"),
    ButtonAction("button"),
    Text("text"),
    Emoji("emoji"),
    Image("image"),
    ImageCta("image_cta"),
    Poll("poll"),
    CountDown("countdown"),
    Quiz("quiz"),
    Rating("rating"),
    ProductTag("product_tag"),
    ProductCard("product_card"),
    ProductList("product_catalog"),
    PromoCode("promo_code"),
    Comment("comment"),
    Video("video"),
    CTA("link_cta"),
    ImageQuiz("image_quiz")
}
