/*
 * Formats one byte as two lowercase hex digits; for example, -1 gives ff.
 */
package com.fentavio.storyly.coreinternal.util

internal object HexByteFormatter : (Byte) -> String {

    override fun invoke(byte: Byte): String {
        return "%02x".format(byte)
    }
}
