/*
 * Builds one STRPlacementDataProvider from the intent extras and shows it either in a ComposeView
 * running StorylyPlacement or in an STRPlacementView. Both paths get the same listener and
 * productListener objects. The provider's listeners and config are set inside its apply block,
 * before it is handed to either view. Every callback ends in log under TAG, and the cart and
 * wishlist callbacks always report success.
 */
package com.fentavio.storyly.example

import androidx.activity.ComponentActivity
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.analytics.product.STRProductEvent
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.config.placement.STRRetailMediaToolsConfig
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.core.data.model.STRDataSource
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.core.ui.STRWidgetController
import com.fentavio.storyly.placement.compose.StorylyPlacement
import com.fentavio.storyly.placement.data.provider.STRPlacementDataProvider
import com.fentavio.storyly.placement.ui.STRListener
import com.fentavio.storyly.placement.ui.STRPlacementView
import com.fentavio.storyly.placement.ui.STRProductListener
import com.fentavio.storyly.storybar.ui.storyBar
import com.fentavio.storyly.videofeed.ui.videoFeed

/**
 * The host's part: a provider configured with a token and the server's URLs (intent extras
 * "token", "server" and "compose"; "open": a group id the widget opens once ready), a placement view (or the
 * composable), and every callback logged.
 */
class ExampleActivity : ComponentActivity() {

    /**
     * Each callback in this activity goes through here, so changing TAG or the log level affects
     * every line the example prints.
     */
    private fun log(message: String) {
        Log.i(TAG, message)
    }

    /**
     * This is a property initializer, so the object exists before onCreate runs. The intent is
     * read only inside callbacks, which happen after the activity has started.
     */
    private val listener = object : STRListener {
        override fun onWidgetReady(widget: STRWidgetController, ratio: Float) {
            log("onWidgetReady ${widget.javaClass.simpleName} ratio=$ratio")
            // With no "open" extra nothing is opened. Otherwise the same group id goes to both the
            // videoFeed and storyBar helpers.
            intent.getStringExtra("open")?.let { group -> widget.videoFeed { open(group) }; widget.storyBar { it.open(group) } }
        }
        override fun onEvent(widget: STRWidgetController, payload: STREventPayload) =
            log("onEvent ${runCatching { payload.javaClass.getMethod("getEvent").invoke(payload) }.getOrDefault(payload)}")
        override fun onFail(widget: STRWidgetController, payload: STRErrorPayload) =
            log("onFail ${runCatching { payload.javaClass.getMethod("getError").invoke(payload) }.getOrDefault(payload)} ${payload.message}")
        override fun onActionClicked(widget: STRWidgetController, url: String, payload: STRPayload) = log("onActionClicked $url $payload")
        // Only this callback gets a nullable widget, and it is not used in the log line.
        override fun onVisibilityChange(widget: STRWidgetController?, isVisible: Boolean) = log("onVisibilityChange $isVisible")
    }

    private val productListener = object : STRProductListener {
        override fun onProductEvent(widget: STRWidgetController, event: STRProductEvent) = log("onProductEvent $event")
        // onFail is never called, so every cart update looks successful to the widget. A null
        // onSuccess is skipped.
        override fun onUpdateCart(widget: STRWidgetController, item: STRCartItem?, onSuccess: (() -> Unit)?, onFail: ((String?) -> Unit)?) {
            log("onUpdateCart $item")
            onSuccess?.invoke()
        }
        // The wishlist callback behaves the same way: it logs, then invokes onSuccess if one is
        // given.
        override fun onUpdateWishlist(widget: STRWidgetController, event: STRProductEvent, item: STRProductItem?, onSuccess: (() -> Unit)?, onFail: ((String?) -> Unit)?) {
            log("onUpdateWishlist $event $item")
            onSuccess?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val server = intent.getStringExtra("server") ?: "http://127.0.0.1:8787"
        val provider = STRPlacementDataProvider(this).apply {
            listener = object : STRDataProviderListener {
                override fun onLoad(payload: STRDataPayload, dataSource: STRDataSource) = log("onLoad $payload $dataSource")
                override fun onLoadFail(errorMessage: String) = log("onLoadFail $errorMessage")
            }
            productListener = object : STRDataProviderProductListener {
                override fun onHydration(products: List<STRProductInformation>) = log("onHydration $products")
            }
            config = STRPlacementConfig.Builder()
                .setNetworkConfig(STRNetworkConfig("$server/placement/{token}", "$server/analytics/{token}", "$server/product/{token}"))
                .setUserData(mapOf("user_name" to "Ada"))
                .setRetailMediaConfig(STRRetailMediaToolsConfig("$server/retail", "example", "groups", "stories", "example-store", "$server/retail-analytics"))
                .build(intent.getStringExtra("token") ?: "multi")
        }
        // The "compose" extra defaults to false, so the STRPlacementView path is used unless the
        // extra is set.
        val content = if (intent.getBooleanExtra("compose", false)) {
            ComposeView(this).apply { setContent { StorylyPlacement(provider, listener = listener, productListener = productListener) } }
        } else {
            // The listeners are assigned on the view after construction. In the Compose path they
            // are passed as arguments instead.
            STRPlacementView(this, provider).also {
                it.listener = listener
                it.productListener = productListener
            }
        }
        // The placement is wrapped in a FrameLayout and fills it in both width and height.
        setContentView(FrameLayout(this).apply { addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) })
    }

    companion object {
        /**
         * RunExample sends ShadowLog to System.out, so lines tagged this way show up in the test
         * run's output.
         */
        const val TAG = "StorylyExample"
    }
}
