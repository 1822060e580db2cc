/*
 * Decodes a placement recipe from JSON only, and encoding does nothing. The element must be a JSON
 * object with an integer recipe_id and an integer initial_w. Widgets and rules are optional arrays
 * whose entries are decoded one by one with their own deserializers, so a bad entry is printed and
 * dropped instead of failing the whole recipe.
 */
package com.fentavio.storyly.placement.data.model

import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.data.model.rule.RecipeRule
import com.fentavio.storyly.coreinternal.util.serialization.jsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.jsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.jsonPrimitiveOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

internal class RecipeDataSerializer : KSerializer<PlacementData> {
    override val descriptor: SerialDescriptor
        get() = PlacementData.descriptor

    override fun serialize(encoder: Encoder, value: PlacementData) {
        // no-op, serialize is not supported for RecipeData
    }

    /**
     * Throws when the decoder is not a JSON decoder or the element is not an object. For example,
     * recipe_id 5, initial_w 2, widgets [good, malformed] and no rules gives a recipe with one
     * widget and empty rules.
     */
    override fun deserialize(decoder: Decoder): PlacementData {
        (decoder as? JsonDecoder)?.let { jsonDecoder ->
            jsonDecoder.decodeJsonElement().jsonObjectOrNull?.let { jsonObject ->
                val recipeId = jsonObject["recipe_id"]?.jsonPrimitive?.intOrNull ?: throw SerializationException("No recipe_id found")
                val widgets = jsonObject["widgets"]?.jsonArrayOrNull
                    ?.mapNotNull { jsonArray ->
                        try {
                            jsonDecoder.json.decodeFromJsonElement(STRWidgetData.WidgetDataDeserializer.serializer(), jsonArray)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }
                    } ?: emptyList()
                // This is checked after the widgets are decoded, so widget errors are already
                // printed when this throws.
                val initialWidgetId = jsonObject["initial_w"]?.jsonPrimitiveOrNull?.intOrNull ?: throw SerializationException("No initial_w found")
                // A missing or non-array rules value gives an empty list, as for widgets.
                val rules = jsonObject["rules"]?.jsonArrayOrNull?.mapNotNull { jsonArray ->
                    try {
                        jsonDecoder.json.decodeFromJsonElement(RecipeRule.RecipeRuleDeserializer.serializer(), jsonArray)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        null
                    }
                } ?: emptyList()

                return PlacementData(
                    recipeId = recipeId,
                    widgets = widgets,
                    initialWidgetId = initialWidgetId,
                    rules = rules,
                )
            }
            throw Exception("No jsonObject found")
        }
        throw Exception("No JsonDecoder found")
    }
}
