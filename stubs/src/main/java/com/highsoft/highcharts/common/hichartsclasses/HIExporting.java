// Stand-in for Highcharts' HIExporting (the export menu switch).
package com.highsoft.highcharts.common.hichartsclasses;

import java.io.Serializable;

public class HIExporting implements Serializable {
    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
