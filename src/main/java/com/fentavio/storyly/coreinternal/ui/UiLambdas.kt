/*
 * Names the function types that carry analytics tracking and visibility callbacks between UI
 * parts.
 */
package com.fentavio.storyly.coreinternal.ui

import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest

typealias TrackEventLambda = (AnalyticRequest) -> Unit
typealias VisibilityRectProvider = () -> Boolean
typealias VisibilityChangeLambda = (Boolean) -> Unit
