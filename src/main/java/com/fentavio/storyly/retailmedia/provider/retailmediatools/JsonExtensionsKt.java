/*
 * Null-returning helpers for reading members of a kotlinx.serialization JsonObject. Each helper
 * looks up the member, converts it, and turns any thrown exception into null. Callers can then
 * probe optional fields without their own try/catch.
 */
package com.fentavio.storyly.retailmedia.provider.retailmediatools;

import com.fentavio.storyly.coreinternal.util.serialization.JsonDecoder_ExtensionKt;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public abstract class JsonExtensionsKt {
    /**
     * Returns the member as a JSON object, or null if it is missing or not an object.
     */
    public static final JsonObject getJsonObjectOrNull(JsonObject object, String memberName) {
        try {
            JsonElement element = object.get(memberName);
            if (element != null) {
                // getJsonObject throws when the element is an array or primitive; the catch below
                // turns that into null.
                return JsonElementKt.getJsonObject(element);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns the member's non-empty string content, or null if it is missing, not a primitive or empty.
     */
    public static final String getStringOrNull(JsonObject object, String memberName) {
        try {
            JsonElement element = object.get(memberName);
            if (element == null) {
                return null;
            }
            JsonPrimitive primitive = JsonDecoder_ExtensionKt.getJsonPrimitiveOrNull(element);
            if (primitive == null) {
                return null;
            }
            // getContentOrNull gives null for a JSON null. For numbers and booleans it gives their
            // text, so 5 becomes "5".
            String content = JsonElementKt.getContentOrNull(primitive);
            // An empty string is treated like a missing member, so {"id": ""} also yields null.
            if (content == null || content.length() <= 0) {
                return null;
            }
            return content;
        } catch (Throwable e) {
            return null;
        }
    }
}
