/*
 * Converts a layer's percentage position, size and rotation into the pixel top-left Point for
 * placing it in the fixed-aspect rect from ScreenUtils. Because it is a () -> Point, it recomputes
 * from the current rect on every call.
 */
package com.fentavio.storyly.videofeed.data

import android.graphics.Point
import com.fentavio.storyly.videofeed.util.ScreenUtils
import kotlin.math.cos
import kotlin.math.sin

internal class PositionPointProvider(val position: StorylyLayerItem) : () -> Point {
    override fun invoke(): Point {
        if (position.centerX != null && position.centerY != null) {
            return Point(
                (ScreenUtils.getFixedAspectRect().width() * (position.centerX!! - (position.width / 2)) / 100f).toInt(),
                (ScreenUtils.getFixedAspectRect().height() * (position.centerY!! - (position.height / 2)) / 100f).toInt()
            )
        }

        // Percentages become pixels against the rect: calculateWidth is position.height percent of
        // the rect's height, and calculateHeight is position.width percent of its width.
        val calculateWidth = (ScreenUtils.getFixedAspectRect().height() * position.height / 100)
        val calculateHeight = (ScreenUtils.getFixedAspectRect().width() * position.width / 100)

        val pX = (ScreenUtils.getFixedAspectRect().width() * position.x / 100)
        val pY = (ScreenUtils.getFixedAspectRect().height() * position.y / 100)

        val pointOne = Pair(pX.toFloat() + (calculateHeight / 2), pY.toFloat() + (calculateWidth / 2))
        val pointTwo = Pair(pX.toFloat(), pY.toFloat())

        // Rotate the layer's center around its top-left corner
        val newPoint = Pair(
            cos((Math.PI * (position.rotation)) / 180) * (pointOne.first - pointTwo.first) - sin((Math.PI * (position.rotation)) / 180) * (pointOne.second - pointTwo.second) + pointTwo.first,
            sin((Math.PI * (position.rotation)) / 180) * (pointOne.first - pointTwo.first) + cos((Math.PI * (position.rotation)) / 180) * (pointOne.second - pointTwo.second) + pointTwo.second
        )

        // Shifting back by half the size gives the corner of an unrotated box around the rotated
        // center. For example, pX=100, pY=200, calculateHeight=40, calculateWidth=20 and rotation
        // 90 give a center of (90, 220) and a Point of (70, 210).
        return Point(
            (newPoint.first - calculateHeight / 2).toInt(),
            (newPoint.second - calculateWidth / 2).toInt()
        )
    }
}
