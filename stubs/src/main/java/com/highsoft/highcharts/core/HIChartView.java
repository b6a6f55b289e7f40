// Stand-in for Highcharts' HIChartView: a plain view that keeps the options and draws column series.
package com.highsoft.highcharts.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.common.hichartsclasses.HISeries;
import com.highsoft.highcharts.common.hichartsclasses.HIXAxis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Holds the options the app sets; reload() redraws them as columns with the x-axis categories below. */
public class HIChartView extends View {

    private HIOptions options;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HIChartView(Context context) {
        this(context, null);
    }

    public HIChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xFF7CB5EC);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public HIOptions getOptions() {
        return options;
    }

    public void setOptions(HIOptions options) {
        this.options = options;
        invalidate();
    }

    public void reload() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (options == null || options.getSeries() == null) return;
        List<String> categories = null;
        if (options.getXAxis() != null && !options.getXAxis().isEmpty()) {
            HIXAxis xAxis = options.getXAxis().get(0);
            categories = xAxis.getCategories();
        }
        List<Double> values = new ArrayList<>();
        // The points of all series go into one row of slots in series order, so two series of
        // three points give six columns, and each point is drawn as a column whatever the chart or
        // series type. Highcharts instead draws each series by its type and groups the series side
        // by side under each category.
        for (HISeries series : options.getSeries()) {
            if (series.getData() == null) continue;
            for (Object point : series.getData()) values.add(yOf(point));
        }
        int slots = Math.max(values.size(), categories == null ? 0 : categories.size());
        if (slots == 0) return;
        double max = 0;
        for (double v : values) max = Math.max(max, v);
        float labelHeight = labelPaint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - getPaddingTop() - getPaddingBottom() - labelHeight;
        float slotWidth = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / slots;
        float bottom = getPaddingTop() + chartHeight;
        for (int i = 0; i < slots; i++) {
            float left = getPaddingLeft() + i * slotWidth;
            if (i < values.size() && max > 0) {
                float top = bottom - (float) (values.get(i) / max) * chartHeight;
                canvas.drawRect(left + slotWidth * 0.2f, top, left + slotWidth * 0.8f, bottom, barPaint);
            }
            if (categories != null && i < categories.size()) {
                canvas.drawText(categories.get(i), left + slotWidth / 2, bottom + labelPaint.getTextSize(), labelPaint);
            }
        }
    }

    private static double yOf(Object point) {
        Object y = point instanceof Map ? ((Map<?, ?>) point).get("y") : point;
        return y instanceof Number ? ((Number) y).doubleValue() : 0;
    }
}
