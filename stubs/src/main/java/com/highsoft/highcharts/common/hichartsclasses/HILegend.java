// Stand-in for Highcharts' HILegend (legend switch).
package com.highsoft.highcharts.common.hichartsclasses;

import java.io.Serializable;

public class HILegend implements Serializable {
    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
