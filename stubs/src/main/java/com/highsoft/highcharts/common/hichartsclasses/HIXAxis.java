// Stand-in for Highcharts' HIXAxis (the x axis).
package com.highsoft.highcharts.common.hichartsclasses;

import java.io.Serializable;
import java.util.ArrayList;

public class HIXAxis implements Serializable {
    private ArrayList<String> categories;

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }
}
