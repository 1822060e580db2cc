package com.fentavio.storyly.placement.registerer

import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.coreinternal.STRWidgetFactory

/**
 * Loads the widget factories registered as services, keyed by widget type.
 */
internal class LoadFactories : () -> Map<STRWidgetType, STRWidgetFactory> {
    override fun invoke(): Map<STRWidgetType, STRWidgetFactory> = WidgetFactoryLoader.loadFactories()
}
