/*
 * Drives a WaveView's waveShiftRatio from 0 to 1 every 1.5 seconds at constant speed, repeating
 * until cancel() is called.
 */
package com.valrira.dheducation.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.valrira.dheducation.view.WaveView;

/**
 * Moves a WaveView's waves sideways, over and over, while started.
 */
public class WaveAnimator {
    private final ObjectAnimator shift;

    public WaveAnimator(WaveView waveView) {
        // ObjectAnimator finds the property by its name, so WaveView must keep a public
        // setWaveShiftRatio(float) setter.
        shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1500);
        shift.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        shift.start();
    }

    public void cancel() {
        shift.cancel();
    }
}
