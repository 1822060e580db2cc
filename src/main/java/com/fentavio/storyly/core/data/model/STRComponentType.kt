/*
 * A component kind whose get returns its text form.
 */
package com.fentavio.storyly.core.data.model

import androidx.annotation.Keep

@Keep
interface STRComponentType {
    fun get(): String
}
