// Replacement for achartengine's GraphicalView (org.achartengine, not served): an Android View that draws an XY
// line chart (axes, grid, labels, titles, legend, lines and points) from a dataset and its renderer, pans on drag
// and finds the point nearest the last touch.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint();
    private final RectF plot = new RectF();
    private float touchX, touchY, lastX, lastY;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Redraws the chart, from any thread. */
    public void repaint() {
        postInvalidate();
    }

    /** The point within the renderer's selectable buffer of the last touch, or null. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        double[] range = range();
        SeriesSelection best = null;
        double bestDistance = renderer.getSelectableBuffer();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double d = Math.hypot(toX(series.getX(i), range) - touchX, toY(series.getY(i), range) - touchY);
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = new SeriesSelection(s, i, series.getX(i), series.getY(i));
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = lastX = x;
            touchY = lastY = y;
        }
        // Only dragging pans here. achartengine also zooms on a pinch when zoom is enabled, and it
        // stops panning at the renderer's pan limits. This stub ignores both.
        if (renderer.isPanEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_MOVE && plot.width() > 0 && plot.height() > 0) {
                double[] range = range();
                if (renderer.isPanXEnabled()) {
                    double dx = (lastX - x) * (range[1] - range[0]) / plot.width();
                    renderer.setXAxisMin(range[0] + dx);
                    renderer.setXAxisMax(range[1] + dx);
                }
                if (renderer.isPanYEnabled()) {
                    double dy = (y - lastY) * (range[3] - range[2]) / plot.height();
                    renderer.setYAxisMin(range[2] + dy);
                    renderer.setYAxisMax(range[3] + dy);
                }
                invalidate();
            }
            lastX = x;
            lastY = y;
            if (!renderer.isClickEnabled()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** {minX, maxX, minY, maxY}: the renderer's where set, otherwise the data's. */
    private double[] range() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (XYSeries series : dataset.getSeries()) {
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        double[] r = {
                renderer.isMinXSet() ? renderer.getXAxisMin() : minX,
                renderer.isMaxXSet() ? renderer.getXAxisMax() : maxX,
                renderer.isMinYSet() ? renderer.getYAxisMin() : minY,
                renderer.isMaxYSet() ? renderer.getYAxisMax() : maxY};
        for (int i = 0; i < 4; i += 2) {
            if (r[i] == Double.MAX_VALUE) r[i] = 0;
            if (r[i + 1] == -Double.MAX_VALUE || r[i + 1] <= r[i]) r[i + 1] = r[i] + 1;
        }
        return r;
    }

    private float toX(double x, double[] range) {
        return (float) (plot.left + (x - range[0]) * plot.width() / (range[1] - range[0]));
    }

    private float toY(double y, double[] range) {
        return (float) (plot.bottom - (y - range[2]) * plot.height() / (range[3] - range[2]));
    }

    private String label(double value) {
        if (renderer.getLabelFormat() != null) return renderer.getLabelFormat().format(value);
        if (value == Math.round(value)) return Long.toString(Math.round(value));
        return String.valueOf(Math.round(value * 100) / 100.0);
    }

    private void text(Canvas canvas, String s, float x, float y, float size, int color, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(s, x, y, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        int w = getWidth(), h = getHeight();
        int[] m = r.getMargins();
        float legend = !r.isShowLegend() ? 0 : r.getLegendHeight() > 0 ? r.getLegendHeight() : r.getLegendTextSize() * 2;
        plot.set(m[1], m[0], w - m[3], h - m[2] - legend);
        paint.reset();
        paint.setAntiAlias(r.isAntialiasing());
        if (r.isApplyBackgroundColor()) {
            canvas.drawColor(r.getBackgroundColor());
        }
        paint.setColor(r.getMarginsColor());
        canvas.drawRect(0, 0, w, plot.top, paint);
        canvas.drawRect(0, plot.bottom, w, h, paint);
        canvas.drawRect(0, plot.top, plot.left, plot.bottom, paint);
        canvas.drawRect(plot.right, plot.top, w, plot.bottom, paint);
        double[] range = range();
        float labelSize = r.getLabelsTextSize();

        // Y labels and the horizontal grid.
        for (int i = 0; r.getYLabels() > 0 && i <= r.getYLabels(); i++) {
            double v = range[2] + i * (range[3] - range[2]) / r.getYLabels();
            float y = toY(v, range);
            if (r.isShowGridX()) {
                paint.setColor(r.getGridColor());
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            if (r.isShowLabels()) {
                Paint.Align align = r.getYLabelsAlign(0);
                float x = align == Paint.Align.LEFT ? plot.left + 4 : align == Paint.Align.RIGHT ? plot.left - 4 : plot.left / 2;
                text(canvas, label(v), x, y - r.getYLabelsVerticalPadding(), labelSize, r.getYLabelsColor(0), align);
            }
        }
        // Numeric X labels, the text labels and the vertical grid.
        float labelY = plot.bottom + labelSize + 4 + r.getXLabelsPadding();
        for (int i = 0; r.getXLabels() > 0 && i <= r.getXLabels(); i++) {
            double v = range[0] + i * (range[1] - range[0]) / r.getXLabels();
            float x = toX(v, range);
            if (r.isShowGridY()) {
                paint.setColor(r.getGridColor());
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
            if (r.isShowLabels()) {
                text(canvas, label(r.isXRoundedLabels() ? Math.round(v) : v), x, labelY, labelSize, r.getXLabelsColor(), r.getXLabelsAlign());
            }
        }
        for (Double v : r.getXTextLabelLocations()) {
            if (v < range[0] || v > range[1]) continue;
            float x = toX(v, range);
            if (r.isShowCustomTextGrid()) {
                paint.setColor(r.getGridColor());
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
            if (r.isShowLabels()) {
                text(canvas, r.getXTextLabel(v), x, labelY, labelSize, r.getXLabelsColor(), r.getXLabelsAlign());
            }
        }
        if (r.isShowAxes()) {
            paint.setColor(r.getAxesColor());
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        }
        // Titles.
        text(canvas, r.getChartTitle(), w / 2f, plot.top / 2 + r.getChartTitleTextSize() / 2, r.getChartTitleTextSize(), r.getLabelsColor(), Paint.Align.CENTER);
        text(canvas, r.getXTitle(), plot.centerX(), labelY + r.getAxisTitleTextSize() + 4, r.getAxisTitleTextSize(), r.getLabelsColor(), Paint.Align.CENTER);
        canvas.save();
        canvas.rotate(-90, r.getAxisTitleTextSize(), plot.centerY());
        text(canvas, r.getYTitle(), r.getAxisTitleTextSize(), plot.centerY(), r.getAxisTitleTextSize(), r.getLabelsColor(), Paint.Align.CENTER);
        canvas.restore();

        // Series, clipped to the plot area.
        canvas.save();
        canvas.clipRect(plot);
        for (int s = 0; s < dataset.getSeriesCount() && s < r.getSeriesRendererCount(); s++) {
            drawSeries(canvas, dataset.getSeriesAt(s), r.getSeriesRendererAt(s), range);
        }
        canvas.restore();

        // Legend: a colour mark and the title of each series.
        float x = plot.left;
        for (int s = 0; legend > 0 && s < dataset.getSeriesCount() && s < r.getSeriesRendererCount(); s++) {
            float y = h - legend / 2;
            paint.setColor(r.getSeriesRendererAt(s).getColor());
            paint.setStrokeWidth(3);
            canvas.drawLine(x, y, x + 20, y, paint);
            String title = dataset.getSeriesAt(s).getTitle();
            text(canvas, title, x + 25, y + r.getLegendTextSize() / 3, r.getLegendTextSize(), r.getLabelsColor(), Paint.Align.LEFT);
            x += 35 + paint.measureText(title);
        }
    }

    private void drawSeries(Canvas canvas, XYSeries series, SimpleSeriesRenderer sr, double[] range) {
        int n = series.getItemCount();
        if (n == 0) return;
        XYSeriesRenderer xr = sr instanceof XYSeriesRenderer ? (XYSeriesRenderer) sr : null;
        float[] px = new float[n], py = new float[n];
        Path line = new Path();
        for (int i = 0; i < n; i++) {
            px[i] = toX(series.getX(i), range);
            py[i] = toY(series.getY(i), range);
            if (i == 0) line.moveTo(px[i], py[i]); else line.lineTo(px[i], py[i]);
        }
        if (xr != null && xr.isFillBelowLine()) {
            Path fill = new Path(line);
            fill.lineTo(px[n - 1], plot.bottom);
            fill.lineTo(px[0], plot.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xr.getFillBelowLineColor());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(sr.getColor());
        paint.setStrokeWidth(xr != null ? xr.getLineWidth() : 1);
        canvas.drawPath(line, paint);
        // Only circles get point marks here, while achartengine draws a mark for each of its point
        // styles.
        if (xr != null && xr.getPointStyle() == PointStyle.CIRCLE) {
            paint.setStyle(xr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            for (int i = 0; i < n; i++) {
                canvas.drawCircle(px[i], py[i], renderer.getPointSize(), paint);
            }
        }
        if (sr.isDisplayChartValues()) {
            float lastShown = -Float.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                if (Math.abs(px[i] - lastShown) < sr.getDisplayChartValuesDistance()) continue;
                text(canvas, label(series.getY(i)), px[i], py[i] - sr.getChartValuesSpacing(), sr.getChartValuesTextSize(),
                        sr.getColor(), sr.getChartValuesTextAlign());
                lastShown = px[i];
            }
        }
    }
}
