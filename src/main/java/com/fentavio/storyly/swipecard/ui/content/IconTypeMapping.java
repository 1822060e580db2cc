/*
 * Builds two tables that turn enum ordinals into case numbers: one for the four SwipeCardIconType
 * shapes and one for the six SwipeCardCartIconType shapes. Code switching on an icon type looks up
 * its ordinal here to pick the branch, and any constant not listed reads 0.
 */
package com.fentavio.storyly.swipecard.ui.content;

import com.fentavio.storyly.swipecard.data.model.SwipeCardCartIconType;
import com.fentavio.storyly.swipecard.data.model.SwipeCardIconType;

// Ordinal lookup tables for switches over SwipeCardIconType and SwipeCardCartIconType.
public abstract class IconTypeMapping {
    /**
     * Hand is 1, Heart is 2, Close is 3 and Star is 4.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Cart is 1, CartPlus 2, Basket 3, BasketPlus 4, Bag 5 and BagPlus 6.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        // One slot per constant, so indexing by any constant's ordinal stays in range.
        int[] iArr = new int[SwipeCardIconType.values().length];
        // Each assignment has its own try, so a constant missing at runtime leaves only its slot
        // at 0 while the others still fill.
        try {
            iArr[SwipeCardIconType.Hand.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SwipeCardIconType.Heart.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SwipeCardIconType.Close.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[SwipeCardIconType.Star.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
        // This second table is sized to its own enum, since the two enums can have different
        // numbers of constants.
        int[] iArr2 = new int[SwipeCardCartIconType.values().length];
        try {
            iArr2[SwipeCardCartIconType.Cart.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[SwipeCardCartIconType.CartPlus.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[SwipeCardCartIconType.Basket.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[SwipeCardCartIconType.BasketPlus.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[SwipeCardCartIconType.Bag.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // BagPlus takes the highest case, 6.
            iArr2[SwipeCardCartIconType.BagPlus.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = iArr2;
    }
}
