/*
 * Carries a place (city code, building, address and coordinates) between Android components as a
 * Parcelable. writeToParcel flattens it into three strings and two doubles, and CREATOR rebuilds
 * it by reading the same values in the same order, so both sides must change together.
 */
package com.du.qzd.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class GeoPointBean implements Parcelable {

    public static final Creator<GeoPointBean> CREATOR = new Creator<GeoPointBean>() {
        public GeoPointBean createFromParcel(Parcel source) {
            String cityCode = source.readString();
            String building = source.readString();
            String address = source.readString();
            // Longitude is read before latitude because writeToParcel writes it first, and the
            // LatLng constructor then takes them as (lat, lng).
            double lng = source.readDouble();
            double lat = source.readDouble();
            LatLng latLng = new LatLng(lat, lng);
            return new GeoPointBean(cityCode, building, address, latLng);
        }

        public GeoPointBean[] newArray(int size) {
            return new GeoPointBean[size];
        }
    };

    private String cityCode;
    private String building;
    private String address;
    private LatLng latLng;

    public GeoPointBean() {
    }

    /**
     * The citycode parameter is stored in the cityCode field.
     */
    public GeoPointBean(String citycode, String building, String address, LatLng latLng) {
        this.cityCode = citycode;
        this.building = building;
        this.address = address;
        this.latLng = latLng;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no special contents, such as file descriptors, are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityCode);
        dest.writeString(building);
        dest.writeString(address);
        dest.writeDouble(latLng.longitude);
        dest.writeDouble(latLng.latitude);
    }
}
