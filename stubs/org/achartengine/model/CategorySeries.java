// Replacement for achartengine's CategorySeries (org.achartengine, not served): titled values by category.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final String title;
    private final List<String> categories = new ArrayList<String>();
    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }

    public void add(double value) {
        add(categories.size() + "", value);
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    public void set(int index, String category, double value) {
        categories.set(index, category);
        values.set(index, value);
    }

    public void remove(int index) {
        categories.remove(index);
        values.remove(index);
    }

    public void clear() {
        categories.clear();
        values.clear();
    }

    public double getValue(int index) { return values.get(index); }
    public String getCategory(int index) { return categories.get(index); }
    public int getItemCount() { return values.size(); }

    /** The values as points at x = 1, 2, 3, ... */
    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title);
        int k = 0;
        for (double value : values) {
            series.add(++k, value);
        }
        return series;
    }
}
