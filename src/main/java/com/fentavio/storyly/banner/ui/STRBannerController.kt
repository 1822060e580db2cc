/*
 * Banner-specific controller type, used to match controllers in the `banner` helper.
 */
package com.fentavio.storyly.banner.ui

import com.fentavio.storyly.core.ui.STRWidgetController

public interface STRBannerController : STRWidgetController
