/*
 * Holds a parsed placement recipe: its id, widget list, starting widget id and rules. It is
 * decoded through RecipeDataSerializer, which the companion exposes as the type's serializer.
 */
package com.fentavio.storyly.placement.data.model

import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.data.model.rule.RecipeRule
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

internal data class PlacementData(
    val recipeId: Int,
    val widgets: List<STRWidgetData>,
    val initialWidgetId: Int,
    val rules: List<RecipeRule>
) {
    /**
     * Labels the output RecipeData, the same name the descriptor uses.
     */
    override fun toString(): String =
        "RecipeData(recipeId=$recipeId, widgets=$widgets, initialWidgetId=$initialWidgetId, rules=$rules)"

    companion object {
        /**
         * One shared serializer instance is returned on every serializer() call.
         */
        private val serializer = RecipeDataSerializer()
        fun serializer(): KSerializer<PlacementData> = serializer
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RecipeData", PrimitiveKind.STRING)
    }
}
