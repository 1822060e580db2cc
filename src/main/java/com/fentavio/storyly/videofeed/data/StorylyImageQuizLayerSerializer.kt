/*
 * Converts StorylyImageQuizLayer to and from a 19-element structure keyed by short wire names,
 * where only q_o_images is required. serialize writes element 0 unconditionally and writes every
 * other element only when the format asks for defaults or the value differs from its default.
 * deserialize fills one slot per element plus a bitmask of the indices it actually read, then
 * hands the mask and all slots to a StorylyImageQuizLayer constructor. The element index is shared
 * by the descriptor, both directions, childSerializers and the typeSerializers array, so adding,
 * removing or reordering an element means changing all of them together.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Internal serialization APIs are opted into because GeneratedSerializer and
 * PluginGeneratedSerialDescriptor belong to them.
 */
@OptIn(InternalSerializationApi::class)
internal object StorylyImageQuizLayerSerializer : GeneratedSerializer<StorylyImageQuizLayer> {
    /**
     * The element count passed here must equal the number of addElement calls, and the order of
     * those calls fixes each key's index; the second addElement argument marks the element as
     * optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.fentavio.storyly.videofeed.data.StorylyImageQuizLayer",
        this,
        19
    ).also { desc ->
        desc.addElement("q_o_images", false)
        // Every key from here on is optional, so it may be missing from input and may be left out
        // on output when it holds its default.
        desc.addElement("q_title", true)
        desc.addElement("q_o_texts", true)
        desc.addElement("q_alt_texts", true)
        desc.addElement("q_answer", true)
        desc.addElement("q_o_votes", true)
        desc.addElement("q_bg_color", true)
        desc.addElement("q_title_color", true)
        desc.addElement("q_title_bg_color", true)
        desc.addElement("c_o_b_color", true)
        desc.addElement("w_o_i_b_color", true)
        desc.addElement("p_b_border_color", true)
        desc.addElement("p_b_s_b_color", true)
        desc.addElement("i_q_b_color", true)
        desc.addElement("is_bold", true)
        desc.addElement("is_italic", true)
        desc.addElement("is_result", true)
        desc.addElement("r_p_v", true)
        desc.addElement("options", true)
    }

    /**
     * Each optional element is guarded by the same test: shouldEncodeElementDefault lets the
     * format force defaults to be written, otherwise the element is written only when it differs
     * from the default that the guard compares against.
     */
    override fun serialize(encoder: Encoder, value: StorylyImageQuizLayer) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Only indices 0, 2, 3, 5 and 18 are looked up in this array; the other elements use
        // built-in or ColorWrapper serializers.
        @Suppress("UNCHECKED_CAST")
        val serializers = StorylyImageQuizLayer.typeSerializers as Array<KSerializer<Any>>
        // q_o_images is required, so it is written with no default check and with the non-nullable
        // variant.
        output.encodeSerializableElement(descriptor, 0, serializers[0], value.oImages)

