/*
 * Describes a layout container that stacks child layers in one direction, with sizing, alignment,
 * spacing, background and an optional link. Absent JSON keys take the defaults below, so an empty
 * object becomes a vertical, fill-sized, start-aligned container.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.Serializable

/**
 * Both layers and its entries are nullable, so callers must handle a missing list as well as null
 * children.
 */
@Suppress("LongParameterList")
@Serializable(with = ContainerLayerSerializer::class)
internal data class ContainerLayer(
    val orientation: Orientation = Orientation.VERTICAL,
    val height: ContentFit = ContentFit.FILL,
    val width: ContentFit = ContentFit.FILL,
    val gap: Float? = 0f,
    val verticalAlignment: ContentAlignment = ContentAlignment.START,
    val horizontalAlignment: ContentAlignment = ContentAlignment.START,
    val weight: Int? = null,
    val bgColor: ColorWrapper? = null,
    val borderRadius: Float = 0f,
    val bgLayer: BannerLayerItem? = null,
    val layers: List<BannerLayerItem?>? = null,
    val url: String? = null,
) : BannerLayerComponentFactory()
