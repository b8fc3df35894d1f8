/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.du.qzd.model.bean;

public class StationBean {
}
