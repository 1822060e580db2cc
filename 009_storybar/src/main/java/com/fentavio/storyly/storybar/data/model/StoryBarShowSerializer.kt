/*
 * Rule target info for showing the story bar; it carries no fields.
 */
package com.fentavio.storyly.storybar.data.model

import kotlinx.serialization.Serializable

@Serializable
internal class StoryBarShow
