package com.fentavio.storyly.coreinternal.ui

class GatedImpressionManager : STRImpressionManager() {
    var enabled = false

    override fun track(items: List<STRStoryPage>) {
        // Tracking is dropped, not queued, while disabled; enabling later never replays earlier
        // pages.
        if (!enabled) return

        super.track(items)
    }
}
