/*
 * Holds a plain and a filled wishlist icon id as an immutable int pair. Equality, hashing and the
 * text form all use both fields, so two instances with the same ids are interchangeable as map
 * keys.
 */
package com.fentavio.storyly.videofeed.data;

public final class WishlistIconResource {
    public final int wishlistIcon;
    public final int wishlistFilledIcon;

    public WishlistIconResource(int wishlistIcon, int wishlistFilledIcon) {
        this.wishlistIcon = wishlistIcon;
        this.wishlistFilledIcon = wishlistFilledIcon;
    }

    @java.lang.Override()
    public final java.lang.String toString() {
        // Example output: WishlistIconResource(wishlistIcon=2, wishlistFilledIcon=3).
        return new StringBuilder("WishlistIconResource(wishlistIcon=").append(wishlistIcon).append(", wishlistFilledIcon=")
                .append(wishlistFilledIcon).append(')').toString();
    }

    @java.lang.Override()
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so ids 2 and 3 hash to 2×31+3=65; swapping
        // the ids gives 3×31+2=95, which keeps order significant.
        int result = Integer.hashCode(wishlistIcon) * 31;
        return Integer.hashCode(wishlistFilledIcon) + result;
    }

    @java.lang.Override()
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof check rejects null and any other type before the cast below.
        if (!(other instanceof WishlistIconResource)) {
            return false;
        }
        WishlistIconResource resource = (WishlistIconResource) other;
        if (wishlistIcon != resource.wishlistIcon) {
            return false;
        }
        if (wishlistFilledIcon != resource.wishlistFilledIcon) {
            return false;
        }
        return true;
    }
}
