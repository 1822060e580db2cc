/*
 * Sorts Story items in ascending sortKey order; compareValues places a null key before any
 * non-null key.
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
        return ComparisonsKt.compareValues(((Story) a).sortKey, ((Story) b).sortKey);
    }
}
