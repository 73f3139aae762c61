/*
 * Draws two filled sine waves, the behind color first and the front color over it, each spanning
 * one full period across the width around the vertical middle. Changing waveShiftRatio or the
 * colors invalidates the view, so an animator that sets the ratio repeatedly makes the waves move.
 * Both colors are 0, fully transparent, until setWaveColor is called.
 */
package com.valrira.dheducation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves, one behind the other, filling the view's lower half; shifted sideways by
 * waveShiftRatio (0 to 1 is one wave length).
 */
public class WaveView extends View {
    public enum ShapeType {
        SQUARE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int behindColor;
    private int frontColor;
    private float waveShiftRatio;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int behindColor, int frontColor) {
        this.behindColor = behindColor;
        this.frontColor = frontColor;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The behind wave runs a quarter period ahead, so the two curves never lie on top of each
        // other.
        drawWave(canvas, behindColor, waveShiftRatio + 0.25f);
        drawWave(canvas, frontColor, waveShiftRatio);
    }

    private void drawWave(Canvas canvas, int color, float shift) {
        int width = getWidth();
        int height = getHeight();
        // The amplitude is 10% of the height, so the curve stays between 40% and 60% of the height
        // from the top. For a 200 px tall view, that is between y 80 and y 120.
        float amplitude = height * 0.1f;
        path.reset();
        // The path starts at the bottom-left and ends at the bottom-right before close(), so the
        // filled shape is the area under the curve.
        path.moveTo(0, height);
        // Samples every 4 px, which gives 101 points for width 400. When the width is not a
        // multiple of 4, the last sample falls short and the line to (width, height) closes the
        // gap.
        for (int x = 0; x <= width; x += 4) {
            // x / width runs from 0 to 1, which is one full period. A shift of 1 draws the same
            // picture as 0, so WaveAnimator's 0-to-1 loop repeats without a jump.
            path.lineTo(x, (float) (height * 0.5 + amplitude * Math.sin(2 * Math.PI * ((double) x / width + shift))));
        }
        path.lineTo(width, height);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
