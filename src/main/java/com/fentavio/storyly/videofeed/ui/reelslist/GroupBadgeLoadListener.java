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
    public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        View titleView = this.owner.binding.stStorylyTitle;
        titleView.setVisibility(this.owner.getSettings().getCard().getText().isVisible() ? 0 : 8);
        this.owner.binding.stStorylyTitle.setTextColor(this.owner.getSettings().getCard().getTextColor());
        BadgeView badgeView = this.owner.badgeViewOf();
        StorylyGroupItem storylyGroupItem = ((AbstractGroupItemView) this.owner).getStorylyGroupItem();
        VideoFeedGroupBadgeStyle badge = null;
        GroupStyleData groupStyleData = storylyGroupItem == null ? null : storylyGroupItem.getStyle();
        if (groupStyleData != null) {
            // The group's gradient and border colours go into its VideoFeedGroupStyle with the badge;
            // only the badge is used here.
            Iterable<ColorWrapper> gradient = groupStyleData.getGradientColors();
            ArrayList<Integer> arrayList = null;
            if (gradient != null) {
                arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(gradient, 10));
                for (ColorWrapper gradientColor : gradient) {
                    arrayList.add(Integer.valueOf(gradientColor.color));
                }
            }
            ColorWrapper colorWrapper = groupStyleData.getBorderColor();
            Integer num = colorWrapper != null ? Integer.valueOf(colorWrapper.color) : null;
            BadgeData badgeData = groupStyleData.getBadge();
            VideoFeedGroupBadgeStyle videoFeedGroupBadgeStyle = badgeData == null ? null : badgeData.toBadgeStyle();
            badge = new VideoFeedGroupStyle(arrayList, num, videoFeedGroupBadgeStyle).getBadge();
        }
        badgeView.setBadgeStyle(badge);
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        // On failure the title visibility and the badge keep their previous state. Returning false
        // lets Glide handle the error as usual.
        return false;
    }
}
