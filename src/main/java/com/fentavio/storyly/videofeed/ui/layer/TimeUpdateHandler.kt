package com.fentavio.storyly.videofeed.ui.layer

import kotlin.math.min

internal class TimeUpdateHandler(besides: LayerController) : (Long, Long) -> Unit {
    private val container = besides
    override fun invoke(time: Long, duration: Long) {
        container.metadataManagerOf().run {
            // Only a false flag builds the parts; true, null or a null layers list skips the
            // build.
            if (partsReady == false && layers != null) {
                // Marks each hundredth of the timeline covered by a layer, then collapses equal runs into parts
                var part = MutableList(100) { 0 }
                layers!!.forEach { layer ->
                    if (layer.startTime != null && layer.endTime != null) {
                        val start = (layer.startTime * 100 / duration).toInt()
                        // Example: with duration 10000, startTime 2500 gives index 25, and endTime
                        // 5000 gives min(99, 50) + 1 = 51, so indices 25 to 50 are marked.
                        val finish = (min(99, (layer.endTime * 100 / duration).toInt()) + 1)
                        for (i in start until finish) part[i] = 1
                    }
                }
                val parts = ArrayList<Pair<Int, Float>>()
                var base = 0.0f
                while (part.size > 0) {
                    val type = part[0]
                    val owned = mutableListOf<Int>(*part.takeWhile { it == type }.toTypedArray())
                    part = mutableListOf<Int>(*part.dropWhile {
                        if (it == type) {
                            return@dropWhile true
                        } else {
                            return@dropWhile false
                        }
                    }.toTypedArray())
                    // Each run becomes a pair of its flag and its cumulative end fraction; for
                    // example, runs of 25 zeros, 26 ones and 49 zeros give (0, 0.25), (1, 0.51)
                    // and (0, 1.0).
                    parts.add(Pair(owned[0], base + (owned.size / 100f)))
                    base += (owned.size / 100f)
                }
                onMetadataPartsReady.invoke(parts)
                partsReady = true
            }
            seekTo(time)
        }
        container.onTimeUpdated?.invoke(time)
    }
}
