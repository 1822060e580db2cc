/*
 * Creates a ProductListView and wires each of its callbacks to the ProductListLayer presenter.
 * Interaction and wishlist events pass straight through to the presenter. Toast requests inflate
 * and show a custom toast. Product clicks first record an analytics reaction and then dispatch the
 * user action.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.UserActionDispatcher
import com.fentavio.storyly.videofeed.util.ScreenUtils
import kotlinx.serialization.json.JsonObject

internal class ProductListViewFactory(
    private val context: Context,
    private val presenter: ProductListLayer
) : () -> ProductListView {
    override fun invoke(): ProductListView =
        ProductListView(
            context,
            config = presenter.config
        ).apply {
            // These must be assigned here because the view declares them lateinit and calls them
            // on its first scroll.
            onUserInteractionStarted = presenter.onUserInteractionStarted
            onUserInteractionEnded = presenter.onUserInteractionEnded
            onWishlistUpdate =  { analyticsEvent, item, addToWishlist, showToast ->
                presenter.onWishlistUpdate.invoke(analyticsEvent, item, addToWishlist, showToast)
            }

            // Any toast the presenter still holds is cancelled first, so only one shows at a time.
            // The new toast is stored on the presenter so the next request can cancel it.
            onShowToast = { key, icon ->
                presenter.toast?.cancel()
                val toastView: View =
                    LayoutInflater.from(context).inflate(R.layout.notification_toast_view, null)
                (toastView.findViewById(R.id.toast_text) as TextView).text = key
                val toastImage = toastView.findViewById(R.id.toast_image) as ImageView
                icon?.let {
                    // With a null icon, the image view keeps whatever the inflated layout gives
                    // it.
                    toastImage.setImageResource(it)
                }

                presenter.toast = Toast(context)
                presenter.toast?.duration = Toast.LENGTH_SHORT
                presenter.toast?.setGravity(
                    (Gravity.CENTER_HORIZONTAL or Gravity.FILL_HORIZONTAL) or Gravity.TOP,
                    0,
                    ScreenUtils.dpToPx(16).toInt()
                )
                presenter.toast?.view = toastView
                presenter.toast?.show()
            }

            // The analytics reaction is sent before dispatch. The dispatcher gets the first
            // product's URL, which is null for an empty list, together with the whole list.
            onProductClick = { products ->
                presenter.storylyLayerItem.storylyLayer.toFeedComponent(presenter.storylyLayerItem)?.let {
                    presenter.onUserReaction.invoke(AnalyticsEvent2.ProductCatalogClicked, presenter.storylyLayerItem, it, JsonObject(emptyMap()), null)
                }

                UserActionDispatcher.dispatchUserAction(
                    presenter,
                    presenter.storylyLayerItem,
                    products.firstOrNull()?.url,
                    products
                )
            }
        }
}
