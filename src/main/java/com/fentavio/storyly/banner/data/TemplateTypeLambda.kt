/*
 * Function object that returns the TemplateType companion, which acts as the TemplateType
 * serializer.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.KSerializer

internal class TemplateTypeLambda : () -> KSerializer<TemplateType> {
    override fun invoke(): KSerializer<TemplateType> {
        return TemplateTypeSerializer
    }
}
