/*
 * Stand-in for the WaveLoadingView widget, which no registry here serves: a circle filled with
 * colour up to the progress value, with a top, centre and bottom title. Only the members that the
 * app calls, and getters to read what it shows.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressValue;
    private int waveColor = Color.rgb(66, 165, 245);
    private int borderColor = Color.rgb(21, 101, 192);
    private String topTitle = "";
    private String centerTitle = "";
    private String bottomTitle = "";

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    /**
     * This only redraws here; the library's WaveLoadingView ends its wave animation, which this
     * stub never runs.
     */
    public void endAnimation() {
        invalidate();
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        invalidate();
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * This fills flat up to the progress level with no moving wave, unlike the library, which
     * draws an animated wave.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float r = size / 2;
        Path circle = new Path();
        circle.addCircle(r, r, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
        canvas.drawRect(0, size * (100 - progressValue) / 100, size, size, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 40);
        paint.setColor(borderColor);
        canvas.drawCircle(r, r, r - size / 80, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 12);
        canvas.drawText(topTitle, r, size / 4, paint);
        canvas.drawText(centerTitle, r, r, paint);
        canvas.drawText(bottomTitle, r, size * 3 / 4, paint);
    }
}