        // The default title is the empty string: with a format that skips defaults, a title of ""
        // produces no q_title key at all.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.title != "") {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.title)
        }

        // These list and Int elements default to null and are written only when non-null.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.oTexts != null) {
            output.encodeNullableSerializableElement(descriptor, 2, serializers[2], value.oTexts)
        }

        if (output.shouldEncodeElementDefault(descriptor, 3) || value.altTexts != null) {
            output.encodeNullableSerializableElement(descriptor, 3, serializers[3], value.altTexts)
        }

        if (output.shouldEncodeElementDefault(descriptor, 4) || value.answer != null) {
            output.encodeNullableSerializableElement(descriptor, 4, Int.serializer(), value.answer)
        }

        if (output.shouldEncodeElementDefault(descriptor, 5) || value.oVotes != null) {
            output.encodeNullableSerializableElement(descriptor, 5, serializers[5], value.oVotes)
        }

        // All eight color elements default to null and share ColorWrapper.serializer.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.bgColor != null) {
            output.encodeNullableSerializableElement(descriptor, 6, ColorWrapper.serializer, value.bgColor)
        }

        if (output.shouldEncodeElementDefault(
                descriptor,
                7
            ) || value.titleColor != null
        ) {
            output.encodeNullableSerializableElement(descriptor, 7, ColorWrapper.serializer, value.titleColor)
        }

        if (output.shouldEncodeElementDefault(
                descriptor,
                8
            ) || value.titleBgColor != null
        ) {
            output.encodeNullableSerializableElement(descriptor, 8, ColorWrapper.serializer, value.titleBgColor)
        }

        if (output.shouldEncodeElementDefault(
                descriptor,
                9
            ) || value.cOBColor != null
        ) {
            output.encodeNullableSerializableElement(descriptor, 9, ColorWrapper.serializer, value.cOBColor)
        }

        if (output.shouldEncodeElementDefault(
                descriptor,
                10
            ) || value.wOIBColor != null
        ) {
            output.encodeNullableSerializableElement(descriptor, 10, ColorWrapper.serializer, value.wOIBColor)
        }

        if (output.shouldEncodeElementDefault(
                descriptor,
                11
            ) || value.pBBorderColor != null
        ) {
            output.encodeNullableSerializableElement(descriptor, 11, ColorWrapper.serializer, value.pBBorderColor)
        }

        if (output.shouldEncodeElementDefault(
                descriptor,
                12
            ) || value.pBSBColor != null
        ) {
            output.encodeNullableSerializableElement(descriptor, 12, ColorWrapper.serializer, value.pBSBColor)
        }

        if (output.shouldEncodeElementDefault(
                descriptor,
                13
            ) || value.iQBColor != null
        ) {
            output.encodeNullableSerializableElement(descriptor, 13, ColorWrapper.serializer, value.iQBColor)
        }

        // The default for is_bold is true, so the test is inverted: isBold = false is written,
        // isBold = true is omitted unless defaults are forced.
        if (output.shouldEncodeElementDefault(
                descriptor,
                14
            ) || !value.isBold
        ) {
            output.encodeBooleanElement(descriptor, 14, value.isBold)
        }

        // is_italic and is_result default to false, so only a true value is written.
        if (output.shouldEncodeElementDefault(
                descriptor,
                15
            ) || value.isItalic
        ) {
            output.encodeBooleanElement(descriptor, 15, value.isItalic)
        }

        if (output.shouldEncodeElementDefault(
                descriptor,
                16
            ) || value.isResult
        ) {
            output.encodeBooleanElement(descriptor, 16, value.isResult)
        }

        // r_p_v is a nullable Boolean whose default is null, unlike the three plain Booleans
        // before it.
        if (output.shouldEncodeElementDefault(
                descriptor,
                17
            ) || value.rPV != null
        ) {
            output.encodeNullableSerializableElement(descriptor, 17, Boolean.serializer(), value.rPV)
        }

        // Options default to the option texts when present, otherwise to the option images
        val defaultOptions = if (!value.oTexts.isNullOrEmpty()) value.oTexts else value.oImages
        // The comparison uses list equality on contents, e.g. oTexts = ["a","b"] and options =
        // ["a","b"] leaves options out, while oTexts = [] with options equal to oImages also
        // leaves it out.
        if (output.shouldEncodeElementDefault(descriptor, 18) || value.options != defaultOptions) {
            output.encodeSerializableElement(descriptor, 18, serializers[18], value.options)
        }
        // endStructure closes the structure opened by beginStructure and must come after the last
        // element.
        output.endStructure(descriptor)
    }

    /**
     * Decoding runs in one of two modes chosen by the decoder, and both end in the same
     * constructor call.
     */
    override fun deserialize(decoder: Decoder): StorylyImageQuizLayer {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        @Suppress("UNCHECKED_CAST")
        val serializers = StorylyImageQuizLayer.typeSerializers as Array<KSerializer<Any>>
        // One slot per element index holds the decoded value, left as null when the element never
        // appears.
        var input0: Any? = null
        var input1: Any? = null
        var input2: Any? = null
        var input3: Any? = null
        var input4: Any? = null
        var input5: Any? = null
        var input6: Any? = null
        var input7: Any? = null
        var input8: Any? = null
        var input9: Any? = null
        var input10: Any? = null
        var input11: Any? = null
        var input12: Any? = null
        var input13: Any? = null
        // The three plain Boolean slots start as false, so an absent element and a decoded false
        // look the same without the flags.
        var input14: Boolean = false
        var input15: Boolean = false
        var input16: Boolean = false
        var input17: Any? = null
        var input18: Any? = null
        // Bit i is set once element i is decoded; 19 bits fit in an Int. With only q_o_images and
        // is_bold present, flags = 0b1 | 0b100000000000000 = 16385.
        var flags = 0

        // When the decoder reports sequential mode, every element arrives in index order, so all
        // 19 are read and flags ends at 0b1111111111111111111 = 524287.
        if (dec.decodeSequentially()) {
            // The current slot value is passed as the previous value, which is null on this single
            // pass.
            input0 = dec.decodeSerializableElement(descriptor, 0, serializers[0], input0)
            flags = flags or 0b1
            input1 =
                dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), input1)
            flags = flags or 0b10
            input2 = dec.decodeNullableSerializableElement(descriptor, 2, serializers[2], input2)
            flags = flags or 0b100
            input3 = dec.decodeNullableSerializableElement(descriptor, 3, serializers[3], input3)
            flags = flags or 0b1000
            input4 = dec.decodeNullableSerializableElement(descriptor, 4, Int.serializer(), input4)
            flags = flags or 0b10000
            input5 = dec.decodeNullableSerializableElement(descriptor, 5, serializers[5], input5)
            flags = flags or 0b100000
            input6 = dec.decodeNullableSerializableElement(descriptor, 6, ColorWrapper.serializer, input6)
            flags = flags or 0b1000000
            input7 = dec.decodeNullableSerializableElement(descriptor, 7, ColorWrapper.serializer, input7)
            flags = flags or 0b10000000
            input8 = dec.decodeNullableSerializableElement(descriptor, 8, ColorWrapper.serializer, input8)
            flags = flags or 0b100000000
            input9 = dec.decodeNullableSerializableElement(descriptor, 9, ColorWrapper.serializer, input9)
            flags = flags or 0b1000000000
            input10 = dec.decodeNullableSerializableElement(descriptor, 10, ColorWrapper.serializer, input10)
            flags = flags or 0b10000000000
            input11 = dec.decodeNullableSerializableElement(descriptor, 11, ColorWrapper.serializer, input11)
            flags = flags or 0b100000000000
            input12 = dec.decodeNullableSerializableElement(descriptor, 12, ColorWrapper.serializer, input12)
            flags = flags or 0b1000000000000
            input13 = dec.decodeNullableSerializableElement(descriptor, 13, ColorWrapper.serializer, input13)
            flags = flags or 0b10000000000000
            // The three Booleans are read with the primitive element call and never as null.
            input14 = dec.decodeBooleanElement(descriptor, 14)
            flags = flags or 0b100000000000000
            input15 = dec.decodeBooleanElement(descriptor, 15)
            flags = flags or 0b1000000000000000
            input16 = dec.decodeBooleanElement(descriptor, 16)
            flags = flags or 0b10000000000000000
            input17 = dec.decodeNullableSerializableElement(descriptor, 17, Boolean.serializer(), input17)
            flags = flags or 0b100000000000000000
            input18 = dec.decodeSerializableElement(descriptor, 18, serializers[18], input18)
            flags = flags or 0b1000000000000000000
        } else {
            // In the keyed mode the decoder reports indices in input order, skipping absent ones,
            // until DECODE_DONE; each branch stores the value and sets that index's bit.
            loop@ while (true) {
                val i = dec.decodeElementIndex(descriptor)
                // Any index outside 0..18 other than DECODE_DONE reaches the else branch and
                // throws UnknownFieldException; whether unknown keys get this far depends on the
                // format's configuration.
                when (i) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    // Passing the slot as the previous value means a key that appears twice hands
                    // its earlier result to the element serializer, which decides how to combine
                    // it.
                    0 -> dec.decodeSerializableElement(descriptor, 0, serializers[0], input0).also {
                        input0 = it
                        flags = flags or 0b1
                    }

                    1 -> dec.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        String.serializer(),
                        input1
                    ).also {
                        input1 = it
                        flags = flags or 0b10
                    }

                    2 -> dec.decodeNullableSerializableElement(descriptor, 2, serializers[2], input2)
                        .also {
                            input2 = it
                            flags = flags or 0b100
                        }

                    3 -> dec.decodeNullableSerializableElement(descriptor, 3, serializers[3], input3)
                        .also {
                            input3 = it
                            flags = flags or 0b1000
                        }

                    4 -> dec.decodeNullableSerializableElement(descriptor, 4, Int.serializer(), input4)
                        .also {
                            input4 = it
                            flags = flags or 0b10000
                        }

                    5 -> dec.decodeNullableSerializableElement(descriptor, 5, serializers[5], input5)
                        .also {
                            input5 = it
                            flags = flags or 0b100000
                        }

                    6 -> dec.decodeNullableSerializableElement(
                        descriptor,
                        6,
                        ColorWrapper.serializer,
                        input6
                    ).also {
                        input6 = it
                        flags = flags or 0b1000000
                    }

                    7 -> dec.decodeNullableSerializableElement(
                        descriptor,
                        7,
                        ColorWrapper.serializer,
                        input7
                    ).also {
                        input7 = it
                        flags = flags or 0b10000000
                    }

                    8 -> dec.decodeNullableSerializableElement(
                        descriptor,
                        8,
                        ColorWrapper.serializer,
                        input8
                    ).also {
                        input8 = it
                        flags = flags or 0b100000000
                    }

                    9 -> dec.decodeNullableSerializableElement(
                        descriptor,
                        9,
                        ColorWrapper.serializer,
                        input9
                    ).also {
                        input9 = it
                        flags = flags or 0b1000000000
                    }

                    10 -> dec.decodeNullableSerializableElement(
                        descriptor,
                        10,
                        ColorWrapper.serializer,
                        input10
                    ).also {
                        input10 = it
                        flags = flags or 0b10000000000
                    }

                    11 -> dec.decodeNullableSerializableElement(
                        descriptor,
                        11,
                        ColorWrapper.serializer,
                        input11
                    ).also {
                        input11 = it
                        flags = flags or 0b100000000000
                    }

                    12 -> dec.decodeNullableSerializableElement(
                        descriptor,
                        12,
                        ColorWrapper.serializer,
                        input12
                    ).also {
                        input12 = it
                        flags = flags or 0b1000000000000
                    }

                    13 -> dec.decodeNullableSerializableElement(
                        descriptor,
                        13,
                        ColorWrapper.serializer,
                        input13
                    ).also {
                        input13 = it
                        flags = flags or 0b10000000000000
                    }

                    // Boolean branches assign the decoded value directly to the typed slots.
                    14 -> dec.decodeBooleanElement(descriptor, 14).also {
                        input14 = it
                        flags = flags or 0b100000000000000
                    }

                    15 -> dec.decodeBooleanElement(descriptor, 15).also {
                        input15 = it
                        flags = flags or 0b1000000000000000
                    }

                    16 -> dec.decodeBooleanElement(descriptor, 16).also {
                        input16 = it
                        flags = flags or 0b10000000000000000
                    }

                    17 -> dec.decodeNullableSerializableElement(
                        descriptor,
                        17,
                        Boolean.serializer(),
                        input17
                    )
                        .also {
                            input17 = it
                            flags = flags or 0b100000000000000000
                        }

                    // options is decoded non-nullable, matching how serialize writes index 18.
                    18 -> dec.decodeSerializableElement(descriptor, 18, serializers[18], input18).also {
                        input18 = it
                        flags = flags or 0b1000000000000000000
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }

        // The structure is closed before the object is built, so a decoder that checks for
        // trailing content reports it here.
        dec.endStructure(descriptor)
        // flags comes first so the receiving constructor knows which slots were actually read; the
        // casts are unchecked on list element types, and a null slot passes through the nullable
        // casts.
        return StorylyImageQuizLayer(
            flags,
            input0 as List<*>?,
            input1 as String?,
            input2 as List<*>?,
            input3 as List<*>?,
            input4 as Int?,
            input5 as List<*>?,
            input6 as ColorWrapper?,
            input7 as ColorWrapper?,
            input8 as ColorWrapper?,
            input9 as ColorWrapper?,
            input10 as ColorWrapper?,
            input11 as ColorWrapper?,
            input12 as ColorWrapper?,
            input13 as ColorWrapper?,
            input14,
            input15,
            input16,
            input17 as Boolean?,
            input18 as List<*>?
        )
    }

    /**
     * The plugin descriptor built with this object as its generator takes its element descriptors
     * from this array, so each entry must match the serializer used for the same index in
     * serialize and deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        @Suppress("UNCHECKED_CAST")
        val serializers = StorylyImageQuizLayer.typeSerializers as Array<KSerializer<Any>>
        // Entries 0 and 18 stay non-nullable, 14 to 16 are plain Boolean, and every other element,
        // including the Boolean at 17, is wrapped in nullable to match its nullable encode and
        // decode calls.
        return arrayOf(
            serializers[0],
            String.serializer().nullable,
            serializers[2].nullable,
            serializers[3].nullable,
            Int.serializer().nullable,
            serializers[5].nullable,
            ColorWrapper.serializer.nullable,
            ColorWrapper.serializer.nullable,
            ColorWrapper.serializer.nullable,
            ColorWrapper.serializer.nullable,
            ColorWrapper.serializer.nullable,
            ColorWrapper.serializer.nullable,
            ColorWrapper.serializer.nullable,
            ColorWrapper.serializer.nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer().nullable,
            serializers[18]
        )
    }
}
