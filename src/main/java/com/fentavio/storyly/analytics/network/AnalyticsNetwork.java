/*
 * Exposes one AnalyticsClient, created once when the class loads, through a public static field.
 */
package com.fentavio.storyly.analytics.network;

public abstract class AnalyticsNetwork {

    public static final AnalyticsClient instance = new AnalyticsClient();

}
