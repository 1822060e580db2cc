/*
 * Function object returning ShareType.ShareTypeDeserializer on each call, a no-argument factory
 * for the ShareType serializer.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer

internal class ShareTypeLambda : () -> KSerializer<ShareType> {
    override fun invoke(): KSerializer<ShareType> {
        return ShareType.ShareTypeDeserializer
    }
}
