/*
 * The countdown layer: a title and the time left to the layer's end, ticking each second. When
 * the layer offers a reminder (a notification time still ahead), a bell button sets it through
 * the local notification manager (an alarm that fires the notification receiver) and sends
 * CountdownReminderAdded; tapping again removes the reminder (the alarm is cancelled) and sends
 * CountdownReminderRemoved. A set reminder is shown as set again on reopening.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.coreinternal.util.notification.LocalNotificationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyCountDownLayer
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.util.formatter.CountdownFormatter
import java.lang.ref.WeakReference

/**
 * Binding builds a vertical card with an optional title, a time text and, only if hasReminder
 * holds at bind time, a reminder button. A main-thread runnable refreshes the time text. play and
 * resume restart that runnable and stop and release remove it, so ticks run only between those
 * calls. This view keeps no reminder state of its own: isReminderSet asks LocalNotificationManager
 * by story id each time, and toggleReminder, the button label and its colour all read it. Each
 * toggle shows a localized toast and sends the matching event with the layer's feed component.
 */
internal class CountdownLayerView(
    context: Context,
    private val story: StorylyItem,
    private val groupId: String,
    private val config: VideoFeedConfig,
    private val localizationManager: LocalizationManager
) : InteractiveLayerView(context) {

    /**
     * Set by bindLayerItem. The ticker and the reminder code read it, so play must not run before
     * a successful bind.
     */
    internal lateinit var storylyLayer: StorylyCountDownLayer
    internal val notificationManager = LocalNotificationManager(context)
    internal var viewRef: WeakReference<CountdownLayerView>? = WeakReference(this)

    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
    }
    internal val timeView = TextView(context).apply { gravity = Gravity.CENTER }
    internal val reminderButton = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * Bound to the main looper, so tick updates timeView on the UI thread whichever thread calls
     * play.
     */
    private val ticker = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            // A new CountdownFormatter is built from the layer's end on every tick, so the text
            // follows the clock.
            timeView.text = CountdownFormatter(null, storylyLayer.end).format()
            // Posts itself again every TICK_MS until stop removes it.
            ticker.postDelayed(this, TICK_MS)
        }
    }

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // A layer of another type leaves the view unchanged and never reports it loaded.
        storylyLayer = storylyLayerItem.storylyLayer as? StorylyCountDownLayer ?: return
        this.storylyLayerItem = storylyLayerItem
        // Both the view and the container are emptied so a rebind does not stack old children.
        // timeView and reminderButton are reused and added again.
        removeAllViews()
        container.removeAllViews()
        val radius = resources.getDimension(R.dimen.vf_layer_corner_radius)
        container.background = rounded(
            storylyLayer.backgroundColor?.color ?: Color.WHITE, radius, storylyLayer.countDownBorderColor?.color
        )
        if (storylyLayer.hasTitle) {
            container.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = storylyLayer.title
                setTextColor(storylyLayer.textColor?.color ?: Color.BLACK)
                setTypeface(null, PollLayerView.typefaceStyle(storylyLayer.isBold, storylyLayer.isItalic))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_title_text_size))
            })
        }
        timeView.setTextColor(storylyLayer.countDownTextFontColor?.color ?: Color.BLACK)
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_title_text_size))
        // Set once here so the time shows before the first tick.
        timeView.text = CountdownFormatter(null, storylyLayer.end).format()
        container.addView(timeView)

        // Checked only at bind. If the reminder time passes while the layer is shown, the button
        // stays.
        if (hasReminder(storylyLayer, System.currentTimeMillis())) {
            reminderButton.setTextColor(Color.WHITE)
            reminderButton.setOnClickListener { toggleReminder() }
            updateReminderButton()
            container.addView(reminderButton)
        }
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Reported loaded only after every child is in place.
        onLayerLoad()
    }

    internal val isReminderSet: Boolean
        get() = notificationManager.hasNotification(story.storyId)

    private fun toggleReminder() {
        // The event is chosen from the state before the toggle, and it also picks the toast text
        // below.
        val event = if (isReminderSet) {
            notificationManager.removeNotification(story.storyId)
            AnalyticsEvent2.CountdownReminderRemoved
        } else {
            notificationManager.setNotification(
                story.storyId,
                storylyLayer.notificationMessage ?: storylyLayer.title,
                storylyLayer.notificationEnd ?: storylyLayer.end,
                storylyLayer.outlink ?: "storyly://?g=$groupId&s=${story.storyId}"
            )
            AnalyticsEvent2.CountdownReminderAdded
        }
        // Reads isReminderSet from the manager again, so the button shows the state after the
        // change.
        updateReminderButton()
        Toast.makeText(
            context,
            localizationManager.getLocalizedString(
                if (event == AnalyticsEvent2.CountdownReminderAdded) R.string.vf_layer_countdown_reminder_set
                else R.string.vf_layer_countdown_reminder_removed
            ),
            Toast.LENGTH_SHORT
        ).show()
        // No activity string is passed, so sendReaction sends a null payload.
        sendReaction(event, storylyLayer.toFeedComponent(storylyLayerItem), null)
    }

    private fun updateReminderButton() {
        // Label and background both follow isReminderSet: the set state shows a fixed mark and the
        // unset state a localized prompt.
        reminderButton.text = if (isReminderSet) "\uD83D\uDD14 \u2713"
        else "\uD83D\uDD14 " + localizationManager.getLocalizedString(R.string.vf_layer_countdown_remind_me)
        reminderButton.background = rounded(
            if (isReminderSet) 0xFF51C41A.toInt() else 0xFF189FFF.toInt(),
            resources.getDimension(R.dimen.vf_layer_corner_radius)
        )
    }

    override fun play() {
        // Removing first keeps a repeated play or resume from queueing a second chain of ticks.
        ticker.removeCallbacks(tick)
        ticker.post(tick)
    }

    override fun resume() = play()

    override fun stop() {
        ticker.removeCallbacks(tick)
    }

    override fun release() {
        stop()
        super.release()
    }

    /**
     * hasReminder multiplies notificationEnd (seconds) by 1000 before comparing it with
     * milliseconds. For example, 5 s against now = 4000 ms gives 5000 > 4000, so true. A null end
     * counts as 0 and offers no reminder.
     */
    internal companion object {
        private const val TICK_MS = 1000L

        /**
         * A reminder is offered while the notification time (seconds) is still ahead.
         */
        fun hasReminder(layer: StorylyCountDownLayer, nowMs: Long): Boolean =
            (layer.notificationEnd ?: 0L) * 1000 > nowMs
    }
}
