/*
 * Extends the chart library's multi-series XY renderer with a subclass in which every method
 * defers straight to the superclass with the same arguments, so an instance stores and returns
 * exactly what the base renderer would. The one change is locking: the X text-label methods, and
 * the Y text-label methods that take an explicit scale, are marked synchronized and take this
 * object's monitor before delegating. The other methods, including the Y label methods without a
 * scale, take no lock at this level. No fields are declared, so all ranges, labels, colors and
 * zoom or pan settings live in the superclass.
 */
package com.selralia.app.gps.activity.diyview;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.text.NumberFormat;

import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Declares no constructor, so only the implicit no-argument one exists and it calls the superclass
 * no-argument constructor. Removing any override that is not synchronized leaves behavior
 * unchanged; removing a synchronized one drops this class's lock around that call.
 */
public class XYMultipleSeriesRendererD extends XYMultipleSeriesRenderer {

	/**
	 * Takes no lock here, unlike addXTextLabel below, so any guarding of label data during this
	 * call comes from the superclass alone.
	 */
	@Override
	public void addTextLabel(double x, String text) {
		super.addTextLabel(x, text);
	}

	/**
	 * Synchronized on this renderer, so it cannot run at the same time as any other synchronized
	 * method of this class on the same instance, for example clearXTextLabels or
	 * getXTextLabelLocations.
	 */
	@Override
	public synchronized void addXTextLabel(double x,
			String text) {
		super.addXTextLabel(x, text);
	}

	/**
	 * The scaled form is synchronized while the two-argument form below is not; code that mixes
	 * both on one instance from several threads gets this class's lock for only one of them.
	 */
	@Override
	public synchronized void addYTextLabel(double y,
			String text, int scale) {
		super.addYTextLabel(y, text, scale);
	}

	/**
	 * Passes y and text on unchanged and takes no lock, so it does not wait for a thread that is
	 * inside the scaled overload above.
	 */
	@Override
	public void addYTextLabel(double y, String text) {
		super.addYTextLabel(y, text);
	}

	/**
	 * Not synchronized, so it can run while another thread holds the monitor in addXTextLabel;
	 * only the superclass decides what that overlap means.
	 */
	@Override
	public void clearTextLabels() {
		super.clearTextLabels();
	}

	/**
	 * Holds the monitor for the whole superclass call, so it cannot interleave with addXTextLabel,
	 * getXTextLabel or removeXTextLabel on the same instance.
	 */
	@Override
	public synchronized void clearXTextLabels() {
		super.clearXTextLabels();
	}

	/**
	 * The no-scale form takes no lock, while the scaled form below does.
	 */
	@Override
	public void clearYTextLabels() {
		super.clearYTextLabels();
	}

	/**
	 * The scale argument is not checked here; any range check on it happens in the superclass.
	 */
	@Override
	public synchronized void clearYTextLabels(int scale) {
		super.clearYTextLabels(scale);
	}

	@Override
	public float getAxisTitleTextSize() {
		return super.getAxisTitleTextSize();
	}

	@Override
	public double getBarSpacing() {
		return super.getBarSpacing();
	}

	@Override
	public float getBarWidth() {
		return super.getBarWidth();
	}

	@Override
	public double getBarsSpacing() {
		return super.getBarsSpacing();
	}

	@Override
	public int getGridColor() {
		return super.getGridColor();
	}

	/**
	 * Returns the superclass array reference as given; this wrapper adds no copying, so treat the
	 * array as the superclass's to change.
	 */
	@Override
	public double[] getInitialRange() {
		return super.getInitialRange();
	}

	/**
	 * Like every scale-indexed overload in this class, the scale is passed through unchecked.
	 */
	@Override
	public double[] getInitialRange(int scale) {
		return super.getInitialRange(scale);
	}

	@Override
	public NumberFormat getLabelFormat() {
		return super.getLabelFormat();
	}

	@Override
	public int getMarginsColor() {
		return super.getMarginsColor();
	}

	@Override
	public Orientation getOrientation() {
		return super.getOrientation();
	}

	/**
	 * Returns whatever array the superclass holds, or whatever it returns when none was set; this
	 * wrapper adds no default.
	 */
	@Override
	public double[] getPanLimits() {
		return super.getPanLimits();
	}

