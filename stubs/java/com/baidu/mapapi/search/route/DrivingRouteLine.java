// Stand-in for the search SDK's DrivingRouteLine.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    /**
     * Real steps also have an exit node, but only the entrance and the distance are set here.
     */
    public static class DrivingStep extends RouteStep {
        private final RouteNode entrance;
        private final String instructions;

        DrivingStep(RouteNode entrance, int distance) {
            this.entrance = entrance;
            this.distance = distance;
            this.instructions = "行驶" + distance + "米到达终点";
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public String getInstructions() {
            return instructions;
        }
    }

    DrivingRouteLine(RouteNode entrance, int distance) {
        steps.add(new DrivingStep(entrance, distance));
    }
}
