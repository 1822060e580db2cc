/*
 * Provides the fixture shared by the story bar tests. StoryBarSample reads the placement stub and
 * returns its first widget with {{host}} filled. StoryBarRig builds a StoryBarDataProvider around
 * such a widget, with a recording listener, a network config built on host, and the decoded widget
 * data. setData runs in the constructor, so loading starts before test code runs, and awaitLoads
 * then drives the main looper until enough loads have been recorded.
 */
package com.fentavio.storyly.storybar

import android.os.Looper
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.core.data.model.STRDataSource
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryBarDataPayload
import com.fentavio.storyly.storybar.data.provider.StoryBarDataProvider
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The story bar sample content, edited per test, and a provider loaded with it.
 */
internal object StoryBarSample {
    /**
     * ignoreUnknownKeys lets the sample carry fields the models do not declare, and isLenient
     * accepts relaxed JSON. Tests also use this instance to parse request bodies.
     */
    val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * Parses the stub file on each call and returns the first entry of its widgets array.
     */
    fun widget(host: String = "http://localhost:1"): JsonObject = json.parseToJsonElement(
        File("stubs/data/placements/storybar.json").readText().replace("{{host}}", host)
    ).jsonObject["widgets"]!!.jsonArray[0].jsonObject
}

internal class StoryBarRig(
    widget: JsonObject = StoryBarSample.widget(),
    host: String = "http://localhost:1",
    configure: STRPlacementConfig.Builder.() -> Unit = {}
) {
    // Every payload the provider reports, in order; awaitLoads casts them to StoryBarDataPayload.
    val loads = mutableListOf<STRDataPayload>()
    val fails = mutableListOf<String>()
    // A fresh STRWidgetRuleManager with no rules added.
    val provider = StoryBarDataProvider(RuntimeEnvironment.getApplication(), STRWidgetRuleManager())

    init {
        // The listener is set before setData, so no report can be missed.
        provider.listener = object : STRDataProviderListener {
            override fun onLoad(payload: STRDataPayload, dataSource: STRDataSource) { loads += payload }
            override fun onLoadFail(errorMessage: String) { fails += errorMessage }
        }
        // The config is set before setData, so the data is handled with these URLs. configure
        // applies to the builder after the network config and before build.
        provider.config = StoryBarConfig(
            STRPlacementConfig.Builder().setNetworkConfig(
                STRNetworkConfig("$host/placement/{token}", "$host/analytics/{token}", "$host/product/{token}")
            ).apply(configure).build("storybar")
        )
        // The data is marked as coming from the network; the widget test expects this to be
        // reported as STRDataSource.API.
        provider.setData(
            InternalWidgetData(StoryBarSample.json.decodeFromJsonElement(STRWidgetData.serializer(), widget), ResponseDataSource.Network)
        )
    }

    /** Runs the main looper until the pipeline has reported count loads (or failures). */
    fun awaitLoads(count: Int = 1): List<StoryBarDataPayload> {
        // At most 500 rounds of idling plus a 10 ms sleep, about 5 s in all.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // A failure also ends the wait and returns whatever loads exist, possibly none. The
            // cast throws if another payload type was reported.
            if (loads.size >= count || fails.isNotEmpty()) return loads.map { it as StoryBarDataPayload }
            Thread.sleep(10)
        }
        // Reached only when neither enough loads nor a failure arrived in time.
        error("no load after 5 s")
    }
}

/** The header of a player page (its binding, built by the page's HeaderViewFactory). */
internal val com.fentavio.storyly.storybar.ui.presenter.StoryBarPresenter.header
    get() = (headerLayer.headerView as com.fentavio.storyly.storybar.ui.presenter.header.StoryHeaderHolder).binding
