/*
 * Countdown layer: the title, the time left (refreshed every second through CountdownFormatter)
 * and a reminder toggle. Setting the reminder schedules coreinternal's local notification for the
 * end time (LocalNotificationManager, received by StorylyNotificationReceiver) and reports
 * CountdownReminderAdded; removing it cancels the notification and reports
 * CountdownReminderRemoved. The toggle shows whether a reminder stands for the story.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.coreinternal.util.notification.LocalNotificationManager
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.HostLayerData
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.data.toComponent
import com.fentavio.storyly.storybar.util.formatter.CountdownFormatter

/**
 * Each bind rebuilds the layout around the same title, time and button views, which the class
 * creates once. The ticker runs on the main looper until release or the next bind stops it.
 */
@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class LayerHost(
    context: Context,
    private val storylyItem: StoryItem,
    private val storylyGroupItem: StoryGroupItem,
    private val config: StoryBarConfig,
    localizationManager: LocalizationManager
) : BaseStorylyLayer(context) {
    /**
     * Must be set before the reminder button is tapped, or toggleReminder throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var onUserReaction: LayerReaction

    /**
     * Reminders are keyed by story id, so hasNotification(storyId) decides both what a tap does
     * and what the button says.
     */
    internal val notificationManager = LocalNotificationManager(context)
    internal val titleView = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.BLACK) }
    internal val timeView = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.BLACK) }
    internal val reminderButton = Button(context).apply { isAllCaps = false }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run posts itself again TICK ms later, so a single run starts a loop that only
     * handler.removeCallbacks(ticker) ends.
     */
    private val ticker = object : Runnable {
        override fun run() {
            timeView.text = timeLeft()
            handler.postDelayed(this, TICK)
        }
    }

    /**
     * The cast has no check. timeLeft and toggleReminder rely on the bound layer being
     * HostLayerData, which bindLayerItem checks before it wires any view.
     */
    private val data get() = storylyLayerItem.storylyLayer as HostLayerData

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // A layer of another type returns here, before removeAllViews, so the previous content
        // stays.
        val countdown = storylyLayerItem.storylyLayer as? HostLayerData ?: return
        removeAllViews()
        // removeAllViews only drops the old column, not its children. addView throws
        // IllegalStateException for a view that still has a parent, so the reused views are
        // detached first.
        listOf(titleView, timeView, reminderButton).forEach { (it.parent as? ViewGroup)?.removeView(it) }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.st_layer_answer_bg)
        }
        titleView.text = countdown.title
        column.addView(titleView)
        column.addView(timeView)
        column.addView(reminderButton)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        reminderButton.setOnClickListener { toggleReminder() }
        showReminder()
        // Removing any pending tick first keeps a rebind from running two loops. Running the
        // ticker at once shows the time now instead of a second later.
        handler.removeCallbacks(ticker)
        ticker.run()
        onLayerLoad()
    }

    /** The time left as the layer's template says. */
    internal fun timeLeft(): String = CountdownFormatter(data.template, data.endTime).format()

    private fun toggleReminder() {
        val storyId = storylyItem.id
        if (notificationManager.hasNotification(storyId)) {
            notificationManager.removeNotification(storyId)
            onUserReaction(StoryBarAnalyticsEvent.CountdownReminderRemoved, storylyLayerItem, storylyLayerItem.toComponent(), null, null)
        } else {
            // The layer's outlink wins. Otherwise the placement share URL is filled in: with group
            // "g1" and story "s9", ".../{story_group_id}/{story_id}" becomes ".../g1/s9".
            val link = data.outlink ?: config.placement.share.url
                .replace("{story_group_id}", storylyGroupItem.id)
                .replace("{story_id}", storyId)
            // The notification falls back to the title when there is no message, and it is set for
            // the countdown's end time.
            notificationManager.setNotification(storyId, data.message ?: data.title, data.endTime, link)
            onUserReaction(StoryBarAnalyticsEvent.CountdownReminderAdded, storylyLayerItem, storylyLayerItem.toComponent(), null, null)
        }
        // Relabels the button by asking the manager again, after either branch.
        showReminder()
    }

    private fun showReminder() {
        reminderButton.setText(
            if (notificationManager.hasNotification(storylyItem.id)) R.string.st_countdown_reminder_remove else R.string.st_countdown_reminder_set
        )
    }

    /**
     * Stops the ticker before the base release, so it no longer posts to the main looper.
     */
    override fun release() {
        handler.removeCallbacks(ticker)
        super.release()
    }

    private companion object {
        const val TICK = 1000L
    }
}
