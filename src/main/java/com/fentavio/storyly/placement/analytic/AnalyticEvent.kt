package com.fentavio.storyly.placement.analytic

/**
 * Placement-level analytic events.
 */
internal enum class AnalyticEvent {
    ParseFailed
}
