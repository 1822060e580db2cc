/*
 * Turns a product item's price into display text through an optional price formatter. One method
 * gives the current price and the other gives the lowest price. Both return the caller's fallback
 * when there is no item, and an empty string instead of null whenever formatting gives nothing.
 * The class extends Layer but holds only static helpers.
 */
package com.fentavio.storyly.videofeed.data;

import com.fentavio.storyly.core.data.model.product.STRProductItem;
import com.fentavio.storyly.core.util.formatter.STRPriceFormatter;

public abstract class ProductPriceFormatter extends StorylyLayer {

    public ProductPriceFormatter() {
        super();
    }

    // Formats the sales price if set, else the regular price; uses fallback when there is no item
    public static String formatCurrentPrice(STRProductItem item, STRPriceFormatter formatter, String fallback) {
        // A null item yields the fallback, or an empty string when the fallback is also null; once
        // an item exists the fallback is never used.
        if (item == null) {
            if (fallback == null) {
                return "";
            }
            return fallback;
        }
        Float salesPrice;
        String formatted;
        // A present sales price wins, e.g. sales price 8.0 and price 10.0 format 8.0; the item's
        // currency goes along in both cases.
        if (formatter != null && (formatted = formatter.format((salesPrice = item.getSalesPrice()) != null
                ? salesPrice.floatValue() : item.getPrice(), item.getCurrency())) != null) {
            return formatted;
        }
        String formattedPrice;
        // This is reached with no formatter or a null result for the chosen price. A retry with
        // the regular price can still give text.
        if (formatter != null) {
            formattedPrice = formatter.format(item.getPrice(), item.getCurrency());
        } else {
            formattedPrice = null;
        }
        if (formattedPrice == null) {
            return "";
        }
        return formattedPrice;
    }

    // Formats the lowest price for items with two prices; uses fallback when there is no item
    public static String formatLowestPrice(STRProductItem item, STRPriceFormatter formatter, String fallback) {
        if (item == null) {
            if (fallback == null) {
                return "";
            }
            return fallback;
        }
        // Items without two prices give an empty string rather than the fallback.
        if (!item.hasTwoPrice()) {
            return "";
        }
        String formatted;
        if (formatter != null && (formatted = formatter.format(item.getLowestPrice(), item.getCurrency())) != null) {
            return formatted;
        }
        String formattedPrice;
        // If the lowest price formats to null, the regular price is tried before settling on an
        // empty string.
        if (formatter != null) {
            formattedPrice = formatter.format(item.getPrice(), item.getCurrency());
        } else {
            formattedPrice = null;
        }
        if (formattedPrice == null) {
            return "";
        }
        return formattedPrice;
    }
}
