// Stand-in for Highcharts' HICredits (credits switch).
package com.highsoft.highcharts.common.hichartsclasses;

import java.io.Serializable;

public class HICredits implements Serializable {
    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
