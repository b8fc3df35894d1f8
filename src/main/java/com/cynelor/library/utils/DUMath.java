package com.cynelor.library.utils;

public class DUMath {

    /**
     * Initial bearing from point 1 to point 2, in degrees clockwise from north, 0 to 360.
     */
    public static double getAngle1(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * Foot of the perpendicular from (x0,y0) on the line through (x1,y1) and (x2,y2).
     *
     * @return {x, y}; (x1,y1) when both line points are the same
     */
    public static double[] pointDLine(double x1, double y1, double x2, double y2, double x0, double y0) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double len = dx * dx + dy * dy;
        if (len == 0) return new double[]{x1, y1};
        double t = ((x0 - x1) * dx + (y0 - y1) * dy) / len;
        return new double[]{x1 + t * dx, y1 + t * dy};
    }
}
