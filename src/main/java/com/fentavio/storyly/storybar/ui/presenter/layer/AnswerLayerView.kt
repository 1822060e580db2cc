/*
 * Base of the layers the user answers once (poll, quiz, image quiz, emoji, rating): a title over
 * the options. The answer is kept in the layer's preferences file under the layer id; a stored
 * answer is shown again when the story is opened again, without a new event. A new answer is
 * stored, shown, and reported through onUserReaction with its component and the payload
 * {"activity": answer}.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal abstract class AnswerLayerView(context: Context) : BaseStorylyLayer(context) {
    internal lateinit var onUserReaction: LayerReaction

    internal val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
    }

    /** Title and options, top to bottom (a row for emoji). */
    internal val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setBackgroundResource(com.fentavio.storyly.storybar.R.drawable.st_layer_answer_bg)
    }

    internal val optionViews = ArrayList<View>()

    /** The answer shown, once given (or read back). */
    internal var answer: Int? = null
        private set

    protected abstract val preferences: SharedPreferences
    protected abstract val event: StoryBarAnalyticsEvent

    /** Title, option views (in [optionViews] order), each one answering with its index. */
    protected abstract fun buildOptions(item: StorylyLayerItem): List<View>

    protected abstract fun showAnswer(answer: Int)

    protected abstract fun component(item: StorylyLayerItem, answer: Int): StoryBarComponent

    protected open fun readAnswer(key: String): Int? = (preferences.all[key] as? Int)

    protected open fun storeAnswer(key: String, answer: Int) = preferences.edit().putInt(key, answer).apply()

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        removeAllViews()
        column.removeAllViews()
        optionViews.clear()
        answer = null
        column.addView(titleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        buildOptions(storylyLayerItem).forEachIndexed { index, view ->
            optionViews += view
            view.setOnClickListener { onAnswer(index) }
        }
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        readAnswer(storylyLayerItem.layerId)?.let { stored ->
            answer = stored
            showAnswer(stored)
        }
        onLayerLoad()
    }

    /** The user's answer: stored, shown, reported. A second answer is ignored. */
    internal fun onAnswer(index: Int) {
        if (answer != null) return
        answer = index
        storeAnswer(storylyLayerItem.layerId, index)
        showAnswer(index)
        onUserReaction(
            event,
            storylyLayerItem,
            component(storylyLayerItem, index),
            buildJsonObject { put("activity", index.toString()) },
            null
        )
    }

    /**
     * The title, then one text option per entry, added to the column in the option colour.
     */
    protected fun textOptions(title: String, options: List<String>): List<View> {
        titleView.text = title
        return options.map { option ->
            OptionTextViewFactory(context).invoke().also {
                it.text = option
                it.setTextColor(Color.BLACK)
                it.setBackgroundColor(COLOR_OPTION)
                column.addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f).apply { topMargin = 4 })
            }
        }
    }

    companion object {
        const val COLOR_OPTION = 0xFFEEEEEE.toInt()

        /**
         * Share of each option in percent after [answer] is added to [votes] (a missing count is
         * 0); the shares are rounded and the last one takes the rest, so they add up to 100.
         */
        fun percentages(votes: List<Int>, optionCount: Int, answer: Int): List<Int> {
            val counts = List(optionCount) { votes.getOrElse(it) { 0 } + if (it == answer) 1 else 0 }
            val total = counts.sum()
            val shares = counts.dropLast(1).map { Math.round(it * 100f / total) }
            return shares + (100 - shares.sum())
        }

        /** Average rating after [value] is added to [count] ratings whose average was [average]. */
        fun average(average: Int, count: Int, value: Int): Int = Math.round((average.toLong() * count + value) / (count + 1f))
    }
}
