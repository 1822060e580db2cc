/*
 * Factory that builds a new load-completed status storage from the provider's context each time it
 * is invoked.
 */
package com.fentavio.storyly.videofeed.data.provider

import com.fentavio.storyly.videofeed.data.managers.storage.LoadCompletedStatusStorage

private class CreateStorageLambda(private val provider: VideoFeedDataProvider) :
    () -> LoadCompletedStatusStorage {

    override fun invoke(): LoadCompletedStatusStorage =
        LoadCompletedStatusStorage(provider.context)
}
