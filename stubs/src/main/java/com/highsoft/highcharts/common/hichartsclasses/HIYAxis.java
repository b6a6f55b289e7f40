// Stand-in for Highcharts' HIYAxis (the y axis).
package com.highsoft.highcharts.common.hichartsclasses;

import java.io.Serializable;

public class HIYAxis implements Serializable {
    private HITitle title;

    public HITitle getTitle() {
        return title;
    }

    public void setTitle(HITitle title) {
        this.title = title;
    }
}
