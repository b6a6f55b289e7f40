// Stand-in for Highcharts' HIColumn (a column series).
package com.highsoft.highcharts.common.hichartsclasses;

public class HIColumn extends HISeries {
}
