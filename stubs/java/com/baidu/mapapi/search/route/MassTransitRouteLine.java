// Stand-in for the search SDK's MassTransitRouteLine (never produced: only driving routes are searched).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {
        private LatLng startLocation;
        private String instructions;

        public LatLng getStartLocation() {
            return startLocation;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
