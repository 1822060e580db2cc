/*
 * Declares no canvas error constants, and any constant would report its enum name as its type.
 */
package com.fentavio.storyly.canvas.analytics.error

import com.fentavio.storyly.core.analytics.error.STRError

enum class CanvasError : STRError {
    ;

    override val type: String get() = name
}
