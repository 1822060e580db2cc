/*
 * Declares an abstract subtype of BannerLayerComponentFactory that adds no members.
 */
package com.fentavio.storyly.banner.data;

public abstract class BaseItem extends BannerLayerComponentFactory {}
