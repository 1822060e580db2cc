/*
 * Fetches retail media for the requested topics in two rounds against the same configured
 * endpoint. fetchMedia first posts the placement to get ad groups and keeps the groups whose
 * groupID is among the request's topics. It then posts one story request per group at the same
 * time, with that groupID as custom targeting. Each story response is parsed into Story records,
 * sorted with ItemComparator, and mapped into video or image media items that carry the group's
 * title, icon and tracking token. All network traffic goes through the caller-supplied client
 * lambda, and the only shared state is the immutable Json parser.
 */
package com.fentavio.storyly.retailmedia.provider.retailmediatools

import com.android.volley.Request
import com.fentavio.storyly.core.config.placement.STRRetailMediaToolsConfig
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.util.serialization.jsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.jsonObjectOrNull
import com.fentavio.storyly.retailmedia.NetworkRequestLambda
import com.fentavio.storyly.retailmedia.model.RetailImageMediaItem
import com.fentavio.storyly.retailmedia.model.RetailMediaItem
import com.fentavio.storyly.retailmedia.model.RetailMediaRequest
import com.fentavio.storyly.retailmedia.model.RetailVideoMediaItem
import com.fentavio.storyly.retailmedia.network.RetailMediaProviderRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

internal class RetailMediaToolsProvider {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Posts the story placement with the group's ID as custom_targeting.groupID and turns data.ads
     * into Story records. A response without that path yields an empty list, while malformed JSON
     * throws from parseToJsonElement.
     */
    private suspend fun fetchStories(
        config: STRRetailMediaToolsConfig,
        topic: String,
        networkClient: suspend (RetailMediaProviderRequest) -> String,
    ): List<Story> {
        val requestBody = buildJsonObject {
            put("placement_id", config.storyPlacementId)
            put("store_key", config.storeKey)
            // Optional keys are added only when non-null, so an absent shopper or session key is
            // left out of the body rather than sent as a JSON null.
            config.shopperKey?.let { put("shopper_key", it) }
            config.sessionKey?.let { put("session_key", it) }

            val groupId = topic
            putJsonObject("custom_targeting") {
                put("groupID", groupId)
            }
        }
        val response = networkClient(
            RetailMediaProviderRequest(
                url = config.url,
                method = Request.Method.POST,
                headers = mapOf(
                    "Authorization" to "Bearer ${config.accessToken}",
                    "Content-Type" to "application/json"
                ),
                body = requestBody.toString()
            )
        )

        val result = json.parseToJsonElement(response).jsonObjectOrNull
        // Entries for which jsonObjectOrNull gives null or throws are skipped, and ads with
        // neither a non-blank background image URL nor a non-blank video URL are dropped before
        // sorting.
        return result?.get("data")?.jsonObjectOrNull?.get("ads")?.jsonArrayOrNull?.mapNotNull { runCatching { it.jsonObjectOrNull }.getOrNull() }
            ?.mapNotNull { ad ->
                val customParameters = ad.objectOrNull("custom_parameters")
                val creatives = ad.objectOrNull("creatives")
                val backgroundImageUrl = creatives?.objectOrNull("backgroundImage")?.stringOrNull("url")
                val backgroundVideoUrl = creatives?.objectOrNull("backgroundVideo")?.stringOrNull("url")
                if (backgroundImageUrl.isNullOrBlank() && backgroundVideoUrl.isNullOrBlank()) {
                    null
                } else {
                    // order comes from the string priority: "3" gives 3, while a missing or
                    // non-numeric value such as "top" gives Int.MAX_VALUE.
                    Story(
                        backgroundImageUrl = backgroundImageUrl,
                        backgroundVideoUrl = backgroundVideoUrl,
                        ctaText = customParameters?.stringOrNull("ctaText"),
                        ctaLink = customParameters?.stringOrNull("link"),
                        ctaColorPrimary = customParameters?.stringOrNull("ctaColorPrimary"),
                        ctaColorSecondary = customParameters?.stringOrNull("ctaColorSecondary"),
                        order = customParameters?.stringOrNull("priority")?.toIntOrNull() ?: Int.MAX_VALUE,
                        trackingToken = ad.stringOrNull("tracking_token")
                    )
                }
            }?.sortedWith(ItemComparator()) ?: emptyList()

    }

