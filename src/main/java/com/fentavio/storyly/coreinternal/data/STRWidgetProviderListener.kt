/*
 * Callbacks through which a widget data provider reports local writes and its own removal.
 */
package com.fentavio.storyly.coreinternal.data

import androidx.annotation.Keep

@Keep
internal interface STRWidgetProviderListener {

    fun onWriteLocal()

    fun onWidgetRemove(
        dataProvider: WidgetDataProvider
    )
}
