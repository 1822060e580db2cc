/*
 * Load stages of a layer, from initiation through buffering to loaded or failed.
 */
package com.fentavio.storyly.videofeed.ui.layer;

public enum LayerLoadState {
    Initiated,
    Buffering,
    Loaded,
    LoadFailed
}
