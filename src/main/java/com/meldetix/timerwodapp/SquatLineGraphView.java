/*
 * Plots squat counts over time as a line graph on a plain Android View. Callers pass a map from
 * elapsed milliseconds to squat count through setSquatsPerInterval, which stores it and requests a
 * redraw. onDraw then turns the map into axes, x ticks, labelled horizontal grid lines, dots and
 * one connecting path. The constructor builds each Paint once from the context's colors, and every
 * draw reuses them. An empty map draws nothing beyond what the base View draws.
 */
package com.meldetix.timerwodapp;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import h6.h_2;

import java.util.Iterator;
import java.util.Map;

import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import sorting.EntryComparator;

import support.BelowLimitPredicate;
import support.NextTimestamp;

public final class SquatLineGraphView extends View {
    public final Paint axisPaint;
    public final Paint gridPaint;
    public final Paint linePaint;
    public final Paint pointPaint;
    /**
     * Keys are read as milliseconds (divided by 5000 for x position, by 1000 for labels) and
     * values as squat counts. It starts empty, so onDraw plots nothing before the first set.
     */
    public Map<Long, Integer> squatsPerInterval;
    public final Paint textPaint;

    public SquatLineGraphView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        h_2.e(context, "context");
        Paint paint = new Paint();
        paint.setColor(context.getColor(R.color.screenText));
        paint.setStrokeWidth(5.0f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        this.linePaint = paint;
        Paint axis = new Paint();
        axis.setColor(context.getColor(R.color.screenText));
        axis.setStrokeWidth(3.0f);
        axis.setAntiAlias(true);
        this.axisPaint = axis;
        Paint text = new Paint();
        text.setColor(context.getColor(R.color.screenText));
        text.setTextSize(30.0f);
        text.setAntiAlias(true);
        this.textPaint = text;
        Paint grid = new Paint();
        grid.setColor(context.getColor(R.color.selectedColorGray));
        grid.setStrokeWidth(1.0f);
        grid.setAntiAlias(true);
        this.gridPaint = grid;
        Paint point = new Paint();
        point.setColor(context.getColor(R.color.screenText));
        point.setStrokeWidth(20.0f);
        point.setAntiAlias(true);
        point.setStyle(Paint.Style.FILL_AND_STROKE);
        this.pointPaint = point;
        this.squatsPerInterval = MapsKt.emptyMap();
    }

    public final Map<Long, Integer> getSquatsPerInterval() {
        return this.squatsPerInterval;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        h_2.e(canvas, "canvas");
        super.onDraw(canvas);
        if (this.squatsPerInterval.isEmpty()) {
            return;
        }
        // The margin is 10% of the width and is used on all four sides, so the height is trimmed
        // by a width-based amount too; 1000 px wide gives margin 100 and graphWidth 800.
        float margin = getWidth() * 0.1f;
        float graphWidth = getWidth() - (2 * margin);
        float graphHeight = getHeight() - (2 * margin);
        Long l = CollectionsKt.maxOrNull(this.squatsPerInterval.keySet());
        long longValue = l != null ? l.longValue() : 0L;
        Integer num = CollectionsKt.minOrNull(this.squatsPerInterval.values());
        int minSquats = 0;
        if (num != null) {
            int intValue = num.intValue();
            // The y range is padded by one below, unless the minimum is already 0 or less, and by
            // one above, so points never sit on the axis or the top grid line; counts 3..7 give
            // minSquats 2 and maxSquats 8.
            minSquats = intValue > 0 ? intValue - 1 : intValue;
        }
        Integer maxValue = CollectionsKt.maxOrNull(this.squatsPerInterval.values());
        int maxSquats = (maxValue != null ? maxValue.intValue() : 0) + 1;
        // One x step spans 5000 ms, plus one spare step past the latest key; a latest key of 30000
        // over graphWidth 800 gives 800 / 7 ≈ 114.3 px, so that point lands about 114 px short of
        // the right margin.
        float xStep = graphWidth / (longValue / 5000.0f + 1);
        // The +1 leaves a spare band above the top grid line; with the range 2..8 the height is
        // split into 7 bands, and the top line sits at 6/7 of graphHeight.
        float yStep = graphHeight / ((maxSquats - minSquats) + 1.0f);
        Path path = new Path();
        canvas.drawLine(margin, getHeight() - margin, getWidth() - margin, getHeight() - margin, this.axisPaint);
        canvas.drawLine(margin, margin, margin, getHeight() - margin, this.axisPaint);
        Sequence<Long> timestamps = SequencesKt.generateSequence(0L, new NextTimestamp(0));
        BelowLimitPredicate belowLimitPredicate = new BelowLimitPredicate(longValue);
        Iterator timestampIterator = SequencesKt.asIterable(SequencesKt.takeWhile(timestamps, belowLimitPredicate)).iterator();
        // x-axis ticks; labels at 5 s and every 30 s
        while (timestampIterator.hasNext()) {
            long timestamp = ((Number) timestampIterator.next()).longValue();
            float offset = timestamp / 5000.0f * xStep;
            canvas.drawLine(offset + margin, (getHeight() - margin) - 10, margin + offset, getHeight() - margin, this.axisPaint);
            // Timestamp 0 also passes the modulo test, so a "0s" label appears whenever the
            // sequence yields 0.
            if (timestamp % 30000 == 0 || timestamp == 5000) {
                canvas.drawText((timestamp / 1000) + "s", margin + offset, (getHeight() - margin) + 30, this.textPaint);
            }
        }
        // IntRange includes both ends, so 2..8 draws seven labelled grid lines, and the lowest
        // lies on the x-axis.
        IntIterator rangeIterator = new IntRange(minSquats, maxSquats).iterator();
        while (rangeIterator.hasNext()) {
            int value = rangeIterator.nextInt();
            float y = (getHeight() - margin) - (value - minSquats) * yStep;
            canvas.drawText(String.valueOf(value), margin - 50, y, this.textPaint);
            canvas.drawLine(margin, y, getWidth() - margin, y, this.gridPaint);
        }
        int i = 0;
        // Points are joined in the comparator's order, not the map's own order. The first entry
        // starts the path with moveTo and each later one extends it with lineTo.
        for (Object item : CollectionsKt.sortedWith(this.squatsPerInterval.entrySet(), new EntryComparator(6))) {
            int next = i + 1;
            // i goes negative only after int overflow, which this Kotlin helper reports with an
            // exception.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Map.Entry entry = (Map.Entry) item;
            long timestamp = ((Number) entry.getKey()).longValue();
            int squats = ((Number) entry.getValue()).intValue();
            float offset = timestamp / 5000.0f * xStep;
            float x = margin + offset;
            float y = (getHeight() - margin) - ((squats - minSquats) * yStep);
            if (i == 0) {
                path.moveTo(offset + margin, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 5.0f, this.pointPaint);
            i = next;
        }
        canvas.drawPath(path, this.linePaint);
    }

    /**
     * Keeps a reference to the given map and invalidates it, so the next frame redraws; later
     * edits to that same map show only after another invalidate.
     */
    public final void setSquatsPerInterval(Map<Long, Integer> map) {
        h_2.e(map, "value");
        this.squatsPerInterval = map;
        invalidate();
    }
}
