/*
 * Sorts Story items in ascending order (the ad's priority).
 */
package com.fentavio.storyly.retailmedia.provider.retailmediatools;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders {@link Story} items by their sort key.
 */
public final class ItemComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((Story) a).getOrder(), ((Story) b).getOrder());
    }
}
