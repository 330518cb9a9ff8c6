// Replacement for achartengine's SimpleSeriesRenderer (org.achartengine, not served): how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;
    private float chartValuesSpacing = 5;
    private int displayChartValuesDistance = 100;
    private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public boolean isDisplayChartValues() { return displayChartValues; }
    public void setDisplayChartValues(boolean display) { displayChartValues = display; }
    public float getChartValuesTextSize() { return chartValuesTextSize; }
    public void setChartValuesTextSize(float textSize) { chartValuesTextSize = textSize; }
    public float getChartValuesSpacing() { return chartValuesSpacing; }
    public void setChartValuesSpacing(float spacing) { chartValuesSpacing = spacing; }
    public int getDisplayChartValuesDistance() { return displayChartValuesDistance; }
    public void setDisplayChartValuesDistance(int distance) { displayChartValuesDistance = distance; }
    public Paint.Align getChartValuesTextAlign() { return chartValuesTextAlign; }
    public void setChartValuesTextAlign(Paint.Align align) { chartValuesTextAlign = align; }
}
