// Stand-in for the AMap SDK's AMapCalcRouteResult: outcome of a route calculation (error code 0 = success).
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;
    private final int calcRouteType;
    private final String errorDetail;

    public AMapCalcRouteResult(int errorCode, int calcRouteType, String errorDetail) {
        this.errorCode = errorCode;
        this.calcRouteType = calcRouteType;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCalcRouteType() {
        return calcRouteType;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode=" + errorCode + ", type=" + calcRouteType + ", detail=" + errorDetail;
    }
}
