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
internal class BannerItem(
    val itemId: String,
    val name: String?,
    val altText: String?,
    val shareType: ShareType?,
    var duration: Long?,
    val endDate: Long?,
    val conditions: List<List<BannerCondition>>?,
    val previewUrl: String?,
    val userFields: List<String>?,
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
     * On the first read of value, gives the media already resolved for this item (a processed
     * copy carries its source's), else decodes the whole rawData object as BannerItemMedia through
     * DecodeBannerLambda, which also keeps the result in media. A decoding failure gives null.
     */
    val lazyTrackingData: Lazy<BannerItemMedia?> = lazy { media ?: DecodeBannerLambda(this)() }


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

    var attributes: Map<String, String>? = null

    /**
     * Create a BannerSlide from a BannerItem.
     */
    fun toBannerSlide(): BannerSlide {
        // With no media, actionUrl and componentList are both null. Otherwise each layer, and
        // each layer inside a container (its background first, then its children), asks its own
        // content to build its component, and mapNotNullTo drops layers whose content returns
        // null, as containers do.
        fun flatten(layer: BannerLayerItem?): List<BannerLayerItem> {
            if (layer == null) return emptyList()
            val container = layer.layer as? ContainerLayer ?: return listOf(layer)
            return listOf(layer) + flatten(container.bgLayer) + (container.layers ?: emptyList()).flatMap { flatten(it) }
        }
        return BannerSlide(
            uniqueId = itemId,
            index = index,
            name = name,
            actionUrl = media?.url,
            actionProducts = null,
            componentList = media?.layers?.flatMap { flatten(it) }?.mapNotNullTo(ArrayList<BannerComponent>()) {
                it.layer.createComponent(it)
            },
            currentTime = timestamp
        )
    }

    override fun toString(): String =
        "BannerItem(" +
            "id=$itemId, " +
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
        var result = itemId.hashCode()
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

        if (itemId != other.itemId) return false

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
