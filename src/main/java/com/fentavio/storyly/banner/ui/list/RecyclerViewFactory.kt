/*
 * Returns a new, unconfigured RecyclerView for the context on every call, typed as Any.
 */
package com.fentavio.storyly.banner.ui.list

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

internal class RecyclerViewFactory(private val context: Context) : () -> Any {
    override fun invoke(): Any = RecyclerView(context)
}
