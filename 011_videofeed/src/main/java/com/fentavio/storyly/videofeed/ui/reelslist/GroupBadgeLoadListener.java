/*
 * Glide listener for a reels list item that runs once the group image has loaded. It shows or
 * hides the title, applies the title color and builds the badge style from the group's style data.
 * It reads the settings and the current group item from the owning ReelsListItemView and writes
 * the result to that view's BadgeView. A failed load changes nothing.
 */
package com.fentavio.storyly.videofeed.ui.reelslist;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.fentavio.storyly.videofeed.data.BadgeData;
import com.fentavio.storyly.videofeed.data.ColorWrapper;
import com.fentavio.storyly.videofeed.data.GroupStyleData;
import com.fentavio.storyly.videofeed.data.StorylyGroupItem;
import com.fentavio.storyly.videofeed.ui.group.AbstractGroupItemView;
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupBadgeStyle;
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupStyle;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class GroupBadgeLoadListener implements RequestListener<Drawable> {
    public final ReelsListItemView owner;

    public GroupBadgeLoadListener(ReelsListItemView reelsListItemView) {
        this.owner = reelsListItemView;
    }

    @Override
    public final boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
        View titleView = this.owner.binding.titleView;
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden title also takes no space in the
        // layout.
        titleView.setVisibility(this.owner.getSettings().groupSettings.titleSettings.isVisible ? 0 : 8);
        this.owner.binding.titleView.setTextColor(this.owner.getSettings().groupSettings.titleColor);
        BadgeView badgeView = ReelsListItemView.getBadgeView(this.owner);
        StorylyGroupItem storylyGroupItem = ((AbstractGroupItemView) this.owner).getStorylyGroupItem();
        // Stays null when the item or its style is missing. In that case setBadgeStyle receives
        // null.
        VideoFeedGroupBadgeStyle badge = null;
        GroupStyleData groupStyleData = storylyGroupItem == null ? null : storylyGroupItem.style;
        if (groupStyleData != null) {
            Iterable<ColorWrapper> gradient = groupStyleData.gradientColors;
            ArrayList arrayList = null;
            if (gradient != null) {
                // The list is presized to the gradient's size when the gradient is a Collection,
                // otherwise to 10. A null gradient stays null rather than becoming an empty list.
                arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(gradient, 10));
                for (ColorWrapper gradientColor : gradient) {
                    arrayList.add(Integer.valueOf(gradientColor.color));
                }
            }
            ColorWrapper colorWrapper = groupStyleData.borderColor;
            // Each ColorWrapper is unwrapped to its int color. A missing border, background or
            // text color stays null instead of getting a default.
            Integer num = colorWrapper != null ? Integer.valueOf(colorWrapper.color) : null;
            BadgeData badgeData = groupStyleData.badge;
            VideoFeedGroupBadgeStyle videoFeedGroupBadgeStyle = null;
            if (badgeData != null) {
                ColorWrapper backgroundColor = badgeData.backgroundColor;
                ColorWrapper textColor = badgeData.textColor;
                videoFeedGroupBadgeStyle = new VideoFeedGroupBadgeStyle(badgeData.text, backgroundColor == null ? null : Integer.valueOf(backgroundColor.color), textColor == null ? null : Integer.valueOf(textColor.color), badgeData.fontSize, badgeData.cornerRadius);
            }
            // Only the badge part of the assembled VideoFeedGroupStyle is used here. The gradient
            // and border values only go into its construction.
            badge = new VideoFeedGroupStyle(arrayList, num, videoFeedGroupBadgeStyle).getBadge();
        }
        badgeView.setBadgeStyle(badge);
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
        // On failure the title visibility and the badge keep their previous state. Returning false
        // lets Glide handle the error as usual.
        return false;
    }
}
