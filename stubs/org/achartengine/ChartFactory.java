// Replacement for achartengine's ChartFactory (org.achartengine, not served): builds the chart views the app shows.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    private ChartFactory() {
    }

    /** A line chart of every series in the dataset, the series at i drawn with the renderer's series renderer i. */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        // Unlike achartengine, which throws IllegalArgumentException when either argument is null
        // or the series and renderer counts differ, this stub does not check them.
        return new GraphicalView(context, dataset, renderer);
    }
}
