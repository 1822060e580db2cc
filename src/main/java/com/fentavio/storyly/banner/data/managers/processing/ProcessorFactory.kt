/*
 * Exposes a shared lambda that builds a new UserDataFilter, handed to lazy so the filter is
 * created on first use.
 */
package com.fentavio.storyly.banner.data.managers.processing

/**
 * Creates [UserDataFilter] objects for lazy initialization
 */
@Suppress("DEPRECATION")
internal class ProcessorFactory {
    companion object {
        val instance: () -> UserDataFilter = {
            UserDataFilter()
        }
    }
}
