/*
 * Immutable value holder for eight scaled spacing numbers: padding on four sides plus start, top,
 * end and bottom margins. equals and hashCode compare every field, so two instances with the same
 * numbers are interchangeable as map keys.
 */
package com.fentavio.storyly.banner.ui.model;

import com.fentavio.storyly.banner.data.FloatHashUtils;

public final class ViewSpacingScaledValues {

  public final float leftPadding;

  public final float topPadding;

  public final float rightPadding;

  public final float bottomPadding;

  public final float startMargin;

  public final float topMargin;

  public final float endMargin;

  public final float bottomMargin;

  /**
   * Paddings are set per physical side (left and right), while margins use start and end. Callers
   * must keep that distinction when filling the values in.
   */
  public ViewSpacingScaledValues(float leftPadding, float topPadding, float rightPadding,
      float bottomPadding, float startMargin, float topMargin, float endMargin,
      float bottomMargin) {
    this.leftPadding = leftPadding;
    this.topPadding = topPadding;
    this.rightPadding = rightPadding;
    this.bottomPadding = bottomPadding;
    this.startMargin = startMargin;
    this.topMargin = topMargin;
    this.endMargin = endMargin;
    this.bottomMargin = bottomMargin;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    // The output looks like ViewSpacingScaledValues(leftPadding=1.0, topPadding=2.0, ...,
    // bottomMargin=0.0), with fields in declaration order.
    builder.append("ViewSpacingScaledValues(leftPadding=").append(this.leftPadding);
    builder.append(", topPadding=").append(this.topPadding);
    builder.append(", rightPadding=").append(this.rightPadding);
    builder.append(", bottomPadding=").append(this.bottomPadding);
    builder.append(", startMargin=").append(this.startMargin);
    builder.append(", topMargin=").append(this.topMargin);
    builder.append(", endMargin=").append(this.endMargin);
    builder.append(", bottomMargin=").append(this.bottomMargin).append(')');
    return builder.toString();
  }

  @Override
  public final int hashCode() {
    // The seed is leftPadding's hash times 31. Each later field is folded in through
    // FloatHashUtils.accumulate with 31 as the multiplier, and int arithmetic wraps on overflow.
    int result = Float.hashCode(this.leftPadding) * 31;
    result = FloatHashUtils.combineHash(this.topPadding, result, 31);
    result = FloatHashUtils.combineHash(this.rightPadding, result, 31);
    result = FloatHashUtils.combineHash(this.bottomPadding, result, 31);
    result = FloatHashUtils.combineHash(this.startMargin, result, 31);
    result = FloatHashUtils.combineHash(this.topMargin, result, 31);
    result = FloatHashUtils.combineHash(this.endMargin, result, 31);
    // The last field is added without a further multiply, which finishes the chain so that every
    // field affects the result.
    return Float.hashCode(this.bottomMargin) + result;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ViewSpacingScaledValues)) {
      return false;
    } else {
      ViewSpacingScaledValues values = (ViewSpacingScaledValues)other;
      // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f. For example,
      // paddings of 0.0f and -0.0f make two instances unequal, which matches Float.hashCode giving
      // different hashes for those two values.
      if (Float.compare(this.leftPadding, values.leftPadding) != 0) {
        return false;
      } else if (Float.compare(this.topPadding, values.topPadding) != 0) {
        return false;
      } else if (Float.compare(this.rightPadding, values.rightPadding) != 0) {
        return false;
      } else if (Float.compare(this.bottomPadding, values.bottomPadding) != 0) {
        return false;
      } else if (Float.compare(this.startMargin, values.startMargin) != 0) {
        return false;
      } else if (Float.compare(this.topMargin, values.topMargin) != 0) {
        return false;
      } else if (Float.compare(this.endMargin, values.endMargin) != 0) {
        return false;
      } else {
        return Float.compare(this.bottomMargin, values.bottomMargin) == 0;
      }
    }
  }
}
