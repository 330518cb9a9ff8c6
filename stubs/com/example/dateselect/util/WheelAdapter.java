// Replacement for the wheel date picker's WheelAdapter (com.example.dateselect, not served): the items a WheelView shows.
package com.example.dateselect.util;

public interface WheelAdapter {
    int getItemsCount();

    /** The item's text, or null outside the items. */
    String getItem(int index);

    /** The length of the longest item, to size the wheel. */
    int getMaximumLength();
}
