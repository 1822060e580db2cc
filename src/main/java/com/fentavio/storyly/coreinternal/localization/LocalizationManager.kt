/*
 * Resolves string resources in an optional language chosen at runtime. Until a language code is
 * set, it uses the context's own configuration.
 */
package com.fentavio.storyly.coreinternal.localization

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.Keep
import androidx.annotation.StringRes
import java.util.Locale

@Keep
internal class LocalizationManager(
    val context: Context
) {
    private var languageCode: String? = null
    private var configuration: Configuration? = null

    private fun getLocalizedConfiguration(): Configuration {
        return Configuration(context.resources.configuration).apply {
            languageCode?.let {
                setLocale(Locale(it))
            }
        }
    }

    fun setLanguageCode(languageCode: String?) {
        // A null code is ignored and keeps any earlier language. Otherwise the code is lowercased,
        // and a copied configuration with that locale is cached for later lookups.
        languageCode ?: return

        this.languageCode = languageCode.lowercase()
        configuration = getLocalizedConfiguration()
    }

    fun getLocalizedString(@StringRes res: Int, vararg formatArgs: Any = emptyArray()): String {
        configuration?.let {
            return context.createConfigurationContext(it).resources.getString(res, *formatArgs)
        }
        return context.resources.getString(res, *formatArgs)
    }

}
