/*
 * The rule of a banner condition ("r"), kept as the JSON it was given.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.json.JsonElement

internal typealias ConditionRule = JsonElement