	@Override
	public float getPointSize() {
		return super.getPointSize();
	}

	/**
	 * Scale-indexed methods throughout this class accept any int; this class does not compare the
	 * argument against this count.
	 */
	@Override
	public int getScalesCount() {
		return super.getScalesCount();
	}

	@Override
	public double getXAxisMax() {
		return super.getXAxisMax();
	}

	@Override
	public double getXAxisMax(int scale) {
		return super.getXAxisMax(scale);
	}

	@Override
	public double getXAxisMin() {
		return super.getXAxisMin();
	}

	@Override
	public double getXAxisMin(int scale) {
		return super.getXAxisMin(scale);
	}

	@Override
	public int getXLabels() {
		return super.getXLabels();
	}

	@Override
	public Paint.Align getXLabelsAlign() {
		return super.getXLabelsAlign();
	}

	@Override
	public float getXLabelsAngle() {
		return super.getXLabelsAngle();
	}

	@Override
	public int getXLabelsColor() {
		return super.getXLabelsColor();
	}

	@Override
	public float getXLabelsPadding() {
		return super.getXLabelsPadding();
	}

	/**
	 * The key is a boxed Double, so a null x reaches the superclass unchanged; the lock is held
	 * only for this one lookup.
	 */
	@Override
	public synchronized String getXTextLabel(Double x) {
		return super.getXTextLabel(x);
	}

	/**
	 * Synchronized, but reading the locations and then each label through getXTextLabel takes the
	 * lock twice, so another thread can add or remove labels in between. To read a consistent set,
	 * a caller can hold synchronized(renderer) around both steps, since the monitor is reentrant.
	 */
	@Override
	public synchronized Double[] getXTextLabelLocations() {
		return super.getXTextLabelLocations();
	}

	@Override
	public String getXTitle() {
		return super.getXTitle();
	}

	@Override
	public Paint.Align getYAxisAlign(int scale) {
		return super.getYAxisAlign(scale);
	}

	@Override
	public double getYAxisMax() {
		return super.getYAxisMax();
	}

	@Override
	public double getYAxisMax(int scale) {
		return super.getYAxisMax(scale);
	}

	@Override
	public double getYAxisMin() {
		return super.getYAxisMin();
	}

	@Override
	public double getYAxisMin(int scale) {
		return super.getYAxisMin(scale);
	}

	@Override
	public int getYLabels() {
		return super.getYLabels();
	}

	@Override
	public Paint.Align getYLabelsAlign(int scale) {
		return super.getYLabelsAlign(scale);
	}

	@Override
	public float getYLabelsAngle() {
		return super.getYLabelsAngle();
	}

	@Override
	public int getYLabelsColor(int scale) {
		return super.getYLabelsColor(scale);
	}

	@Override
	public float getYLabelsPadding() {
		return super.getYLabelsPadding();
	}

	@Override
	public float getYLabelsVerticalPadding() {
		return super.getYLabelsVerticalPadding();
	}

	/**
	 * The scaled lookup locks this renderer; the one-argument lookup below does not.
	 */
	@Override
	public synchronized String getYTextLabel(Double y, int scale) {
		return super.getYTextLabel(y, scale);
	}

	/**
	 * No lock at this level, even though the scaled overload above has one.
	 */
	@Override
	public String getYTextLabel(Double y) {
		return super.getYTextLabel(y);
	}

	/**
	 * No lock here, unlike the scaled overload that follows; a thread calling this can run while
	 * another holds the monitor in removeYTextLabel(y, scale).
	 */
	@Override
	public Double[] getYTextLabelLocations() {
		return super.getYTextLabelLocations();
	}

	/**
	 * Synchronized like getXTextLabelLocations, with the same caveat: pair it with
	 * getYTextLabel(y, scale) inside a caller's own synchronized(renderer) block to keep the two
	 * reads consistent.
	 */
	@Override
	public synchronized Double[] getYTextLabelLocations(int scale) {
		return super.getYTextLabelLocations(scale);
	}

	@Override
	public String getYTitle() {
		return super.getYTitle();
	}

	@Override
	public String getYTitle(int scale) {
		return super.getYTitle(scale);
	}

	@Override
	public double getZoomInLimitX() {
		return super.getZoomInLimitX();
	}

