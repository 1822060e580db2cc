/*
 * Holds a parsed canvas widget: optional id, title and button fields, its media items and a style.
 * Decoding goes through CanvasDataSerializer, which the annotation names and SERIALIZER also
 * exposes.
 */
package com.fentavio.storyly.canvas.data.model

import com.fentavio.storyly.coreinternal.data.model.WidgetData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = CanvasDataSerializer::class)
internal data class CanvasData(
    val canvasId: Int?,
    val items: ArrayList<CanvasMediaItem>,
    val title: String?,
    val buttonText: String?,
    val buttonUrl: String?,
    val style: CanvasStyleData
) : WidgetData {
    companion object {
        val SERIALIZER: KSerializer<CanvasData> = CanvasDataSerializer()
        /**
         * CanvasDataSerializer reports this string-kind primitive descriptor as its own.
         */
        val DESCRIPTOR: SerialDescriptor = PrimitiveSerialDescriptor("CanvasData", PrimitiveKind.STRING)
    }
}
