// Stand-in for Highcharts' HISeries (a data series).
package com.highsoft.highcharts.common.hichartsclasses;

import java.io.Serializable;
import java.util.ArrayList;

/** data holds numbers or maps with "x", "y" (and other) point fields. */
public class HISeries implements Serializable {
    private String name;
    private ArrayList<?> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<?> getData() {
        return data;
    }

    public void setData(ArrayList<?> data) {
        this.data = data;
    }
}
