/*
 * Serializable TargetInfo with no fields of its own. Its static companion hands out its
 * serializer, and its hasOnlyPresenter check always answers false.
 */
package com.fentavio.storyly.videofeed.data.model;

import com.fentavio.storyly.coreinternal.data.model.rule.TargetInfo;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class PresenterTargetInfo implements TargetInfo {
    @NotNull
    public static final PresenterTargetInfoCompanion Companion;

    static {
        Companion = new PresenterTargetInfoCompanion();
    }

    public final boolean hasOnlyPresenter() {
        return false;
    }
}
