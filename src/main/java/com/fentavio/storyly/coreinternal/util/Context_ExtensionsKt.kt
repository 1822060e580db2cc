/*
 * Context helpers: one walks ContextWrapper layers to find an Activity, and the other reads the
 * configuration's first locale.
 */
@file:JvmName("Context_ExtensionsKt")

package com.fentavio.storyly.coreinternal.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import androidx.annotation.Keep
import androidx.core.os.ConfigurationCompat

import java.util.Locale

@Keep
internal fun Context.getActivity(): Activity? {
    // Recurses through baseContext and returns null once the chain reaches a context that is
    // neither an Activity nor a wrapper.
    return when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext.getActivity()
        else -> null
    }
}

@Keep
internal fun Context.getCurrentLocale(): Locale {
    // Falls back to English when the locale list has no first entry.
    return ConfigurationCompat.getLocales(resources.configuration).get(0) ?: Locale.ENGLISH
}
