/*
 * Safe casts from a kotlinx JsonElement to a primitive, object or array, returning null rather
 * than throwing when the element is of another kind; the functions repeat the properties under
 * their own JVM names.
 */
@file:Keep

package com.fentavio.storyly.coreinternal.util.serialization

import androidx.annotation.Keep
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal val JsonElement.jsonPrimitiveOrNull: JsonPrimitive?
    get() = when (this) {
        // JsonNull is itself a JsonPrimitive, so this branch must come before the type check or
        // JSON null would be returned as a primitive.
        JsonNull -> null
        is JsonPrimitive -> this
        else -> null
    }

internal val JsonElement.jsonObjectOrNull: JsonObject?
    get() = when (this) {
        is JsonObject -> this
        else -> null
    }

internal val JsonElement.jsonArrayOrNull: JsonArray?
    get() = when (this) {
        is JsonArray -> this
        else -> null
    }

/**
 * The property above already compiles to a JVM getter named getJsonPrimitiveOrNull, so this
 * function needs another JVM name to avoid a clashing signature.
 */
@JvmName("jsonPrimitiveOrNullOf")
internal fun JsonElement.getJsonPrimitiveOrNull(): JsonPrimitive? = jsonPrimitiveOrNull

@JvmName("jsonObjectOrNullOf")
internal fun JsonElement.getJsonObjectOrNull(): JsonObject? = jsonObjectOrNull

@JvmName("jsonArrayOrNullOf")
internal fun JsonElement.getJsonArrayOrNull(): JsonArray? = jsonArrayOrNull