	@Override
	public double getZoomInLimitY() {
		return super.getZoomInLimitY();
	}

	@Override
	public double[] getZoomLimits() {
		return super.getZoomLimits();
	}

	/**
	 * The count goes straight to the superclass; a zero or negative value is not rejected here.
	 */
	@Override
	public void initAxesRange(int scales) {
		super.initAxesRange(scales);
	}

	/**
	 * No check that the scale lies within the count passed to initAxesRange; that is left to the
	 * superclass.
	 */
	@Override
	public void initAxesRangeForScale(int scale) {
		super.initAxesRangeForScale(scale);
	}

	/**
	 * Each is-set query has a no-scale and a scale-indexed form, and both forward unchanged, so
	 * their answers depend only on the superclass.
	 */
	@Override
	public boolean isInitialRangeSet() {
		return super.isInitialRangeSet();
	}

	@Override
	public boolean isInitialRangeSet(int scale) {
		return super.isInitialRangeSet(scale);
	}

	@Override
	public boolean isMaxXSet() {
		return super.isMaxXSet();
	}

	@Override
	public boolean isMaxXSet(int scale) {
		return super.isMaxXSet(scale);
	}

	@Override
	public boolean isMaxYSet() {
		return super.isMaxYSet();
	}

	@Override
	public boolean isMaxYSet(int scale) {
		return super.isMaxYSet(scale);
	}

	@Override
	public boolean isMinXSet() {
		return super.isMinXSet();
	}

	@Override
	public boolean isMinXSet(int scale) {
		return super.isMinXSet(scale);
	}

	@Override
	public boolean isMinYSet() {
		return super.isMinYSet();
	}

	@Override
	public boolean isMinYSet(int scale) {
		return super.isMinYSet(scale);
	}

	@Override
	public boolean isPanEnabled() {
		return super.isPanEnabled();
	}

	@Override
	public boolean isPanXEnabled() {
		return super.isPanXEnabled();
	}

	@Override
	public boolean isPanYEnabled() {
		return super.isPanYEnabled();
	}

	@Override
	public boolean isXRoundedLabels() {
		return super.isXRoundedLabels();
	}

	@Override
	public boolean isZoomEnabled() {
		return super.isZoomEnabled();
	}

	@Override
	public boolean isZoomXEnabled() {
		return super.isZoomXEnabled();
	}

	@Override
	public boolean isZoomYEnabled() {
		return super.isZoomYEnabled();
	}

	/**
	 * Locks this renderer, so a removal cannot overlap an addXTextLabel or clearXTextLabels on the
	 * same instance.
	 */
	@Override
	public synchronized void removeXTextLabel(double x) {
		super.removeXTextLabel(x);
	}

	/**
	 * Synchronized, while the one-argument overload below is not.
	 */
	@Override
	public synchronized void removeYTextLabel(double y, int scale) {
		super.removeYTextLabel(y, scale);
	}

	/**
	 * Takes no lock of its own.
	 */
	@Override
	public void removeYTextLabel(double y) {
		super.removeYTextLabel(y);
	}

	@Override
	public void setAxisTitleTextSize(float textSize) {
		super.setAxisTitleTextSize(textSize);
	}

	@Override
	public void setBarSpacing(double spacing) {
		super.setBarSpacing(spacing);
	}

	@Override
	public void setBarWidth(float width) {
		super.setBarWidth(width);
	}

	@Override
	public void setChartValuesTextSize(float textSize) {
		super.setChartValuesTextSize(textSize);
	}

	@Override
	public void setDisplayChartValues(boolean display) {
		super.setDisplayChartValues(display);
	}

	@Override
	public void setGridColor(int color) {
		super.setGridColor(color);
	}

	/**
	 * Hands the array reference and scale to the superclass; this wrapper neither checks the array
	 * length nor copies it.
	 */
	@Override
	public void setInitialRange(double[] range, int scale) {
		super.setInitialRange(range, scale);
	}

	@Override
	public void setInitialRange(double[] range) {
		super.setInitialRange(range);
	}

	@Override
	public void setLabelFormat(NumberFormat format) {
		super.setLabelFormat(format);
	}

	@Override
	public void setMarginsColor(int color) {
		super.setMarginsColor(color);
	}

	@Override
	public void setOrientation(Orientation orientation) {
		super.setOrientation(orientation);
	}

