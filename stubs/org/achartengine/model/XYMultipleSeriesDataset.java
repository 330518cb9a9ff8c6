// Replacement for achartengine's XYMultipleSeriesDataset (org.achartengine, not served): the series a chart plots.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries s) { series.add(s); }
    public void addSeries(int index, XYSeries s) { series.add(index, s); }
    public void addAllSeries(List<XYSeries> list) { series.addAll(list); }
    public void removeSeries(int index) { series.remove(index); }
    public void removeSeries(XYSeries s) { series.remove(s); }
    public void clear() { series.clear(); }
    public XYSeries getSeriesAt(int index) { return series.get(index); }
    public int getSeriesCount() { return series.size(); }
    public XYSeries[] getSeries() { return series.toArray(new XYSeries[0]); }
}
