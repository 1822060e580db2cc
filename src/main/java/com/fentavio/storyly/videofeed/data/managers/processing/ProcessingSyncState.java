/*
 * Holds a single queueValue property, wrapped in a SyncProperty that starts out holding null.
 */
package com.fentavio.storyly.videofeed.data.managers.processing;

import com.fentavio.storyly.coreinternal.util.SyncProperty;

public final class ProcessingSyncState {

    public final SyncProperty queueValue = new SyncProperty(null);
}
