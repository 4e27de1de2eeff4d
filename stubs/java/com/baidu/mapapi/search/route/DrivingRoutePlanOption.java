/* Stand-in for the Baidu Map SDK's DrivingRoutePlanOption (the SDK can't be had here). */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Start, end and via points of a driving route. The policy is kept for form: one route is made
 * whatever it is.
 */
public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;
    List<PlanNode> passBy = new ArrayList<PlanNode>();

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = passBy;
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        return this;
    }

    public enum DrivingPolicy {
        ECAR_TIME_FIRST
    }
}