	/**
	 * Separate flags per axis; the one-argument overload below forwards a single flag and leaves
	 * how it is applied to the superclass.
	 */
	@Override
	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		super.setPanEnabled(enabledX, enabledY);
	}

	@Override
	public void setPanEnabled(boolean enabled) {
		super.setPanEnabled(enabled);
	}

	/**
	 * The array is passed by reference without a length check, as with setZoomLimits further down.
	 */
	@Override
	public void setPanLimits(double[] panLimits) {
		super.setPanLimits(panLimits);
	}

	@Override
	public void setPointSize(float size) {
		super.setPointSize(size);
	}

	/**
	 * The array reference goes to the superclass as is; a short or null array is not caught here.
	 */
	@Override
	public void setRange(double[] range, int scale) {
		super.setRange(range, scale);
	}

	@Override
	public void setRange(double[] range) {
		super.setRange(range);
	}

	/**
	 * Every axis min or max setter has a scale-indexed and a no-scale form; both forward
	 * unchanged, so the matching isMinXSet or isMaxXSet answer comes only from the superclass.
	 */
	@Override
	public void setXAxisMax(double max, int scale) {
		super.setXAxisMax(max, scale);
	}

	@Override
	public void setXAxisMax(double max) {
		super.setXAxisMax(max);
	}

	@Override
	public void setXAxisMin(double min, int scale) {
		super.setXAxisMin(min, scale);
	}

	@Override
	public void setXAxisMin(double min) {
		super.setXAxisMin(min);
	}

	/**
	 * The label count is not range-checked here; zero or negative values reach the superclass
	 * unchanged.
	 */
	@Override
	public void setXLabels(int xLabels) {
		super.setXLabels(xLabels);
	}

	@Override
	public void setXLabelsAlign(Paint.Align align) {
		super.setXLabelsAlign(align);
	}

	@Override
	public void setXLabelsAngle(float angle) {
		super.setXLabelsAngle(angle);
	}

	@Override
	public void setXLabelsColor(int color) {
		super.setXLabelsColor(color);
	}

	@Override
	public void setXLabelsPadding(float padding) {
		super.setXLabelsPadding(padding);
	}

	@Override
	public void setXRoundedLabels(boolean rounded) {
		super.setXRoundedLabels(rounded);
	}

	@Override
	public void setXTitle(String title) {
		super.setXTitle(title);
	}

	/**
	 * Alignment comes first and scale second here, the same order as setYLabelsAlign(align,
	 * scale).
	 */
	@Override
	public void setYAxisAlign(Paint.Align align, int scale) {
		super.setYAxisAlign(align, scale);
	}

	@Override
	public void setYAxisMax(double max, int scale) {
		super.setYAxisMax(max, scale);
	}

	@Override
	public void setYAxisMax(double max) {
		super.setYAxisMax(max);
	}

	@Override
	public void setYAxisMin(double min, int scale) {
		super.setYAxisMin(min, scale);
	}

	@Override
	public void setYAxisMin(double min) {
		super.setYAxisMin(min);
	}

	@Override
	public void setYLabels(int yLabels) {
		super.setYLabels(yLabels);
	}

	@Override
	public void setYLabelsAlign(Paint.Align align, int scale) {
		super.setYLabelsAlign(align, scale);
	}

	@Override
	public void setYLabelsAlign(Paint.Align align) {
		super.setYLabelsAlign(align);
	}

	@Override
	public void setYLabelsAngle(float angle) {
		super.setYLabelsAngle(angle);
	}

	/**
	 * Argument order is scale first, then color, the reverse of the align setters; swapping the
	 * two still compiles because both are int, so check the order at each call.
	 */
	@Override
	public void setYLabelsColor(int scale, int color) {
		super.setYLabelsColor(scale, color);
	}

	@Override
	public void setYLabelsPadding(float padding) {
		super.setYLabelsPadding(padding);
	}

	@Override
	public void setYLabelsVerticalPadding(float padding) {
		super.setYLabelsVerticalPadding(padding);
	}

	@Override
	public void setYTitle(String title, int scale) {
		super.setYTitle(title, scale);
	}

	@Override
	public void setYTitle(String title) {
		super.setYTitle(title);
	}

	/**
	 * Two-flag form for zoom; the one-flag setZoomEnabled further down forwards a single boolean.
	 */
	@Override
	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		super.setZoomEnabled(enabledX, enabledY);
	}

	@Override
	public void setZoomInLimitX(double zoomInLimitX) {
		super.setZoomInLimitX(zoomInLimitX);
	}

	@Override
	public void setZoomInLimitY(double zoomInLimitY) {
		super.setZoomInLimitY(zoomInLimitY);
	}

	/**
	 * Array reference is forwarded without a copy or a length check.
	 */
	@Override
	public void setZoomLimits(double[] zoomLimits) {
		super.setZoomLimits(zoomLimits);
	}

	@Override
	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		super.addSeriesRenderer(renderer);
	}

	/**
	 * The index goes straight to the superclass with no bounds check in this class.
	 */
	@Override
	public void addSeriesRenderer(int index,
			SimpleSeriesRenderer renderer) {
		super.addSeriesRenderer(index, renderer);
	}

	@Override
	public int getAxesColor() {
		return super.getAxesColor();
	}

	@Override
	public int getBackgroundColor() {
		return super.getBackgroundColor();
	}

	@Override
	public String getChartTitle() {
		return super.getChartTitle();
	}

	@Override
	public float getChartTitleTextSize() {
		return super.getChartTitleTextSize();
	}

	@Override
	public int getLabelsColor() {
		return super.getLabelsColor();
	}

	@Override
	public float getLabelsTextSize() {
		return super.getLabelsTextSize();
	}

	@Override
	public int getLegendHeight() {
		return super.getLegendHeight();
	}

	@Override
	public float getLegendTextSize() {
		return super.getLegendTextSize();
	}

	@Override
	public int[] getMargins() {
		return super.getMargins();
	}

	@Override
	public float getOriginalScale() {
		return super.getOriginalScale();
	}

	@Override
	public float getScale() {
		return super.getScale();
	}

	@Override
	public int getSelectableBuffer() {
		return super.getSelectableBuffer();
	}

	@Override
	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return super.getSeriesRendererAt(index);
	}

	@Override
	public int getSeriesRendererCount() {
		return super.getSeriesRendererCount();
	}

	/**
	 * Returns the superclass result unchanged; this class adds no copy.
	 */
	@Override
	public SimpleSeriesRenderer[] getSeriesRenderers() {
		return super.getSeriesRenderers();
	}

	@Override
	public float getStartAngle() {
		return super.getStartAngle();
	}

	@Override
	public Typeface getTextTypeface() {
		return super.getTextTypeface();
	}

	@Override
	public String getTextTypefaceName() {
		return super.getTextTypefaceName();
	}

	@Override
	public int getTextTypefaceStyle() {
		return super.getTextTypefaceStyle();
	}

	@Override
	public float getZoomRate() {
		return super.getZoomRate();
	}

	@Override
	public boolean isAntialiasing() {
		return super.isAntialiasing();
	}

	@Override
	public boolean isApplyBackgroundColor() {
		return super.isApplyBackgroundColor();
	}

	@Override
	public boolean isClickEnabled() {
		return super.isClickEnabled();
	}

	@Override
	public boolean isDisplayValues() {
		return super.isDisplayValues();
	}

	@Override
	public boolean isExternalZoomEnabled() {
		return super.isExternalZoomEnabled();
	}

	@Override
	public boolean isFitLegend() {
		return super.isFitLegend();
	}

	@Override
	public boolean isInScroll() {
		return super.isInScroll();
	}

	@Override
	public boolean isShowAxes() {
		return super.isShowAxes();
	}

	@Override
	public boolean isShowCustomTextGrid() {
		return super.isShowCustomTextGrid();
	}

	@Override
	public boolean isShowGridX() {
		return super.isShowGridX();
	}

	@Override
	public boolean isShowGridY() {
		return super.isShowGridY();
	}

	@Override
	public boolean isShowLabels() {
		return super.isShowLabels();
	}

	@Override
	public boolean isShowLegend() {
		return super.isShowLegend();
	}

	@Override
	public boolean isZoomButtonsVisible() {
		return super.isZoomButtonsVisible();
	}

	/**
	 * Takes no lock, so it can overlap any of the synchronized label methods; they guard label
	 * data, not the series renderer list.
	 */
	@Override
	public void removeAllRenderers() {
		super.removeAllRenderers();
	}

	@Override
	public void removeSeriesRenderer(
			SimpleSeriesRenderer renderer) {
		super.removeSeriesRenderer(renderer);
	}

	@Override
	public void setAntialiasing(boolean antialiasing) {
		super.setAntialiasing(antialiasing);
	}

	@Override
	public void setApplyBackgroundColor(boolean apply) {
		super.setApplyBackgroundColor(apply);
	}

	@Override
	public void setAxesColor(int color) {
		super.setAxesColor(color);
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
	}

	@Override
	public void setChartTitle(String title) {
		super.setChartTitle(title);
	}

	@Override
	public void setChartTitleTextSize(float textSize) {
		super.setChartTitleTextSize(textSize);
	}

	@Override
	public void setClickEnabled(boolean enabled) {
		super.setClickEnabled(enabled);
	}

	@Override
	public void setDisplayValues(boolean display) {
		super.setDisplayValues(display);
	}

	@Override
	public void setExternalZoomEnabled(boolean enabled) {
		super.setExternalZoomEnabled(enabled);
	}

	@Override
	public void setFitLegend(boolean fit) {
		super.setFitLegend(fit);
	}

	@Override
	public void setInScroll(boolean inScroll) {
		super.setInScroll(inScroll);
	}

	@Override
	public void setLabelsColor(int color) {
		super.setLabelsColor(color);
	}

	@Override
	public void setLabelsTextSize(float textSize) {
		super.setLabelsTextSize(textSize);
	}

	@Override
	public void setLegendHeight(int height) {
		super.setLegendHeight(height);
	}

	@Override
	public void setLegendTextSize(float textSize) {
		super.setLegendTextSize(textSize);
	}

	/**
	 * The margins array is forwarded by reference; this class neither checks its length nor copies
	 * it.
	 */
	@Override
	public void setMargins(int[] margins) {
		super.setMargins(margins);
	}

	/**
	 * Forwards the new scale; getOriginalScale and getScale above report only what the superclass
	 * keeps.
	 */
	@Override
	public void setScale(float scale) {
		super.setScale(scale);
	}

	@Override
	public void setSelectableBuffer(int buffer) {
		super.setSelectableBuffer(buffer);
	}

	@Override
	public void setShowAxes(boolean show) {
		super.setShowAxes(show);
	}

	@Override
	public void setShowCustomTextGrid(boolean show) {
		super.setShowCustomTextGrid(show);
	}

	@Override
	public void setShowGrid(boolean show) {
		super.setShowGrid(show);
	}

	@Override
	public void setShowGridX(boolean show) {
		super.setShowGridX(show);
	}

	@Override
	public void setShowGridY(boolean show) {
		super.setShowGridY(show);
	}

	@Override
	public void setShowLabels(boolean show) {
		super.setShowLabels(show);
	}

	@Override
	public void setShowLegend(boolean show) {
		super.setShowLegend(show);
	}

	@Override
	public void setStartAngle(float angle) {
		super.setStartAngle(angle);
	}

	@Override
	public void setTextTypeface(Typeface typeface) {
		super.setTextTypeface(typeface);
	}

	/**
	 * Typeface can be set either as an object or as a name plus style; this class adds no rule for
	 * which one wins when both are set.
	 */
	@Override
	public void setTextTypeface(String typefaceName, int style) {
		super.setTextTypeface(typefaceName, style);
	}

	@Override
	public void setZoomButtonsVisible(boolean visible) {
		super.setZoomButtonsVisible(visible);
	}

	@Override
	public void setZoomEnabled(boolean enabled) {
		super.setZoomEnabled(enabled);
	}

	@Override
	public void setZoomRate(float rate) {
		super.setZoomRate(rate);
	}

	/**
	 * Kept protected, so only this package and subclasses can call it; it declares
	 * CloneNotSupportedException because the superclass call may throw it.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Defers to the superclass; keep equals and hashCode changed together so equal objects still
	 * share a hash code.
	 */
	@Override
	public boolean equals(Object other) {
		return super.equals(other);
	}

	/**
	 * Runs the superclass cleanup when the object is finalized; dropping the super call would skip
	 * that cleanup.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Returns the superclass text unchanged; this class adds nothing to it.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	
}
