/*
 * Glide listener that, once a story group's cover image is ready, styles the item view that holds
 * it. It sets the ring's border gradient from the seen or unseen colors, shows or hides the pin
 * icon, toggles the badge, and applies the text color and badge style from the group. Both
 * callbacks return false, so Glide still delivers the image or the failure to its target as usual.
 * The holder's settings supply the defaults whenever the group carries no style of its own.
 */
package com.fentavio.storyly.storybar.ui.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.fentavio.storyly.storybar.data.StoryGroupAppearance;
import com.fentavio.storyly.storybar.data.StoryGroupCover;
import com.fentavio.storyly.storybar.data.StoryGroupItem;
import com.fentavio.storyly.storybar.ui.model.StoryGroup;
import com.fentavio.storyly.storybar.ui.model.StoryGroupStyle;
import com.fentavio.storyly.storybar.util.ui.BorderDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StoryGroupLoadListener implements RequestListener<Drawable> {

    public final StoryGroupItemView holder;

    public final StoryGroup group;

    public StoryGroupLoadListener(StoryGroupItemView holder, StoryGroup group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // On a failed load nothing is restyled, and the view keeps the border and badge state it
        // had before.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        BorderDrawable borderDrawable = StoryGroupItemView.borderDrawableOf(this.holder);
        StoryGroupItemView storyGroupItemView = this.holder;
        StoryGroup storyGroup = this.group;
        List borderColors;
        // Seen groups always use the settings' seen colors. Unseen groups prefer the group style's
        // own list, copied with toList, and fall back to the settings list.
        if (storyGroup.getSeen()) {
            borderColors = storyGroupItemView.settings.storyGroupStyling.seenBorderColors;
        } else {
            StoryGroupStyle style = storyGroup.getStyle();
            List unseenColors = style == null ? null : style.getBorderUnseenColors();
            // For example, colors [A, B] become [A, B, A] below. An empty list yields [null],
            // which filterNotNull reduces to an empty list.
            borderColors = unseenColors == null ? storyGroupItemView.settings.storyGroupStyling.unseenBorderColors : CollectionsKt.toList(unseenColors);
        }
        // The first color is appended again so the gradient closes seamlessly.
        borderDrawable.setBorderColor$storyly_storybar_release(CollectionsKt.filterNotNull(CollectionsKt.plus((Collection<? extends Integer>) borderColors, (Iterable<? extends Integer>) CollectionsKt.listOf(CollectionsKt.firstOrNull(borderColors)))));
        StoryGroupItemView storyGroupItemView2 = this.holder;
        View view = storyGroupItemView2.views.pinContainer;
        StoryBarItemView storyBarItemView = storyGroupItemView2;
        // 8 is View.GONE and 0 is View.VISIBLE; the pin starts out hidden.
        int i = 8;
        // The pin is shown only when showPinIcon is on, the item is pinned, and its appearance has
        // no cover; any null along that path keeps it hidden.
        if (storyGroupItemView2.settings.storyGroupStyling.showPinIcon) {
            StoryGroupItem storyGroupItem = storyBarItemView.getStorylyGroupItem();
            if (storyGroupItem != null && storyGroupItem.isPinned) {
                StoryGroupItem storyGroupItem2 = storyBarItemView.getStorylyGroupItem();
                StoryGroupAppearance storyGroupAppearance = storyGroupItem2 != null ? storyGroupItem2.appearance : null;
                StoryGroupCover cover = storyGroupAppearance != null ? storyGroupAppearance.cover : null;
                if (cover == null) {
                    i = 0;
                }
            }
        }
        view.setVisibility(i);
        StoryGroupItemView storyGroupItemView3 = this.holder;
        // Badge visibility follows the shared settings alone and does not depend on the group.
        storyGroupItemView3.views.badgeContainer.setVisibility(storyGroupItemView3.getSettings().storyGroupStyling.badgeConfig.isVisible ? 0 : 8);
        ((TextView) this.holder.views.badgeContainer).setTextColor(this.holder.getTextColor(this.group));
        // applyStyle receives null when the group has no style, so the badge view must handle a
        // missing badge style.
        StoryGroupItemView.badgeViewOf(this.holder).applyStyle(this.group.getStyle() == null ? null : this.group.getStyle().getBadge());
        // Returning false lets Glide still place the drawable into the target.
        return false;
    }
}
