/*
 * Pieces of the product catalog layer (StorylyProductLayer): its style (Entity), the factories of
 * its row and fading frame, the row (ProductRecyclerView: one card per product group, the group's
 * first product) and the row's view holder.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer.storylyProductList

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.storybar.ui.presenter.product.FadingEdgeLayout

/** The catalog's colours, what its cards show, and the layer's product data. */
internal data class Entity(
    val textColor: Int,
    val backgroundColor: Int,
    val borderColor: Int,
    val titleColor: Int,
    val priceColor: Int,
    val salesPriceColor: Int,
    val lowerPriceColor: Int,
    val productsTitle: String,
    val showPrice: Boolean,
    val showTitle: Boolean,
    val showLowestPrice: Boolean,
    val wishlisted: Boolean,
    val productName: String?,
    val productUrl: String?,
    val productStyle: String?,
)

internal class RecyclerViewFactory(private val context: Context, private val layer: StorylyProductLayer) : () -> ProductRecyclerView {
    override fun invoke() = ProductRecyclerView(context, layer)
}

internal class FadingEdgeFactory(private val context: Context) : () -> FadingEdgeLayout {
    override fun invoke() = FadingEdgeLayout(context)
}

internal class ProductViewHolder(val productItemView: ProductItemView?) : RecyclerView.ViewHolder(productItemView!!)

/** The catalog's horizontal row of product cards. */
internal class ProductRecyclerView(context: Context, private val layer: StorylyProductLayer) : RecyclerView(context) {
    private var entity: Entity? = null
    private var products: List<STRProductItem> = emptyList()

    /** Height of the cards in pixels. */
    var componentHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = ProductAdapter()
    }

    fun setupEntity(entity: Entity) {
        this.entity = entity
    }

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    fun setup(productGroups: List<List<STRProductItem>>) {
        products = productGroups.mapNotNull { it.firstOrNull() }
        adapter?.notifyDataSetChanged()
    }

    private inner class ProductAdapter : Adapter<ProductViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductViewHolder(
            ProductItemView(parent.context, layer).apply {
                layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, componentHeight)
            }
        )

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            holder.productItemView?.entity = entity
            holder.productItemView?.bind(products[position], position, false)
        }

        override fun getItemCount() = products.size
    }
}
