/*
 * Describes a placement in a grid: a starting row and column, plus how many rows and columns it
 * spans. Equality compares all four fields.
 */
package com.fentavio.storyly.canvas.ui;

import org.jetbrains.annotations.NotNull;

public final class GridItem {

    public final int row;

    public final int col;

    public final int rowSpan;

    public final int colSpan;

    public GridItem(int row, int col, int rowSpan, int colSpan) {
        this.row = row;
        this.col = col;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
    }

    /**
     * Defaults to a 1 by 1 cell, so GridItem(2, 3) equals GridItem(2, 3, 1, 1).
     */
    public GridItem(int row, int col) {
        this(row, col, 1, 1);
    }

    @Override
    @NotNull
    public String toString() {
        return "GridItem(row=" + this.row + ", col=" + this.col + ", rowSpan=" + this.rowSpan + ", colSpan=" + this.colSpan + ')';
    }

    @Override
    public final int hashCode() {
        // Folds the fields with a multiplier of 31. For row 1, col 2 and spans 1 and 1 this gives
        // ((1*31+2)*31+1)*31+1 = 31745.
        int result = Integer.hashCode(this.row) * 31;
        result = (Integer.hashCode(this.col) + result) * 31;
        result = (Integer.hashCode(this.rowSpan) + result) * 31;
        return Integer.hashCode(this.colSpan) + result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null, or any object of another type, is unequal.
        if (!(obj instanceof GridItem)) {
            return false;
        }
        GridItem other = (GridItem) obj;
        if (this.row != other.row) {
            return false;
        }
        if (this.col != other.col) {
            return false;
        }
        if (this.rowSpan != other.rowSpan) {
            return false;
        }
        if (this.colSpan != other.colSpan) {
            return false;
        }
        return true;
    }
}
