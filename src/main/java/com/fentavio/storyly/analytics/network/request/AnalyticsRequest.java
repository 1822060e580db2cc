/*
 * Describes an analytics request as an endpoint derived from the given config, plus a kotlinx JSON
 * object payload.
 */
package com.fentavio.storyly.analytics.network.request;

import com.fentavio.storyly.analytics.config.STRAnalyticsConfig;

import kotlinx.serialization.json.JsonObject;

public interface AnalyticsRequest {

    public String getEndpoint(STRAnalyticsConfig config);

    public JsonObject getAnalyticPayload();

}
