/*
 * Declares the configuration and callback surface of a two-handle slider view, and
 * DoubleHorizontalSlider implements it. The abstract methods have package access, so only
 * subclasses in this package can implement them.
 */
package com.dorrobex.doubleSlider;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public abstract class DoubleSlider extends View {

    public DoubleSlider(Context context) {
        super(context);
    }

    /**
     * Receives values as lower then upper. The horizontal slider calls onMove during drags at the
     * chosen frequency, and onEnd when a touch is released or cancelled.
     */
    public interface OnSliderChangeListener {
        void onEnd(DoubleSlider dSlider, int lower, int upper);
        void onMove(DoubleSlider dSlider,int lower,int upper);
    }

    /**
     * The horizontal implementation accepts the two values in either order.
     */
    abstract void setValue(int from, int to);

    abstract void setBarColor(int color);

    abstract void setBarHeight(int barHeight);

    abstract void setBarActiveColor(int color);

    abstract void setBarActiveBg(Bitmap activeBmp);

    abstract void setLock(boolean lock);

    abstract int getCurrentLowerValue();

    abstract int getCurrentUpperValue();

    abstract void setmMaxValue(int mMaxValue);

    abstract void setmMinValue(int mMinValue);

    abstract void setLowerSliderBg(Bitmap slideBmp);

    abstract void setUpperSlideBg(Bitmap slideBmp);

    abstract void setBarBgBmp(Bitmap barBgBmp);

    abstract void setSliderWidth(double slide);

    abstract void setSliderHeight(double height);

    abstract void setBubbleShowType(String showType);

    abstract void setBubbleTextColor(int color);

    abstract void setBubbleTextSize(int size);

    abstract void setBubbleBg(Bitmap bg);

    abstract void setBubbleWidth(int w);

    abstract void setBubbleHeight(int h);

    abstract void setBubbleGravity(int gravity);

    abstract void setStep(double step);

    abstract void setTextDecoration(String prefix,String suffix);

    abstract void setOnSliderChangeListener(OnSliderChangeListener changeListener);

    abstract void setCallbackFrequency(int frequencyType);

    abstract void setBubbleText(String bubbleText, String handle);
}
