package com.fentavio.storyly.coreinternal.util.font

import android.graphics.Typeface
import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Describes a font: a downloadable font file at [url], or, without a url, a system font looked up
 * by [family] (the default system font when that is missing too). Every field has a default, so
 * `STRFont()` is the "no font set" value that the serializers of the widget styles compare with.
 */
@Keep
@Serializable
internal data class STRFont(
    @SerialName("url") val url: String? = null,
    @SerialName("family") val family: String? = null,
) {
    /**
     * The loaded typeface, set by the widget parts once FontManager delivers it. Declared in the
     * body and transient, so it is neither serialized nor part of equals, hashCode or copy.
     */
    @Transient
    var typeface: Typeface? = null
}
