/*
 * Carries a banner event together with the banner payload it concerns, as a shared event payload.
 */
package com.fentavio.storyly.banner.analytics.event

import com.fentavio.storyly.banner.data.model.BannerPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload

internal class BannerEventPayload(val event: BannerEvent, val payload: BannerPayload) : STREventPayload(event)
