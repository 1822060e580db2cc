/*
 * Discovers widget factories through Java's ServiceLoader and keys them by widget type, with a
 * lazily held map kept in the companion.
 */
package com.fentavio.storyly.placement.registerer

import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import java.util.LinkedHashMap
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import kotlin.Lazy

internal sealed class WidgetFactoryLoader {
    companion object {
        val factoryLazy: Lazy<Map<STRWidgetType, STRWidgetFactory>> = lazy(LoadFactories())

        fun loadFactories(): Map<STRWidgetType, STRWidgetFactory> {
            return ServiceLoader.load(STRWidgetFactory::class.java)
                .iterator().run {
                    // Insertion order follows discovery order, and a later factory with the same
                    // type replaces the earlier one.
                    LinkedHashMap<STRWidgetType, STRWidgetFactory>().apply {
                        // A factory that fails to load is skipped and iteration goes on
                        while (true) {
                            // The try wraps the whole inner loop, so after an error the outer loop
                            // re-enters it and resumes with the same iterator.
                            try {
                                while (hasNext()) {
                                    next().apply {
                                        put(type, this)
                                    }
                                }
                            } catch (ignore: ServiceConfigurationError) {
                                ignore.printStackTrace()
                                continue
                            }
                            // Reached only once hasNext returns false without an error.
                            break
                        }
                    }.toMap()
                }
        }
    }
}
