package com.selralia.app.gps.activity.diyview;

import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

/**
 * The multiple series data set that provides data for the chart.
 */
public class XYMultipleSeriesDatasetD extends XYMultipleSeriesDataset {
	/**
	 * Returns the series at the specified index.
	 * 
	 * @param index
	 *            the index of the series
	 * @return the series
	 */
	@Override
	public synchronized XYSeries getSeriesAt(int index) {
		// Each of these overrides locks this dataset, so series are added, removed or read one
		// call at a time through them.
		return super.getSeriesAt(index);
	}

	/**
	 * Returns the series.
	 * 
	 * @return the added series
	 */
	@Override
	public synchronized XYSeries[] getSeries() {
		return super.getSeries();
	}

	/**
	 * Returns the number of series in the dataset.
	 * 
	 * @return the number of series
	 */
	@Override
	public synchronized int getSeriesCount() {
		// The count and a later getSeriesAt are separate locked calls, and a removal in between
		// can leave an index out of range. Hold this object's lock across both.
		return super.getSeriesCount();
	}

	/**
	 * Adds a series to the existing ones.
	 * 
	 * @param series
	 *            the series
	 */
	@Override
	public synchronized void addSeries(XYSeries series) {
		super.addSeries(series);
	}

	@Override
	public synchronized void addAllSeries(List<XYSeries> series) {
		// The lock is held for the whole list, so other calls through these methods see none of it
		// or all of it.
		super.addAllSeries(series);
	}

	/**
	 * Adds a series to the existing ones.
	 * 
	 * @param index
	 *            the index of the series
	 * @param series
	 *            the series
	 */
	@Override
	public synchronized void addSeries(int index, XYSeries series) {
		super.addSeries(index, series);
	}

	/**
	 * Removes a series from the existing ones.
	 * 
	 * @param series
	 *            the series
	 */
	@Override
	public synchronized void removeSeries(XYSeries series) {
		super.removeSeries(series);
	}

	/**
	 * Removes a series from the existing ones.
	 * 
	 * @param index
	 *            the index of the series
	 */
	@Override
	public synchronized void removeSeries(int index) {
		super.removeSeries(index);
	}

	/**
	 * Clears the dataset from all the series previously added.
	 */
	@Override
	public synchronized void clear() {
		super.clear();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * hashCode and equals both defer to the parent, so they stay consistent with each other.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
