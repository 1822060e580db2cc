/*
 * Each invocation returns a new ProcessingSyncState built with no arguments.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

internal object MetadataReadyHandler : () -> ProcessingSyncState {

    override fun invoke(): ProcessingSyncState {
        return ProcessingSyncState()
    }
}
