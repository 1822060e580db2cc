/*
 * Names the two banner layouts, SlideShow and Carousel, each with the lowercase string that
 * TemplateTypeSerializer maps it to and from. The descriptor is registered as BannerTemplate.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = TemplateTypeSerializer.class)
public enum TemplateType {
    SlideShow("slideshow"),
    Carousel("carousel");

    /**
     * This is the serialized form, the constant name in lower case, for example SlideShow becomes
     * slideshow.
     */
    public final String value;

    TemplateType(String textValue) {
        this.value = textValue;
    }

    public static final TemplateTypeSerializer Companion = new TemplateTypeSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("BannerTemplate", PrimitiveKind.STRING.INSTANCE);
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, TemplateTypeLambda.instance);
}
