/*
 * Lists the kinds of banner components that can be reported.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.core.data.model.STRComponentType

@Suppress("EnumNaming")
enum class BannerComponentType : STRComponentType {
    ButtonAction,
    Text,
    Image,
    Video;

    /**
     * Returns the constant's declared name unchanged, for example "ButtonAction".
     */
    override fun get(): String = name
}
