/*
 * Draws a line chart of LineJson points spaced evenly across the width, with each label along the
 * bottom edge under its point. setPoints swaps in the list, sets the line colour and requests a
 * redraw. onDraw scales each value against the largest one, so the biggest value reaches the top
 * of the plot area.
 */
package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.altato.jinniunote.json.LineJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The report's trend line: one point a label, from left to right, scaled to the largest value,
 * each label under its point.
 */
public class ChartLayout extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty so onDraw can run before setPoints; setPoints stores the caller's list itself,
     * not a copy.
     */
    private List<LineJson> points = new ArrayList<>();

    public ChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        text.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(0xFF666666);
    }

    public void setPoints(List<LineJson> points, int color) {
        this.points = points;
        line.setColor(color);
        invalidate();
    }

    public List<LineJson> getPoints() {
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        double max = 0;
        for (LineJson point : points) {
            max = Math.max(max, point.getValue());
        }
        // The bottom two text heights are reserved for labels; values map from this line (zero) up
        // to one text height below the top.
        float bottom = getHeight() - text.getTextSize() * 2;
        // The width is split into size + 1 gaps so no point touches an edge: 3 points on a 400 px
        // view give step 100 and x = 100, 200, 300.
        float step = getWidth() / (float) (points.size() + 1);
        float lastX = 0, lastY = 0;
        for (int i = 0; i < points.size(); i++) {
            float x = step * (i + 1);
            // With bottom 200, text size 20, max 50 and value 25: 200 - 25 / 50 * 180 = 110. When
            // max stays 0, every point sits on the bottom line.
            float y = (float) (bottom - (max == 0 ? 0 : points.get(i).getValue() / max * (bottom - text.getTextSize())));
            canvas.drawCircle(x, y, line.getStrokeWidth() * 2, line);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, line);
            }
            canvas.drawText(points.get(i).getLabel(), x, getHeight() - text.getTextSize() / 2, text);
            lastX = x;
            lastY = y;
        }
    }
}
