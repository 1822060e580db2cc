/*
 * The text of a product card layer, over the bottom of its image: the product's title and price.
 * The product is the first one the data pipeline hydrated for the layer; without one, the card's
 * own title and price (and struck old price) are shown.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.data.StorylyProductCardLayer
import com.fentavio.storyly.storybar.ui.presenter.layer.storylyProductList.ProductItemView

@SuppressLint("ViewConstructor")
internal class ProductCardInfo(context: Context, item: StorylyLayerItem, card: StorylyProductCardLayer) : LinearLayout(context) {
    internal val titleView = TextView(context)
    internal val priceView = TextView(context)

    init {
        orientation = VERTICAL
        setBackgroundColor(card.backgroundColor?.color ?: Color.WHITE)
        val product = item.storylyProductLayerItem?.items()?.flatten()?.firstOrNull()
        titleView.text = product?.title ?: card.title
        titleView.setTextColor(card.titleColor?.color ?: Color.BLACK)
        priceView.text = product?.let {
            if (it.hasTwoPrice()) "${ProductItemView.priceText(it)}  ${ProductItemView.oldPriceText(it)}" else ProductItemView.priceText(it)
        } ?: listOfNotNull(card.price, card.oldPrice).joinToString("  ")
        priceView.setTextColor(card.priceColor?.color ?: Color.BLACK)
        addView(titleView)
        addView(priceView)
    }
}
