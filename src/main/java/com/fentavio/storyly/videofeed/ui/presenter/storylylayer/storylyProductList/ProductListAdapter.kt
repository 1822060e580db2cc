/*
 * Feeds the catalog list: one ProductItemView per product group, showing the group's first product
 * and sized to the layer height. A tap on an item reports the item's group through onProductClick;
 * wishlist taps and toasts go to the view's callbacks.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.videofeed.config.VideoFeedConfig

internal class ProductListAdapter(
    private val config: VideoFeedConfig
) : RecyclerView.Adapter<ProductViewHolder>() {

    internal var items: MutableList<List<STRProductItem>> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    internal var productListItemEntity: ProductEntity? = null
    internal var componentHeight: Int = 0
    internal var onProductClick: (List<STRProductItem>) -> Unit = NoOpListConsumer
    internal var onWishlistUpdate: ((STRProductAnalyticsEvent, STRProductItem, () -> Unit, (String) -> Unit) -> Unit)? = null
    internal var onShowToast: ((String, Int?) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(ProductItemView(parent.context, config))

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val group = items[position]
        val view = holder.productView as ProductItemView
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, componentHeight)
        view.onWishlistUpdate = onWishlistUpdate
        view.onShowToast = onShowToast
        view.updateProduct(group.firstOrNull(), productListItemEntity, false)
        view.setOnClickListener { onProductClick(group) }
    }
}
