// Stand-in for the AMap SDK's Polygon: an area kept in its map's list until removed.
package com.amap.api.maps.model;

import java.util.List;

public class Polygon {
    private final List<Polygon> owner;
    public final PolygonOptions options;

    public Polygon(List<Polygon> owner, PolygonOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void remove() {
        owner.remove(this);
    }
}
