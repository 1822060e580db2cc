package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.product.STRProductItem

/**
 * Story data shown in the story bar.
 */
@Keep
data class Story(
    /**
     * Unique id of Story/Item.
     */
    val uniqueId: String,
    /**
     * Index of the Story
     */
    val index: Int,
    /**
     * Title of the Story.
     */
    val title: String,
    /**
     * Name of the Story
     */
    val name: String?,
    /**
     * Action url of the Story.
     */
    val actionUrl: String?,
    /**
     * Related products of the Story.
     */
    val actionProducts: List<STRProductItem>?,
    /**
     * Seen state of the Story.
     */
    val seen: Boolean,
    /**
     * Current time of the Story
     */
    val currentTime: Long?,
    /**
     * Preview url for the Story.
     */
    val previewUrl: String?,
    /*
     * Story Component List for the Story.
     */
    val storyComponentList: List<StoryBarComponent>?,
)
