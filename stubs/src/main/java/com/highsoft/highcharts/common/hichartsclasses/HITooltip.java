// Stand-in for Highcharts' HITooltip (tooltip settings).
package com.highsoft.highcharts.common.hichartsclasses;

import java.io.Serializable;

public class HITooltip implements Serializable {
    private String pointFormat;

    public String getPointFormat() {
        return pointFormat;
    }

    public void setPointFormat(String pointFormat) {
        this.pointFormat = pointFormat;
    }
}
