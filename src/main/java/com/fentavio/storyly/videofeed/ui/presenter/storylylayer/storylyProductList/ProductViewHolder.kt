/*
 * Holds one catalog item view.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter and the layer cast productView to ProductItemView before they use it.
 */
internal class ProductViewHolder(val productView: View) : RecyclerView.ViewHolder(productView)
