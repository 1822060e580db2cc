/*
 * Lists a product's variant choices: one row per variant name (e.g. "Color", "Size") with one chip
 * per value, in the variants' order. The chips of the shown product are marked as chosen; a tap on
 * another chip reports that variant to onVariantSelected.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.variant

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.core.data.model.product.STRProductVariant
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.util.ScreenUtils

internal class ProductVariantView(
    context: Context,
    private val config: VideoFeedConfig?,
    private val onVariantSelected: (STRProductVariant) -> Unit
) : LinearLayout(context) {

    /**
     * The chips on screen, by variant, so tests and the panel can find the chosen ones.
     */
    internal val chips = LinkedHashMap<STRProductVariant, TextView>()

    init {
        orientation = VERTICAL
    }

    /**
     * Rebuilds the rows from all variants offered by the product group; the variants in selected
     * are shown as chosen.
     */
    fun setup(variants: List<STRProductVariant>, selected: List<STRProductVariant>) {
        removeAllViews()
        chips.clear()
        val padding = ScreenUtils.dpToPx(8).toInt()
        variants.distinctBy { it.name to it.value }
            .sortedWith(ProductVariantComparator(nullsLast(naturalOrder<Int>())))
            .groupBy { it.name }
            .forEach { (name, values) ->
                addView(AppCompatTextView(context).apply {
                    text = name
                    setTextColor(Color.parseColor("#616161"))
                    setPadding(0, padding, 0, padding / 2)
                })
                val row = LinearLayout(context).apply { orientation = HORIZONTAL }
                values.forEach { variant ->
                    val isChosen = selected.any { it.name == variant.name && it.value == variant.value }
                    val chip = chip(variant, isChosen, padding)
                    chips[variant] = chip
                    row.addView(chip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                        marginEnd = padding
                    })
                }
                addView(HorizontalScrollView(context).apply {
                    isHorizontalScrollBarEnabled = false
                    addView(row)
                })
            }
    }

    private fun chip(variant: STRProductVariant, isChosen: Boolean, padding: Int): TextView =
        AppCompatTextView(context).apply {
            text = variant.value
            gravity = Gravity.CENTER
            isSelected = isChosen
            setPadding(padding * 2, padding, padding * 2, padding)
            setTextColor(if (isChosen) Color.parseColor("#212121") else Color.parseColor("#9E9E9E"))
            setTypeface(typeface, if (isChosen) Typeface.BOLD else Typeface.NORMAL)
            background = GradientDrawable().apply {
                cornerRadius = padding.toFloat()
                setStroke(ScreenUtils.dpToPx(if (isChosen) 2 else 1).toInt(),
                    if (isChosen) Color.parseColor("#212121") else Color.parseColor("#BDBDBD"))
            }
            setOnClickListener { if (!isChosen) onVariantSelected(variant) }
        }
}
