/*
 * Function object that writes the given group identifier under the groupid key of whatever JSON
 * object builder it is applied to.
 */
package com.fentavio.storyly.retailmedia.provider.retailmediatools

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/**
 * Puts the `groupid` key with the given group identifier into a JSON object.
 */
internal class GroupIdJsonBuilder(private val groupId: String) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        // Putting onto a builder that already holds groupid replaces the old value.
        builder.put("groupid", groupId)
    }
}
