/*
 * Factory that produces a new on-screen status storage bound to the provider's context on every
 * invocation.
 */
package com.fentavio.storyly.videofeed.data.provider

import com.fentavio.storyly.videofeed.data.managers.storage.OnScreenStatusStorage

internal class CreateCacheStorageLambda(private val provider: VideoFeedDataProvider) :
    () -> OnScreenStatusStorage {

    override fun invoke(): OnScreenStatusStorage = OnScreenStatusStorage(provider.context)
}
