// Stand-in for the search SDK's RouteStep: one leg of a route, its length in metres.
package com.baidu.mapapi.search.core;

public class RouteStep {
    protected int distance;

    public int getDistance() {
        return distance;
    }
}
