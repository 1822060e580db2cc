/*
 * The outcome callbacks a cart update carries to the host's onUpdateCart: success, and failure
 * with the host's message.
 */
package com.fentavio.storyly.videofeed.ui.group

internal typealias CartAddedHandler = () -> Unit

internal typealias CartAddFailedHandler = (String?) -> Unit
