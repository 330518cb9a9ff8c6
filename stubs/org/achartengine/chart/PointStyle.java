// Replacement for achartengine's PointStyle (org.achartengine, not served): the point shape a line series draws.
package org.achartengine.chart;

/**
 * achartengine's PointStyle also has X, TRIANGLE, SQUARE, DIAMOND and POINT.
 */
public enum PointStyle {
    CIRCLE
}
