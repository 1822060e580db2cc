/*
 * Holds the style settings a canvas is drawn with: title and button text, button look and spacing,
 * outer padding, media corner radius, grid template, item aspect ratio and background. Every field
 * has a default, so decoding input that omits any key still yields a complete style, for example
 * white text on a black background with the SixGrid template.
 */
package com.fentavio.storyly.canvas.data.model

import android.graphics.Color
import com.fentavio.storyly.coreinternal.util.font.STRFont
import kotlinx.serialization.Serializable

@Serializable(with = CanvasStyleDataSerializer::class)
internal data class CanvasStyleData(
    val titleFont: STRFont = STRFont(),
    val titleTextSize: Float = 14f,
    val titleTextColor: ColorWrapper = ColorWrapper(Color.WHITE),
    val titleEnabled: Boolean = true,
    val titleSpacing: Float = 12f,

    val buttonFont: STRFont = STRFont(),
    val buttonTextSize: Float = 12f,
    val buttonTextColor: ColorWrapper = ColorWrapper(Color.WHITE),
    val buttonEnabled: Boolean = true,
    val buttonType: CanvasButtonType = CanvasButtonType.TextButton,
    val buttonBgColor: ColorWrapper = ColorWrapper(Color.BLACK),
    val buttonBorderRadius: Float = 0f,
    val buttonBorderWidth: Float = 0f,
    val buttonBorderColor: ColorWrapper = ColorWrapper(Color.BLACK),
    val buttonSpacing: Float = 12f,
    val buttonHorizontalPadding: Float = 16f,
    val buttonVerticalPadding: Float = 8f,

    val horizontalPadding: Float = 16f,
    val verticalPadding: Float = 16f,
    val mediaRadius: Float = 0f,
    val playButtonEnabled: Boolean = true,
    val template: GridTemplate = GridTemplate.SixGrid,
    val itemRatio: Double = 1.0,
    val backgroundColor: ColorWrapper = ColorWrapper(Color.BLACK),
    val spacing: Float = 4f
)
