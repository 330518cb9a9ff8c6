// Replacement for achartengine's XYMultipleSeriesRenderer (org.achartengine, not served): the settings an XY chart
// is drawn with (axes, labels, grid, ranges per scale, pan/zoom) and its series renderers; plain values it keeps.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /** Marks a range end that was never set. */
    static final double UNSET = Double.MAX_VALUE;
    private static final int TEXT_COLOR = Color.LTGRAY;

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private String chartTitle = "";
    private float chartTitleTextSize = 15;
    private String xTitle = "";
    private String[] yTitle;
    private float axisTitleTextSize = 12;
    private int backgroundColor;
    private boolean applyBackgroundColor;
    private int marginsColor;
    private int[] margins = {20, 30, 10, 20};
    private boolean showAxes = true;
    private int axesColor = TEXT_COLOR;
    private boolean showLabels = true;
    private int labelsColor = TEXT_COLOR;
    private float labelsTextSize = 10;
    private int xLabelsColor = TEXT_COLOR;
    private int[] yLabelsColor;
    private boolean showLegend = true;
    private float legendTextSize = 12;
    private int legendHeight;
    private boolean fitLegend;
    private boolean showGridX;
    private boolean showGridY;
    private boolean showCustomTextGrid;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private boolean antialiasing = true;
    private boolean displayValues;
    private boolean clickEnabled;
    private int selectableBuffer = 15;
    private boolean inScroll;
    private float scale = 1;
    private final float originalScale = scale;
    private float startAngle;
    private Typeface textTypeface;
    private String textTypefaceName = Typeface.SERIF.toString();
    private int textTypefaceStyle = Typeface.NORMAL;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private boolean zoomButtonsVisible;
    private boolean externalZoomEnabled;
    private float zoomRate = 1.5f;
    private double zoomInLimitX;
    private double zoomInLimitY;
    private double[] panLimits;
    private double[] zoomLimits;
    private Orientation orientation = Orientation.HORIZONTAL;
    private float pointSize = 3;
    private double barSpacing;
    private float barWidth = -1;
    private NumberFormat labelFormat;
    private int xLabels = 5;
    private int yLabels = 5;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align[] yLabelsAlign;
    private Paint.Align[] yAxisAlign;
    private float xLabelsAngle;
    private float yLabelsAngle;
    private float xLabelsPadding;
    private float yLabelsPadding;
    private float yLabelsVerticalPadding = 2;
    private boolean xRoundedLabels = true;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private final Map<Integer, Map<Double, String>> yTextLabels = new HashMap<Integer, Map<Double, String>>();
    private int scalesCount;
    private double[] minX, maxX, minY, maxY;
    private final Map<Integer, double[]> initialRange = new HashMap<Integer, double[]>();

    public XYMultipleSeriesRenderer() {
        scalesCount = 1;
        initAxesRange(scalesCount);
    }

    public void initAxesRange(int scales) {
        yTitle = new String[scales];
        yLabelsAlign = new Paint.Align[scales];
        yAxisAlign = new Paint.Align[scales];
        yLabelsColor = new int[scales];
        minX = new double[scales];
        maxX = new double[scales];
        minY = new double[scales];
        maxY = new double[scales];
        for (int i = 0; i < scales; i++) {
            yLabelsColor[i] = TEXT_COLOR;
            initAxesRangeForScale(i);
        }
    }

    public void initAxesRangeForScale(int scale) {
        minX[scale] = UNSET;
        maxX[scale] = -UNSET;
        minY[scale] = UNSET;
        maxY[scale] = -UNSET;
        initialRange.put(scale, new double[] {minX[scale], maxX[scale], minY[scale], maxY[scale]});
        yTitle[scale] = "";
        yTextLabels.put(scale, new TreeMap<Double, String>());
        yLabelsAlign[scale] = Paint.Align.CENTER;
        yAxisAlign[scale] = Paint.Align.LEFT;
    }

    // Series renderers
    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }
    public void addSeriesRenderer(int index, SimpleSeriesRenderer renderer) { renderers.add(index, renderer); }
    public void removeSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.remove(renderer); }
    public void removeAllRenderers() { renderers.clear(); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
    public int getSeriesRendererCount() { return renderers.size(); }
    public SimpleSeriesRenderer[] getSeriesRenderers() { return renderers.toArray(new SimpleSeriesRenderer[0]); }

    /** Applies to every series renderer added so far. */
    public void setDisplayChartValues(boolean display) {
        for (SimpleSeriesRenderer renderer : renderers) renderer.setDisplayChartValues(display);
    }

    /** Applies to every series renderer added so far. */
    public void setChartValuesTextSize(float textSize) {
        for (SimpleSeriesRenderer renderer : renderers) renderer.setChartValuesTextSize(textSize);
    }

    // Text labels
    public void addTextLabel(double x, String text) { addXTextLabel(x, text); }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public void removeXTextLabel(double x) { xTextLabels.remove(x); }
    public String getXTextLabel(Double x) { return xTextLabels.get(x); }
    public Double[] getXTextLabelLocations() { return xTextLabels.keySet().toArray(new Double[0]); }
    public void clearTextLabels() { clearXTextLabels(); }
    public void clearXTextLabels() { xTextLabels.clear(); }
    public void addYTextLabel(double y, String text) { addYTextLabel(y, text, 0); }
    public void addYTextLabel(double y, String text, int scale) { yTextLabels.get(scale).put(y, text); }
    public void removeYTextLabel(double y) { removeYTextLabel(y, 0); }
    public void removeYTextLabel(double y, int scale) { yTextLabels.get(scale).remove(y); }
    public String getYTextLabel(Double y) { return getYTextLabel(y, 0); }
    public String getYTextLabel(Double y, int scale) { return yTextLabels.get(scale).get(y); }
    public Double[] getYTextLabelLocations() { return getYTextLabelLocations(0); }
    public Double[] getYTextLabelLocations(int scale) { return yTextLabels.get(scale).keySet().toArray(new Double[0]); }
    public void clearYTextLabels() { clearYTextLabels(0); }
    public void clearYTextLabels(int scale) { yTextLabels.get(scale).clear(); }

    // Ranges
    public int getScalesCount() { return scalesCount; }
    public double getXAxisMin() { return getXAxisMin(0); }
    public double getXAxisMin(int scale) { return minX[scale]; }
    public void setXAxisMin(double min) { setXAxisMin(min, 0); }
    /**
     * In achartengine, the first time an end is set it is also written into the initial range.
     * This stub skips that here and in the other three axis setters.
     */
    public void setXAxisMin(double min, int scale) { minX[scale] = min; }
    public double getXAxisMax() { return getXAxisMax(0); }
    public double getXAxisMax(int scale) { return maxX[scale]; }
    public void setXAxisMax(double max) { setXAxisMax(max, 0); }
    public void setXAxisMax(double max, int scale) { maxX[scale] = max; }
    public double getYAxisMin() { return getYAxisMin(0); }
    public double getYAxisMin(int scale) { return minY[scale]; }
    public void setYAxisMin(double min) { setYAxisMin(min, 0); }
    public void setYAxisMin(double min, int scale) { minY[scale] = min; }
    public double getYAxisMax() { return getYAxisMax(0); }
    public double getYAxisMax(int scale) { return maxY[scale]; }
    public void setYAxisMax(double max) { setYAxisMax(max, 0); }
    public void setYAxisMax(double max, int scale) { maxY[scale] = max; }
    public boolean isMinXSet() { return isMinXSet(0); }
    public boolean isMinXSet(int scale) { return minX[scale] != UNSET; }
    public boolean isMaxXSet() { return isMaxXSet(0); }
    public boolean isMaxXSet(int scale) { return maxX[scale] != -UNSET; }
    public boolean isMinYSet() { return isMinYSet(0); }
    public boolean isMinYSet(int scale) { return minY[scale] != UNSET; }
    public boolean isMaxYSet() { return isMaxYSet(0); }
    public boolean isMaxYSet(int scale) { return maxY[scale] != -UNSET; }
    /** range is {minX, maxX, minY, maxY}. */
    public void setRange(double[] range) { setRange(range, 0); }
    public void setRange(double[] range, int scale) {
        setXAxisMin(range[0], scale);
        setXAxisMax(range[1], scale);
        setYAxisMin(range[2], scale);
        setYAxisMax(range[3], scale);
    }
    public double[] getInitialRange() { return getInitialRange(0); }
    public double[] getInitialRange(int scale) { return initialRange.get(scale); }
    public void setInitialRange(double[] range) { setInitialRange(range, 0); }
    public void setInitialRange(double[] range, int scale) { initialRange.put(scale, range); }
    public boolean isInitialRangeSet() { return isInitialRangeSet(0); }
    public boolean isInitialRangeSet(int scale) {
        double[] r = initialRange.get(scale);
        return r != null && r[0] != UNSET;
    }

    // Titles and labels
    public String getChartTitle() { return chartTitle; }
    public void setChartTitle(String title) { chartTitle = title; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setChartTitleTextSize(float textSize) { chartTitleTextSize = textSize; }
    public String getXTitle() { return xTitle; }
    public void setXTitle(String title) { xTitle = title; }
    public String getYTitle() { return getYTitle(0); }
    public String getYTitle(int scale) { return yTitle[scale]; }
    public void setYTitle(String title) { setYTitle(title, 0); }
    public void setYTitle(String title, int scale) { yTitle[scale] = title; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public void setAxisTitleTextSize(float textSize) { axisTitleTextSize = textSize; }
    public boolean isShowLabels() { return showLabels; }
    public void setShowLabels(boolean show) { showLabels = show; }
    public int getLabelsColor() { return labelsColor; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLabelsTextSize(float textSize) { labelsTextSize = textSize; }
    public NumberFormat getLabelFormat() { return labelFormat; }
    public void setLabelFormat(NumberFormat format) { labelFormat = format; }
    public int getXLabels() { return xLabels; }
    public void setXLabels(int xLabels) { this.xLabels = xLabels; }
    public int getYLabels() { return yLabels; }
    public void setYLabels(int yLabels) { this.yLabels = yLabels; }
    public int getXLabelsColor() { return xLabelsColor; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public int getYLabelsColor(int scale) { return yLabelsColor[scale]; }
    public void setYLabelsColor(int scale, int color) { yLabelsColor[scale] = color; }
    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }
    public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
    public Paint.Align getYLabelsAlign(int scale) { return yLabelsAlign[scale]; }
    public void setYLabelsAlign(Paint.Align align) { setYLabelsAlign(align, 0); }
    public void setYLabelsAlign(Paint.Align align, int scale) { yLabelsAlign[scale] = align; }
    public Paint.Align getYAxisAlign(int scale) { return yAxisAlign[scale]; }
    public void setYAxisAlign(Paint.Align align, int scale) { yAxisAlign[scale] = align; }
    public float getXLabelsAngle() { return xLabelsAngle; }
    public void setXLabelsAngle(float angle) { xLabelsAngle = angle; }
    public float getYLabelsAngle() { return yLabelsAngle; }
    public void setYLabelsAngle(float angle) { yLabelsAngle = angle; }
    public float getXLabelsPadding() { return xLabelsPadding; }
    public void setXLabelsPadding(float padding) { xLabelsPadding = padding; }
    public float getYLabelsPadding() { return yLabelsPadding; }
    public void setYLabelsPadding(float padding) { yLabelsPadding = padding; }
    public float getYLabelsVerticalPadding() { return yLabelsVerticalPadding; }
    public void setYLabelsVerticalPadding(float padding) { yLabelsVerticalPadding = padding; }
    public boolean isXRoundedLabels() { return xRoundedLabels; }
    public void setXRoundedLabels(boolean rounded) { xRoundedLabels = rounded; }

    // Legend
    public boolean isShowLegend() { return showLegend; }
    public void setShowLegend(boolean show) { showLegend = show; }
    public float getLegendTextSize() { return legendTextSize; }
    public void setLegendTextSize(float textSize) { legendTextSize = textSize; }
    public int getLegendHeight() { return legendHeight; }
    public void setLegendHeight(int height) { legendHeight = height; }
    public boolean isFitLegend() { return fitLegend; }
    public void setFitLegend(boolean fit) { fitLegend = fit; }

    // Colours, margins, grid, axes
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public int getMarginsColor() { return marginsColor; }
    public void setMarginsColor(int color) { marginsColor = color; }
    /** margins are {top, left, bottom, right}. */
    public int[] getMargins() { return margins; }
    public void setMargins(int[] margins) { this.margins = margins; }
    public boolean isShowAxes() { return showAxes; }
    public void setShowAxes(boolean show) { showAxes = show; }
    public int getAxesColor() { return axesColor; }
    public void setAxesColor(int color) { axesColor = color; }
    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { gridColor = color; }
    public boolean isShowGridX() { return showGridX; }
    public void setShowGridX(boolean show) { showGridX = show; }
    public boolean isShowGridY() { return showGridY; }
    public void setShowGridY(boolean show) { showGridY = show; }
    public void setShowGrid(boolean show) { setShowGridX(show); setShowGridY(show); }
    public boolean isShowCustomTextGrid() { return showCustomTextGrid; }
    public void setShowCustomTextGrid(boolean show) { showCustomTextGrid = show; }
    public boolean isAntialiasing() { return antialiasing; }
    public void setAntialiasing(boolean antialiasing) { this.antialiasing = antialiasing; }
    public boolean isDisplayValues() { return displayValues; }
    public void setDisplayValues(boolean display) { displayValues = display; }
    public float getPointSize() { return pointSize; }
    public void setPointSize(float size) { pointSize = size; }
    public double getBarSpacing() { return barSpacing; }
    public double getBarsSpacing() { return getBarSpacing(); }
    public void setBarSpacing(double spacing) { barSpacing = spacing; }
    public float getBarWidth() { return barWidth; }
    public void setBarWidth(float width) { barWidth = width; }
    public Orientation getOrientation() { return orientation; }
    public void setOrientation(Orientation orientation) { this.orientation = orientation; }
    public float getStartAngle() { return startAngle; }
    public void setStartAngle(float angle) { startAngle = angle; }
    public Typeface getTextTypeface() { return textTypeface; }
    public void setTextTypeface(Typeface typeface) { textTypeface = typeface; }
    public String getTextTypefaceName() { return textTypefaceName; }
    public int getTextTypefaceStyle() { return textTypefaceStyle; }
    public void setTextTypeface(String typefaceName, int style) {
        textTypefaceName = typefaceName;
        textTypefaceStyle = style;
    }

    // Touch: click, pan, zoom
    public boolean isClickEnabled() { return clickEnabled; }
    public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
    public int getSelectableBuffer() { return selectableBuffer; }
    public void setSelectableBuffer(int buffer) { selectableBuffer = buffer; }
    public boolean isInScroll() { return inScroll; }
    public void setInScroll(boolean inScroll) { this.inScroll = inScroll; }
    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    public float getOriginalScale() { return originalScale; }
    public boolean isPanEnabled() { return panXEnabled || panYEnabled; }
    public boolean isPanXEnabled() { return panXEnabled; }
    public boolean isPanYEnabled() { return panYEnabled; }
    public void setPanEnabled(boolean enabled) { setPanEnabled(enabled, enabled); }
    public void setPanEnabled(boolean enabledX, boolean enabledY) { panXEnabled = enabledX; panYEnabled = enabledY; }
    /** limits are {minX, maxX, minY, maxY}. */
    public double[] getPanLimits() { return panLimits; }
    public void setPanLimits(double[] panLimits) { this.panLimits = panLimits; }
    public boolean isZoomEnabled() { return zoomXEnabled || zoomYEnabled; }
    public boolean isZoomXEnabled() { return zoomXEnabled; }
    public boolean isZoomYEnabled() { return zoomYEnabled; }
    public void setZoomEnabled(boolean enabled) { setZoomEnabled(enabled, enabled); }
    public void setZoomEnabled(boolean enabledX, boolean enabledY) { zoomXEnabled = enabledX; zoomYEnabled = enabledY; }
    public boolean isZoomButtonsVisible() { return zoomButtonsVisible; }
    public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
    public boolean isExternalZoomEnabled() { return externalZoomEnabled; }
    public void setExternalZoomEnabled(boolean enabled) { externalZoomEnabled = enabled; }
    public float getZoomRate() { return zoomRate; }
    public void setZoomRate(float rate) { zoomRate = rate; }
    public double getZoomInLimitX() { return zoomInLimitX; }
    public void setZoomInLimitX(double zoomInLimitX) { this.zoomInLimitX = zoomInLimitX; }
    public double getZoomInLimitY() { return zoomInLimitY; }
    public void setZoomInLimitY(double zoomInLimitY) { this.zoomInLimitY = zoomInLimitY; }
    public double[] getZoomLimits() { return zoomLimits; }
    public void setZoomLimits(double[] zoomLimits) { this.zoomLimits = zoomLimits; }
}
