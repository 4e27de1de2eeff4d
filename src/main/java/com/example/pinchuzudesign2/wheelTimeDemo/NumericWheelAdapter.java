/*
 * Maps a wheel index to a number by adding min, so no array is stored.
 */
package com.example.pinchuzudesign2.wheelTimeDemo;

/**
 * Wheel adapter for the whole numbers min..max inclusive; index 0 is min.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 0..23 gives 24 items.
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        return Integer.toString(min + index);
    }

    @Override
    public int getMaximumLength() {
        // The minus sign counts, so -10..5 gives a width of 3 characters, not 2.
        return Math.max(Integer.toString(min).length(), Integer.toString(max).length());
    }
}
