package com.selralia.app.gps.activity.diyview;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYSeries;

/**
 * The series dataset to be plotted by a CategoryChart.
 */
public class CategorySeriesDiy extends CategorySeries {
	/**
	 * Constructor.
	 * 
	 * @param title
	 *            the series title
	 */
	public CategorySeriesDiy(String title) {
		super(title);
	}

	/**
	 * Adds a new value to the series.
	 * 
	 * @param value
	 *            the new value
	 */

	@Override
	public synchronized void add(double value) {
		// The lock is this series object, so adds through these overrides never interleave with
		// removes, sets or reads made through the other synchronized methods here.
		super.add(value);
	}

	/**
	 * Adds a new value to the series.
	 * 
	 * @param series
	 *            the series title
	 * @param value
	 *            the new value
	 */
	@Override
	public synchronized void add(String series, double value) {
		super.add(series, value);
	}

	/**
	 * Does nothing; the given title is ignored.
	 * 
	 * @param series
	 *            the series title
	 */
	public synchronized void add(String series) {

	}

	/**
	 * Removes an existing value from the series.
	 * 
	 * @param index
	 *            the index of the existing value
	 */
	@Override
	public synchronized void remove(int index) {
		super.remove(index);
	}

	/**
	 * Removes all the existing values from the series.
	 */
	@Override
	public synchronized void clear() {
		super.clear();
	}

	/**
	 * Sets a new value to an existing series.
	 * 
	 * @param index
	 *            the index in the series
	 * @param series
	 *            the new series title
	 * @param value
	 *            the new value
	 */
	@Override
	public synchronized void set(int index, String series, double value) {
		super.set(index, series, value);
	}

	/**
	 * Returns the series name of a series.
	 * 
	 * @param index
	 *            the index of the series
	 * @return the series category
	 */
	@Override
	public synchronized String getCategory(int index) {
		return super.getCategory(index);
	}

	/**
	 * Returns the series value.
	 * 
	 * @param index
	 *            the index of the series
	 * @return the series value
	 */
	@Override
	public synchronized double getValue(int index) {
		return super.getValue(index);
	}

	/**
	 * Returns the number of values in the series.
	 * 
	 * @return the number of values in the series
	 */
	@Override
	public synchronized int getItemCount() {
		// Reading the count and then each value takes separate locks, and another thread may
		// change the series in between. To iterate safely, hold the lock on this object around the
		// whole loop.
		return super.getItemCount();
	}

	/**
	 * Return the series ready to be plotted.
	 * 
	 * @return the built series to be plotted
	 */
	@Override
	public XYSeries toXYSeries() {
		// This override takes no lock, so building the plot series can run while another thread
		// adds, sets or clears values through the synchronized methods.
		return super.toXYSeries();
	}

	/**
	 * Returns the plot title.
	 * 
	 * @return the plot title
	 */
	@Override
	public String getTitle() {
		return super.getTitle();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * equals and hashCode both defer to the parent, so they stay consistent with each other.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
