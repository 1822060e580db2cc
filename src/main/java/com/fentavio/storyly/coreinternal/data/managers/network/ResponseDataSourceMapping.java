/*
 * Maps each response data source, indexed by ordinal, to a fixed case number 1 to 4 for switch
 * statements.
 */
package com.fentavio.storyly.coreinternal.data.managers.network;

public abstract class ResponseDataSourceMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the enum; constants missing at runtime are skipped and keep 0.
        int[] mapping = new int[ResponseDataSource.values().length];
        try {
            mapping[ResponseDataSource.Network.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResponseDataSource.Local.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResponseDataSource.ETag.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResponseDataSource.Cache.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
