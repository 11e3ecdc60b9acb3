// Stand-in for the search SDK's RouteLine: a route made of steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    protected final List<T> steps = new ArrayList<>();

    public List<T> getAllStep() {
        return steps;
    }
}
