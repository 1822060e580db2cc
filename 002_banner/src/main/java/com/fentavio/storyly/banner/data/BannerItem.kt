/*
 * Holds one banner decoded from JSON together with the display state set on it afterwards: list
 * position, timestamp, resolved media, lock and hide flags, and attributes. The constructor values
 * are fixed at decode time; the mutable state is filled in later and read by toBannerSlide, which
 * copies id, index, name, media url, the components built from the media layers, and timestamp
 * into a BannerSlide. equals and hashCode look only at constructor values, so the later display
 * state never affects equality.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * A banner object with its raw data and display state.
 */
@Serializable(with = BannerSerializer::class)
class BannerItem(
    val id: String,
    val name: String?,
    val altText: String?,
    val shareType: ShareType?,
    var duration: Long?,
    val endDate: Long?,
    val conditions: ArrayList<BannerCondition>?,
    val previewUrl: String?,
    val userFields: ArrayList<*>?,
    val rawData: JsonObject
) {

    /**
     * The map is created empty on the first read of value and the same instance is returned after
     * that.
     */
    val lazyProducts: Lazy<HashMap<String, String>> = lazy {
        HashMap()
    }
    /**
     * Decodes the whole rawData object as BannerTrackingData on the first read of value, using the
     * default Json instance. Any decoding exception is thrown at that read, not when the item is
     * built.
     */
    val lazyTrackingData: Lazy<BannerTrackingData?> = lazy {
        Json.decodeFromJsonElement<BannerTrackingData>(rawData)
    }

    private val hash: Int by lazy {
        arrayListOf(
            rawData,
            null,
            rawData.toString(),
        ).hashCode()
    }

    /**
     * Stays -1 until a position is assigned, and toBannerSlide copies it as it stands.
     */
    var index: Int = -1

    var timestamp: Long = 0L
    var media: BannerItemMedia? = null
    var isLocked: Boolean = false
    var isHidden: Boolean = false

    var attributes: LinkedHashMap<String, String>? = null

    /**
     * Create a BannerSlide from a BannerItem.
     */
    fun toBannerSlide(): BannerSlide {
        // With no media, mediaUrl and components are both null. Otherwise each layer asks its own
        // componentFactory to build its component, and mapNotNullTo drops layers whose factory
        // returns null. Three layers where one factory returns null give a list of two.
        return BannerSlide(
            itemId = id,
            index = index,
            name = name,
            mediaUrl = media?.url,
            products = null,
            components = media?.layers?.mapNotNullTo(ArrayList<BannerComponent>()) { layer ->
                layer?.let { it.componentFactory.createComponent(it) }
            },
            timestamp = timestamp
        )
    }

    override fun toString(): String =
        "BannerItem(" +
            "id=$id, " +
            "name=$name, " +
            "altText=$altText, " +
            "shareType=$shareType, " +
            "duration=$duration, " +
            "endDate=$endDate, " +
            "conditions=$conditions, " +
            "previewUrl=$previewUrl, " +
            "userFields=$userFields, " +
            "products=null, " +
            "rawData=$rawData)"

    /**
     * Combines the constructor fields with the usual 31 multiplier, using 0 for a null field.
     * duration is a var and is included, so changing it changes the hash of an item already held
     * in a hash set.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (altText?.hashCode() ?: 0)
        result = 31 * result + (shareType?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (conditions?.hashCode() ?: 0)
        result = 31 * result + (previewUrl?.hashCode() ?: 0)
        result = 31 * result + (userFields?.hashCode() ?: 0)
        result = 31 * result + (null?.hashCode() ?: 0)
        result = 31 * result + rawData.hashCode()
        return result
    }

    /**
     * Compares the same fields that hashCode uses. The lists are compared by content, so two
     * separately decoded items with identical data are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerItem) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (altText != other.altText) return false
        if (shareType != other.shareType) return false
        if (duration != other.duration) return false
        if (endDate != other.endDate) return false
        if (conditions != other.conditions) return false
        if (previewUrl != other.previewUrl) return false
        if (userFields != other.userFields) return false
        // products are always null on both sides
        if (null != null) return false
        if (rawData != other.rawData) return false

        return true
    }

    companion object {
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BannerItem", PrimitiveKind.STRING)
        val serializer = BannerSerializer()
    }

}
