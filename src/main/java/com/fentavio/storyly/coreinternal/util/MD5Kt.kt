/*
 * Hashes strings to MD5 digests and renders byte arrays as lowercase hex through HexByteFormatter.
 */
@file:JvmName("MD5Kt")

package com.fentavio.storyly.coreinternal.util

import androidx.annotation.Keep

import java.security.MessageDigest

@Keep
internal fun encodeToMD5(str: String): ByteArray {
    val md = MessageDigest.getInstance("MD5")
    // toByteArray encodes as UTF-8, so the 16-byte digest depends on that encoding.
    return md.digest(str.toByteArray())
}

@Keep
internal fun ByteArray.toHexString(): String = joinToString(separator = "", transform = HexByteFormatter)

/**
 * The JvmName keeps this apart from the top-level encodeToMD5(String), which would otherwise have
 * the same JVM signature.
 */
@Keep
@JvmName("encodeStringToMD5")
internal fun String.encodeToMD5(): ByteArray = encodeToMD5(this)
