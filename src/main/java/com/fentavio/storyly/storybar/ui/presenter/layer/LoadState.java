/*
 * Lists the load states a layer can report: initiated, buffering, loaded or failed.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

public enum LoadState {
    Initiated,
    Buffering,
    Loaded,
    LoadFailed
}
