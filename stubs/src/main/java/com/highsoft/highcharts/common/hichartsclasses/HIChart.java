// Stand-in for Highcharts' HIChart (chart settings).
package com.highsoft.highcharts.common.hichartsclasses;

import java.io.Serializable;

public class HIChart implements Serializable {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
