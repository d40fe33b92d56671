package com.dorrobex.doubleSlider;

import static com.dorrobex.doubleSlider.SliderTesting.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * The slider at 120 x 335 px, density 1, default sizes: handles (20 x 15) and bubbles (20 x 15) at
 * x 0..20, the bar 300 px long at x 5..15. With bubbles on top it runs from y 27.5 and a handle's
 * top edge over the range 10..110 is 3 px a value from y 20; with bubbles below it runs from y 7.5
 * and the handle's top edge from y 0.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleVerticalSliderTest {
    private static final int X = 10;

    /** A slider over 10..110 holding 30 and 56, set before layout, with coloured handles. */
    private DoubleVerticalSlider slider(int gravity) {
        DoubleVerticalSlider slider = new DoubleVerticalSlider(activity());
        slider.setLowerSliderBgColor(LOWER);
        slider.setUpperSliderBgColor(UPPER);
        slider.setBubbleGravity(gravity);
        slider.setmMinValue(10);
        slider.setmMaxValue(110);
        slider.setValue(30, 56);
        slider.setStep(10);
        show(slider, 120, 335);
        draw(slider);
        draw(slider);
        return slider;
    }

    private DoubleVerticalSlider slider() {
        return slider(DoubleVerticalSlider.BUBBLE_TOP);
    }

    @Test
    public void showsTheValuesSetBeforeLayout() {
        DoubleVerticalSlider slider = slider();
        Bitmap shot = draw(slider);

        assertEquals(30, slider.getCurrentLowerValue());
        assertEquals(56, slider.getCurrentUpperValue());
        assertEquals(LOWER, shot.getPixel(X, 87));
        assertEquals(UPPER, shot.getPixel(X, 165));
        assertEquals(BAR, shot.getPixel(X, 50));
        assertEquals(ACTIVE, shot.getPixel(X, 120));
        assertEquals(BAR, shot.getPixel(X, 250));
        assertEquals(BUBBLE, shot.getPixel(1, 61));
        assertEquals(BUBBLE, shot.getPixel(19, 152));
        assertEquals(0, shot.getPixel(50, 120));
    }

    @Test
    public void ignoresAPairOutOfRangeAndDrawsASwappedPairInOrder() {
        DoubleVerticalSlider slider = slider();
        slider.setValue(9, 50);
        slider.setValue(20, 111);
        assertEquals("30,56", slider.getCurrentLowerValue() + "," + slider.getCurrentUpperValue());

        slider.setValue(80, 40);
        Bitmap shot = draw(slider);
        assertEquals("40,80", slider.getCurrentLowerValue() + "," + slider.getCurrentUpperValue());
        assertEquals(LOWER, shot.getPixel(X, 117));
        assertEquals(UPPER, shot.getPixel(X, 237));
        assertEquals(ACTIVE, shot.getPixel(X, 170));
    }

    @Test
    public void dragMovesAHandleInSteps() {
        DoubleVerticalSlider slider = slider();
        drag(slider, X, 87, X, 145);
        Bitmap shot = draw(slider);

        // y 145 lies in step 11 of 10 px from 27.5: top edge 130, value 110 / 3 + 10.
        assertEquals(46, slider.getCurrentLowerValue());
        assertEquals(56, slider.getCurrentUpperValue());
        assertEquals(LOWER, shot.getPixel(X, 131));
        assertEquals(BAR, shot.getPixel(X, 87));

        // A parent taking the gesture over ends it like a release.
        Calls calls = new Calls();
        slider.setOnSliderChangeListener(calls);
        touch(slider, MotionEvent.ACTION_DOWN, X, 135);
        touch(slider, MotionEvent.ACTION_MOVE, X, 155);
        touch(slider, MotionEvent.ACTION_CANCEL, X, 155);
        drag(slider, 60, 250, 60, 30);
        assertEquals(Arrays.asList("50,56", "50,56"), calls.ends);
    }

    @Test
    public void dragStopsAtTheBarEndsPushesTheOtherHandleAndObeysTheLock() {
        // With bubbles below, the bar ends 20 px above the view's bottom, at y 307.5.
        DoubleVerticalSlider slider = slider(DoubleVerticalSlider.BUBBLE_BOTTOM);
        drag(slider, X, 145, X, 400);
        draw(slider);
        drag(slider, X, 67, X, -50);
        Bitmap shot = draw(slider);
        assertEquals("10,110", slider.getCurrentLowerValue() + "," + slider.getCurrentUpperValue());
        assertEquals(LOWER, shot.getPixel(X, 1));
        assertEquals(UPPER, shot.getPixel(X, 301));

        Calls calls = new Calls();
        slider.setOnSliderChangeListener(calls);
        slider.setValue(30, 56);
        draw(slider);
        drag(slider, X, 67, X, 400);
        draw(slider);
        slider.setValue(30, 56);
        draw(slider);
        drag(slider, X, 145, X, 30);
        draw(slider);
        assertEquals(Arrays.asList("110,110", "16,16"), calls.ends);

        slider.setLock(true);
        drag(slider, X, 27, X, 250);
        assertEquals(Arrays.asList("110,110", "16,16", "16,16"), calls.ends);
    }

    @Test
    public void listenerHearsMovesAtEitherFrequencyAndEachRelease() {
        DoubleVerticalSlider slider = slider();
        Calls calls = new Calls();
        slider.setOnSliderChangeListener(calls);
        slider.setCallbackFrequency(DoubleVerticalSlider.FREQUENCY_CONTINUOUS);
        drag(slider, X, 87, X, 110, X, 113, X, 140);
        drag(slider, 60, 250, 60, 260);
        // Each move reports the values it leads to; a drag off the handles reports none.
        assertEquals(Arrays.asList("36,56", "36,56", "46,56"), calls.moves);
        assertEquals(Arrays.asList("46,56", "46,56"), calls.ends);

        calls.moves.clear();
        slider.setCallbackFrequency(DoubleVerticalSlider.FREQUENCY_STEP);
        draw(slider);
        drag(slider, X, 137, X, 90, X, 93, X, 100);
        drag(slider, 60, 200, 60, 300);
        // Steps 6, 6 and 7: a move reports only on entering a new step.
        assertEquals(Arrays.asList("30,56", "33,56"), calls.moves);
    }

    @Test
    public void bubblesShowAlwaysNeverOrForTwoSecondsAroundATouch() {
        DoubleVerticalSlider slider = slider();
        slider.setBubbleShowType("hide");
        assertEquals(0, draw(slider).getPixel(1, 61));
        slider.setBubbleShowType("always");
        assertEquals(BUBBLE, draw(slider).getPixel(1, 61));

        slider = new DoubleVerticalSlider(activity());
        slider.setBubbleShowType("highlight");
        show(slider, 120, 335);
        draw(slider);
        assertEquals(BUBBLE, draw(slider).getPixel(1, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, draw(slider).getPixel(1, 1));
        drag(slider, X, 27);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertEquals(BUBBLE, draw(slider).getPixel(1, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(0, draw(slider).getPixel(1, 1));
    }

    @Test
    public void bubblesBelowSitUnderTheirOwnHandles() {
        // Handles at y 60..75 and 138..153, bubbles 5 px under them at 80..95 and 158..173.
        Bitmap shot = draw(slider(DoubleVerticalSlider.BUBBLE_BOTTOM));
        assertEquals(LOWER, shot.getPixel(X, 67));
        assertEquals(UPPER, shot.getPixel(X, 145));
        assertEquals(BUBBLE, shot.getPixel(1, 81));
        assertEquals(BUBBLE, shot.getPixel(1, 159));
        assertEquals(BUBBLE, shot.getPixel(19, 172));
        assertEquals(0, shot.getPixel(1, 104));
    }

    @Test
    public void bubblesShowTheirTextDecoratedOrAsSet() {
        DoubleVerticalSlider slider = slider();
        slider.setSliderWidth(60);
        slider.setBubbleWidth(60);
        slider.setBubbleHeight(30);
        slider.setBubbleTextColor(0xFF800000);
        slider.setBubbleTextSize(16);
        slider.setTextDecoration("<", "%");
        slider.setValue(40, 80);
        slider.setBubbleText("hi", "upper");
        Bitmap shot = draw(slider);
        // setValue still maps onto the last draw's 300 px bar, from the new top 42.5: handle tops
        // at 125 and 245, bubbles 60 x 30 over them.
        assertEquals(inkOf("<40%", 0xFF800000, 16, 60, 30), ink(shot, 0, 90, 60, 30));
        assertEquals(inkOf("hi", 0xFF800000, 16, 60, 30), ink(shot, 0, 210, 60, 30));
    }

    @Test
    public void looksAsSet() {
        DoubleVerticalSlider slider = slider();
        slider.setBarHeight(20);
        slider.setSliderWidth(40);
        slider.setSliderHeight(30);
        slider.setBarBgBmp(solid(0xFF00FFFF));
        slider.setBarActiveBg(solid(0xFF808080));
        slider.setLowerSliderBg(solid(0xFF800000));
        slider.setUpperSlideBg(solid(0xFF008000));
        slider.setValue(30, 56);
        Bitmap shot = draw(slider);
        // Bar at x 10..30 from y 35 to 320. setValue maps onto the 300 px bar of the last draw:
        // handles 40 x 30 with top edges 80 and 158.
        assertEquals(0xFF800000, shot.getPixel(1, 81));
        assertEquals(0xFF008000, shot.getPixel(39, 187));
        assertEquals(0xFF00FFFF, shot.getPixel(11, 36));
        assertEquals(0xFF00FFFF, shot.getPixel(29, 319));
        assertEquals(0xFF808080, shot.getPixel(15, 130));
        assertEquals(0, shot.getPixel(9, 200));
    }
}
