/*
 * Default endpoint URL templates. Requests replace {token} with the configured token.
 */
package com.fentavio.storyly.analytics.network

data class EndpointConstants(
     val storylyAnalyticEndpoint: String = "https://trk.analytics.example/traffic/{token}",
     val storylyMetricEndpoint: String = "https://metric.analytics.example/analytics/{token}"
)
