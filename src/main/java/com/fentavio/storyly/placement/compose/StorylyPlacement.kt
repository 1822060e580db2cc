package com.fentavio.storyly.placement.compose

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView
import com.fentavio.storyly.placement.data.provider.STRPlacementDataProvider
import com.fentavio.storyly.placement.ui.STRListener
import com.fentavio.storyly.placement.ui.STRPlacementView
import com.fentavio.storyly.placement.ui.STRProductListener

/**
 * A composable Storyly Placement component.
 *
 * @param dataProvider (mandatory) The data provider that is used to fetch placement data.
 * @param modifier (optional) Modifier that can be applied to this placement layout.
 * @param listener (optional) Listener that is used to receive Storyly placement events.
 * @param productListener (optional) Listener that is used to receive Storyly product events.
 */
@Composable
public fun StorylyPlacement(
    dataProvider: STRPlacementDataProvider,
    modifier: Modifier = Modifier,
    listener: STRListener? = null,
    productListener: STRProductListener? = null
) {
    // In inspection mode an empty Box keeps the modifier's size without building the Android view.
    if (LocalInspectionMode.current) {
        Box(modifier = modifier)
    } else {
        // Keyed on dataProvider so the same factory is reused across recompositions; a new
        // provider yields a new factory lambda.
        val onFactory: (Context) -> STRPlacementView = remember(key1 = dataProvider) {
            {
                val strPlacementView = STRPlacementView(it, dataProvider)
                strPlacementView.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                    val viewGroup = view as ViewGroup
                    // No child yet means there is nothing to re-measure, so the callback returns
                    // without posting.
                    val child = (viewGroup.getChildAt(0) ?: return@addOnLayoutChangeListener)

                    // Despite the name fixHeight, the test is on the first child's layout width:
                    // only a positive explicit width triggers the re-layout pass. MATCH_PARENT
                    // (-1), WRAP_CONTENT (-2) and 0 skip it.
                    val fixHeight = (child.layoutParams ?: return@addOnLayoutChangeListener).width > 0
                    if (fixHeight) {
                        // Posted rather than run inline, since requesting layout from inside a
                        // layout callback would be deferred or dropped mid-pass; the post runs it
                        // after the current pass ends.
                        viewGroup.post {
                            // fix layout for correct measurements
                            child.forceLayout()
                            viewGroup.requestLayout()
                        }
                    }
                }
                strPlacementView
            }
        }

        // clear listeners when the view is reset for reuse
        val onReset: (STRPlacementView) -> Unit = {
            it.listener = null
            it.productListener = null
        }

        // clear listeners when the view is released
        val onRelease: (STRPlacementView) -> Unit = {
            it.listener = null
            it.productListener = null
        }

        // apply the current listeners to the view
        val onUpdate: (STRPlacementView) -> Unit =
            remember(key1 = listener, productListener) {
                {
                    // Runs on every update, so a null listener passed in also clears the one set
                    // on the view.
                    it.listener = listener
                    it.productListener = productListener
                }
            }

        AndroidView(
            factory = onFactory,
            modifier = modifier,
            onReset = onReset,
            onRelease = onRelease,
            update = onUpdate
        )
    }
}
