/*
 * Turns a retail media event into a GET tracking request, or into null after logging an error when
 * the config is not a Retail Media Tools config or the tracking token is null or blank.
 */
package com.fentavio.storyly.retailmedia.provider.retailmediatools

import android.net.Uri
import com.android.volley.Request
import com.fentavio.storyly.core.config.placement.STRRetailMediaConfig
import com.fentavio.storyly.core.config.placement.STRRetailMediaToolsConfig
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.retailmedia.model.RetailMediaEvent
import com.fentavio.storyly.retailmedia.network.RetailMediaProviderRequest

/**
 * Builds analytics requests for Retail Media Tools based on the event type.
 */
internal object RetailMediaAnalyticsFactory {

    /**
     * Creates an analytics request for Retail Media events.
     */
    fun createAnalyticsRequest(
        event: RetailMediaEvent,
        config: STRRetailMediaConfig,
        trackingToken: String?
    ): RetailMediaProviderRequest? {
        val toolsConfig = config as? STRRetailMediaToolsConfig
        if (toolsConfig == null) {
            STRLog.error("RetailMediaToolsAnalyticsProvider.createAnalyticsRequest failed cast config to STRRetailMediaToolsConfig")
            return null
        }

        if (trackingToken.isNullOrBlank()) {
            STRLog.error("RetailMediaToolsAnalyticsProvider.createAnalyticsRequest missing tracking token for event: ${event.name}")
            return null
        }

        // The when has no else branch, so these four values must cover every RetailMediaEvent;
        // impressions use the image path and clicks use the click path.
        val analyticsPath = when (event) {
            RetailMediaEvent.GROUP_IMPRESSION, RetailMediaEvent.STORY_VIEWED -> "i.gif"  // image impression
            RetailMediaEvent.GROUP_CLICK, RetailMediaEvent.STORY_CLICK -> "c"  // click
        }

        // Only one trailing slash is removed, so an analyticsUrl of "base/" yields "base/i.gif"
        // instead of "base//i.gif".
        val baseUrl = toolsConfig.analyticsUrl.removeSuffix("/")

        // appendQueryParameter encodes the token, so for an impression the URL becomes
        // "base/i.gif?t=" plus the encoded token.
        val uri = Uri.parse("$baseUrl/$analyticsPath")
            .buildUpon()
            .appendQueryParameter("t", trackingToken)
            .build()

        return RetailMediaProviderRequest(
            url = uri.toString(),
            method = Request.Method.GET,
            headers = emptyMap(),
            body = null
        )
    }
}
