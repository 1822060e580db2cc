/*
 * Builds the JSON bodies sent to the backend. One is a common body of device, app, targeting and
 * session fields. The other lists the products to fetch from the product fallback endpoint. Each
 * builder is an extension with a @JvmName, paired with a plain function that takes the receiver as
 * its first argument. An extension compiles to a static method with the receiver first, so without
 * the rename the two would clash on the JVM.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import android.content.Context
import android.os.Build
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import com.fentavio.storyly.coreinternal.util.getCurrentLocale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * The common request body: device and app, the config's targeting, the sessions, and the given
 * custom parameters (e.g. the analytics "payload") at the top level.
 */
@JvmName("storylyRequestParametersOf")
internal fun Context.getStorylyRequestParameters(
    config: STRPlacementConfig?,
    sessionId: String?,
    previewSessionId: String?,
    customParameters: JsonObject?,
    storyLabel: String?
): JsonObject = buildJsonObject {
    put("platform", "Android")
    put("os_version", Build.VERSION.RELEASE)
    put("device_model", Build.MODEL)
    put("app_package", packageName)
    put("locale", getCurrentLocale().toLanguageTag())
    // With no config, test_mode and custom_parameter are still written, as JSON null, so those
    // keys are always present.
    put("test_mode", config?.isTestMode)
    // Labels are sorted, so {"b","a"} is sent as ["a","b"] whatever the set's order. With no
    // config or null labels the key is left out.
    config?.labels?.let { labels -> putJsonArray("labels") { labels.sorted().forEach { add(it) } } }
    put("custom_parameter", config?.customParameter)
    put("session_id", sessionId)
    put("preview_session_id", previewSessionId)
    put("story_label", storyLabel)
    // Written last, so a custom key equal to one above, such as "session_id", replaces that value.
    customParameters?.forEach { (key, value) -> put(key, value) }
}

/**
 * Same body as the extension, for callers that hold the context as an argument.
 */
internal fun getStorylyRequestParameters(
    context: Context,
    config: STRPlacementConfig?,
    sessionId: String?,
    previewSessionId: String?,
    customParameters: JsonObject?,
    storyLabel: String?
): JsonObject = context.getStorylyRequestParameters(config, sessionId, previewSessionId, customParameters, storyLabel)

/**
 * The product fallback body: the products asked for by id and group id.
 */
@JvmName("storyProductRequestParametersOf")
internal fun List<ProductInformation>.getStoryProductRequestParameters(config: STRPlacementConfig): JsonObject =
    buildJsonObject {
        put("language", config.language)
        put("country", config.country)
        putJsonArray("products") {
            // Each requested product becomes one object, in list order, and an empty list gives an
            // empty array. The reference's own id is not sent.
            forEach { addJsonObject { put("product_id", it.productId); put("product_group_id", it.productGroupId) } }
        }
    }

internal fun getStoryProductRequestParameters(items: List<ProductInformation>, config: STRPlacementConfig): JsonObject =
    items.getStoryProductRequestParameters(config)
