// Stand-in for Highcharts' HITitle (a title).
package com.highsoft.highcharts.common.hichartsclasses;

import java.io.Serializable;

public class HITitle implements Serializable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
