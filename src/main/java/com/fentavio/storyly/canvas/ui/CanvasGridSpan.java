/*
 * Immutable value holding a grid cell's row and column and how many rows and columns it covers.
 * Equality and hashing both use exactly these four ints, so equal spans always hash alike.
 */
package com.fentavio.storyly.canvas.ui;

public final class CanvasGridSpan {
    public final int row;
    public final int column;
    public final int rowSpan;
    public final int colSpan;

    public CanvasGridSpan(int row, int column, int rowSpan, int colSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
    }

    /**
     * A single cell: both spans default to 1.
     */
    public CanvasGridSpan(int row, int column) {
        this(row, column, 1, 1);
    }

    @Override
    public final String toString() {
        return "GridItem(row=" + this.row + ", col=" + this.column + ", rowSpan=" + this.rowSpan + ", colSpan=" + this.colSpan + ')';
    }

    @Override
    public final int hashCode() {
        // Folds the four fields with multiplier 31; for example (0, 0, 1, 1) gives
        // ((0*31+0)*31+1)*31+1 = 32.
        return (((((Integer.hashCode(this.row) * 31) + Integer.hashCode(this.column)) * 31) + Integer.hashCode(this.rowSpan)) * 31) + Integer.hashCode(this.colSpan);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also returns false for null, so equals(null) is false.
        if (!(other instanceof CanvasGridSpan)) {
            return false;
        }
        CanvasGridSpan canvasGridSpan = (CanvasGridSpan) other;
        // Fields are compared in declaration order, and the first one that differs returns false.
        if (this.row != canvasGridSpan.row) {
            return false;
        }
        if (this.column != canvasGridSpan.column) {
            return false;
        }
        if (this.rowSpan != canvasGridSpan.rowSpan) {
            return false;
        }
        if (this.colSpan != canvasGridSpan.colSpan) {
            return false;
        }
        return true;
    }
}