    /**
     * Builds one media item per story and prefers video. A story with both URLs becomes a
     * RetailVideoMediaItem with thumbnailUrl null, and a story with only an image becomes a
     * RetailImageMediaItem. Group fields are copied into every item, and stories with neither URL
     * are counted and reported in a single log line.
     */
    private fun mapStoriesToMediaItems(
        stories: List<Story>,
        group: RetailMediaGroup
    ): ArrayList<RetailMediaItem> {
        var invalidAds = 0
        val processedStories = ArrayList<RetailMediaItem>()
        stories.forEach { story ->
            val processedItem = when {
                !story.backgroundVideoUrl.isNullOrBlank() -> RetailVideoMediaItem(
                    videoUrl = story.backgroundVideoUrl,
                    thumbnailUrl = null,
                    ctaLink = story.ctaLink,
                    ctaText = story.ctaText,
                    ctaColorPrimary = story.ctaColorPrimary,
                    ctaColorSecondary = story.ctaColorSecondary,
                    groupIconUrl = group.iconUrl,
                    groupTitle = group.title,
                    topic = group.groupIdentifier,
                    groupTrackingToken = group.trackingToken,
                    trackingToken = story.trackingToken
                )

                !story.backgroundImageUrl.isNullOrBlank() -> RetailImageMediaItem(
                    imageUrl = story.backgroundImageUrl,
                    ctaLink = story.ctaLink,
                    ctaText = story.ctaText,
                    ctaColorPrimary = story.ctaColorPrimary,
                    ctaColorSecondary = story.ctaColorSecondary,
                    groupIconUrl = group.iconUrl,
                    groupTitle = group.title,
                    topic = group.groupIdentifier,
                    groupTrackingToken = group.trackingToken,
                    trackingToken = story.trackingToken
                )

                else -> {
                    invalidAds++
                    null
                }
            }
            if (processedItem != null) {
                processedStories.add(processedItem)
            }
        }

        if (invalidAds > 0) {
            STRLog.error("RetailMediaToolsProvider.mapStoriesToMediaItems invalid ads count:$invalidAds. Missing both backgroundVideoUrl and backgroundImageUrl.")
        }

        return processedStories
    }

    /**
     * Returns an empty list with an error log when the config isn't an STRRetailMediaToolsConfig.
     * Otherwise it returns the per-group lists flattened in the order of the filtered groups.
     */
    suspend fun fetchMedia(
        request: RetailMediaRequest,
        networkClient: NetworkRequestLambda
    ): List<RetailMediaItem> {
        val config = request.config as? STRRetailMediaToolsConfig ?: run {
            STRLog.error("RetailMediaToolsProvider.fetchMedia failed cast config to STRRetailMediaToolsConfig")
            return emptyList()
        }

        // Topics become a set so duplicates collapse and each group check is a set lookup; for
        // example, topics [a, b, a] against groups a and c keeps only group a.
        val topics = request.topics.toSet()

        val groups = fetchGroups(config, networkClient)
            .filter { topics.contains(it.groupIdentifier) }

        // coroutineScope waits for every async child; if one fetch throws, the remaining ones are
        // cancelled and the exception propagates out of fetchMedia.
        return coroutineScope {
            val allRetailStories = groups.map { group ->
                async {
                    val response = fetchStories(config, group.groupIdentifier, networkClient)
                    mapStoriesToMediaItems(response, group)
                }
            }.awaitAll()

            allRetailStories.flatten()
        }
    }

    /**
     * Posts placementId rather than storyPlacementId, sends no custom_targeting, and reads the
     * group definitions from data.ads.
     */
    private suspend fun fetchGroups(
        config: STRRetailMediaToolsConfig,
        networkClient: NetworkRequestLambda
    ): List<RetailMediaGroup> {

        val requestBody = buildJsonObject {
            put("placement_id", config.placementId)
            put("store_key", config.storeKey)
            config.shopperKey?.let { put("shopper_key", it) }
            config.sessionKey?.let { put("session_key", it) }
        }
        val response = networkClient(
            RetailMediaProviderRequest(
                url = config.url,
                method = Request.Method.POST,
                headers = mapOf(
                    "Authorization" to "Bearer ${config.accessToken}",
                    "Content-Type" to "application/json"
                ),
                body = requestBody.toString()
            )
        )

        return json.parseToJsonElement(response).jsonObjectOrNull
            ?.get("data")?.jsonObjectOrNull
            ?.get("ads")?.jsonArrayOrNull
            ?.mapNotNull { runCatching { it.jsonObjectOrNull }.getOrNull() }
            ?.mapNotNull {
                val customParameters = it.objectOrNull("custom_parameters")
                val creatives = it.objectOrNull("creatives")
                val groupId = customParameters?.stringOrNull("groupID")

                // Required parameters
                customParameters ?: return@mapNotNull null
                groupId ?: return@mapNotNull null

                // iconUrl comes from creatives.previewImage.url, and title may be null.
                RetailMediaGroup(
                    groupIdentifier = groupId,
                    title = customParameters.stringOrNull("title"),
                    iconUrl = creatives?.objectOrNull("previewImage")?.stringOrNull("url"),
                    trackingToken = it.stringOrNull("tracking_token")
                )
            } ?: emptyList()
    }

}

private fun JsonObject.objectOrNull(name: String): JsonObject? = JsonExtensionsKt.getJsonObjectOrNull(this, name)

private fun JsonObject.stringOrNull(name: String): String? = JsonExtensionsKt.getStringOrNull(this, name)
