/*
 * Robolectric tests of DoubleHorizontalSlider that read results back as values, listener records
 * and single pixels of a drawn bitmap. Each test builds its own slider through slider(gravity),
 * which sets the range, the values and the step before SliderTesting.show lays it out. Two draws
 * then place the handles. Tests call setters, drag or touch with SliderTesting's helpers, redraw,
 * and compare pixels at coordinates derived from the geometry in the class comment. A Calls
 * listener collects onMove and onEnd as "lower,upper" strings, and the bubble timing test advances
 * the main looper's clock to check the two-second hide.
 */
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
 * The slider at 320 x 120 px, density 1, default sizes: the bar runs from x 10 to 310, the handles
 * (20 x 15) sit at y 105..120 and the bubbles (20 x 15) at y 85..100. Over the range 10..110 a
 * handle's left edge is 3 px a value from x 0.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleHorizontalSliderTest {
    /**
     * y 112 is inside the handle band 105..120 and on the bar. A pixel here shows a handle's
     * colour where a handle lies and the bar or active bar elsewhere, and touches here land on the
     * handles.
     */
    private static final int Y = 112;

    /** A slider over 10..110 holding 30 and 56, set before layout, with coloured handles. */
    private DoubleHorizontalSlider slider(int gravity) {
        DoubleHorizontalSlider slider = new DoubleHorizontalSlider(activity());
        slider.setLowerSliderBgColor(LOWER);
        slider.setUpperSliderBgColor(UPPER);
        slider.setBubbleGravity(gravity);
        slider.setmMinValue(10);
        slider.setmMaxValue(110);
        slider.setValue(30, 56);
        slider.setStep(10);
        // show adds the bar, active bar and bubble colours and the layout. After the two draws the
        // lower handle's left edge is (30 − 10) × 3 = 60, centre 70, and the upper's is (56 − 10)
        // × 3 = 138, centre 148.
        show(slider, 320, 120);
        draw(slider);
        draw(slider);
        return slider;
    }

    private DoubleHorizontalSlider slider() {
        return slider(DoubleHorizontalSlider.BUBBLE_TOP);
    }

    @Test
    public void showsTheValuesSetBeforeLayout() {
        DoubleHorizontalSlider slider = slider();
        Bitmap shot = draw(slider);

        assertEquals(30, slider.getCurrentLowerValue());
        assertEquals(56, slider.getCurrentUpperValue());
        // 70 and 148 are the handle centres; 40 lies left of the lower handle, 100 between the
        // handles and 200 right of the upper one.
        assertEquals(LOWER, shot.getPixel(70, Y));
        assertEquals(UPPER, shot.getPixel(148, Y));
        assertEquals(BAR, shot.getPixel(40, Y));
        assertEquals(ACTIVE, shot.getPixel(100, Y));
        assertEquals(BAR, shot.getPixel(200, Y));
        // The lower bubble spans x 60..80 and the upper 138..158, both at y 85..100, so these
        // pixels sit in opposite corners of each, and x 100 between them stays transparent.
        assertEquals(BUBBLE, shot.getPixel(61, 86));
        assertEquals(BUBBLE, shot.getPixel(157, 99));
        assertEquals(0, shot.getPixel(100, 90));
    }

    @Test
    public void ignoresAPairOutOfRangeAndDrawsASwappedPairInOrder() {
        DoubleHorizontalSlider slider = slider();
        // Each pair has one value outside 10..110 and is dropped whole, so the in-range 50 and 20
        // are not applied either.
        slider.setValue(9, 50);
        slider.setValue(20, 111);
        assertEquals("30,56", slider.getCurrentLowerValue() + "," + slider.getCurrentUpperValue());

        // The reversed pair is stored in order. The centres land at (40 − 10) × 3 + 10 = 100 and
        // (80 − 10) × 3 + 10 = 220, with the active bar at 160 between them.
        slider.setValue(80, 40);
        Bitmap shot = draw(slider);
        assertEquals("40,80", slider.getCurrentLowerValue() + "," + slider.getCurrentUpperValue());
        assertEquals(LOWER, shot.getPixel(100, Y));
        assertEquals(UPPER, shot.getPixel(220, Y));
        assertEquals(ACTIVE, shot.getPixel(160, Y));
    }

    @Test
    public void dragMovesAHandleInSteps() {
        DoubleHorizontalSlider slider = slider();
        drag(slider, 70, Y, 125, Y);
        Bitmap shot = draw(slider);

        // x 125 lies in step 11 of 10 px: left edge 110, centre 120, value 110 / 3 + 10.
        assertEquals(46, slider.getCurrentLowerValue());
        assertEquals(56, slider.getCurrentUpperValue());
        // x 111 is just inside the new left edge 110; the old centre 70 now shows the plain bar
        // because it lies left of the lower handle.
        assertEquals(LOWER, shot.getPixel(111, Y));
        assertEquals(BAR, shot.getPixel(70, Y));

        // A parent taking the gesture over ends it like a release.
        Calls calls = new Calls();
        slider.setOnSliderChangeListener(calls);
        // The press at x 115 hits the lower handle at 110..130. x 135 falls in step (135 − 10) /
        // 10 = 12, left edge 120, value 50, and the cancel reports that as an end. The later drag
        // at y 50 touches no handle, yet its release still adds a second 50,56.
        touch(slider, MotionEvent.ACTION_DOWN, 115, Y);
        touch(slider, MotionEvent.ACTION_MOVE, 135, Y);
        touch(slider, MotionEvent.ACTION_CANCEL, 135, Y);
        drag(slider, 250, 50, 30, 50);
        assertEquals(Arrays.asList("50,56", "50,56"), calls.ends);
    }

    @Test
    public void dragStopsAtTheBarEndsPushesTheOtherHandleAndObeysTheLock() {
        DoubleHorizontalSlider slider = slider();
        // Dragged past either bar end, each handle stops at its limit: the upper at 110 with left
        // edge 300, the lower at 10 with left edge 0, which pixels 318 and 1 fall inside.
        drag(slider, 148, Y, 400, Y);
        draw(slider);
        drag(slider, 70, Y, -50, Y);
        Bitmap shot = draw(slider);
        assertEquals("10,110", slider.getCurrentLowerValue() + "," + slider.getCurrentUpperValue());
        assertEquals(LOWER, shot.getPixel(1, Y));
        assertEquals(UPPER, shot.getPixel(318, Y));

        Calls calls = new Calls();
        slider.setOnSliderChangeListener(calls);
        slider.setValue(30, 56);
        draw(slider);
        // x 250 falls in step 24, left edge 240, value 90, so the lower handle carries the upper
        // one to the same place; where they overlap, the upper handle is what is drawn.
        drag(slider, 70, Y, 250, Y);
        shot = draw(slider);
        assertEquals("90,90", slider.getCurrentLowerValue() + "," + slider.getCurrentUpperValue());
        assertEquals(UPPER, shot.getPixel(250, Y));

        slider.setValue(30, 56);
        draw(slider);
        // x 30 falls in step 2, left edge 20, value 20 / 3 + 10 = 16, and the upper handle pushes
        // the lower one down with it.
        drag(slider, 148, Y, 30, Y);
        draw(slider);
        assertEquals(Arrays.asList("90,90", "16,16"), calls.ends);

        // Locked, a drag from x 30, on both handles, leaves them at 16, yet the release is still
        // reported.
        slider.setLock(true);
        drag(slider, 30, Y, 250, Y);
        assertEquals(Arrays.asList("90,90", "16,16", "16,16"), calls.ends);
    }

    @Test
    public void listenerHearsMovesAtEitherFrequencyAndEachRelease() {
        DoubleHorizontalSlider slider = slider();
        Calls calls = new Calls();
        slider.setOnSliderChangeListener(calls);
        slider.setCallbackFrequency(DoubleHorizontalSlider.FREQUENCY_CONTINUOUS);
        // x 95 and 98 both fall in step 8 (value 36) and 125 in step 11 (value 46); in continuous
        // mode the repeated 36 is reported again. The second drag starts at x 250, right of the
        // upper handle at 138..158.
        drag(slider, 70, Y, 95, Y, 98, Y, 125, Y);
        drag(slider, 250, Y, 260, Y);
        // Each move reports the values it leads to; a drag off the handles reports none.
        assertEquals(Arrays.asList("36,56", "36,56", "46,56"), calls.moves);
        assertEquals(Arrays.asList("46,56", "46,56"), calls.ends);

        calls.moves.clear();
        slider.setCallbackFrequency(DoubleHorizontalSlider.FREQUENCY_STEP);
        draw(slider);
        // The lower handle now spans 110..130, so x 120 hits it; 75, 78 and 85 give left edges 60,
        // 60 and 70, that is values 30, 30 and 33. The drag at y 50 is off the handles.
        drag(slider, 120, Y, 75, Y, 78, Y, 85, Y);
        drag(slider, 200, 50, 260, 50);
        // Steps 6, 6 and 7: a move reports only on entering a new step.
        assertEquals(Arrays.asList("30,56", "33,56"), calls.moves);
    }

    @Test
    public void bubblesShowAlwaysNeverOrForTwoSecondsAroundATouch() {
        DoubleHorizontalSlider slider = slider();
        // The show type is chosen by string: hide, always or highlight.
        slider.setBubbleShowType("hide");
        assertEquals(0, draw(slider).getPixel(61, 86));
        slider.setBubbleShowType("always");
        assertEquals(BUBBLE, draw(slider).getPixel(61, 86));

        // A slider with no values set shows its lower bubble at the bar start, x 0..20. In
        // highlight mode that bubble is visible right after layout and hidden once 2000 ms of
        // looper time pass.
        slider = new DoubleHorizontalSlider(activity());
        slider.setBubbleShowType("highlight");
        show(slider, 320, 120);
        assertEquals(BUBBLE, draw(slider).getPixel(1, 86));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, draw(slider).getPixel(1, 86));
        // A press and release at (10, Y) shows the bubble again; it is still drawn 1990 ms later
        // and gone at 2000.
        drag(slider, 10, Y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertEquals(BUBBLE, draw(slider).getPixel(1, 86));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(0, draw(slider).getPixel(1, 86));
    }

    @Test
    public void bubblesBelowSitUnderTheirOwnHandles() {
        // The band is at the top: handles at y 0..15, bubbles 5 px under them at y 20..35.
        Bitmap shot = draw(slider(DoubleHorizontalSlider.BUBBLE_BOTTOM));
        assertEquals(LOWER, shot.getPixel(70, 7));
        assertEquals(UPPER, shot.getPixel(148, 7));
        // x 61 and 139 are inside the bubbles under the lower (60..80) and upper (138..158)
        // handles; (157, 34) is the upper bubble's lower right corner, and y 40 is below both.
        assertEquals(BUBBLE, shot.getPixel(61, 21));
        assertEquals(BUBBLE, shot.getPixel(139, 21));
        assertEquals(BUBBLE, shot.getPixel(157, 34));
        assertEquals(0, shot.getPixel(139, 40));
    }

    @Test
    public void bubblesShowTheirTextDecoratedOrAsSet() {
        DoubleHorizontalSlider slider = slider();
        // A 60 x 30 bubble is centred on its handle, so the lower one spans x 70..130.
        // setBubbleText puts "hi" in the upper bubble, while the lower shows its value between the
        // prefix < and the suffix %.
        slider.setBubbleWidth(60);
        slider.setBubbleHeight(30);
        slider.setBubbleTextColor(0xFF800000);
        slider.setBubbleTextSize(16);
        slider.setTextDecoration("<", "%");
        slider.setValue(40, 80);
        slider.setBubbleText("hi", "upper");
        // ink compares per-column sums with inkOf's text, drawn centred at baseline h − 8 in the
        // same colour and size, so position, colour and size must all match.
        Bitmap shot = draw(slider);
        // Handle centres at x 100 and 220, bubbles 60 x 30 over them at y 70..100.
        assertEquals(inkOf("<40%", 0xFF800000, 16, 60, 30), ink(shot, 70, 70, 60, 30));
        assertEquals(inkOf("hi", 0xFF800000, 16, 60, 30), ink(shot, 190, 70, 60, 30));
    }

    @Test
    public void looksAsSet() {
        DoubleHorizontalSlider slider = slider();
        // With 40 px handles the bar starts half a handle in, at x 20, so 280 px cover 100 values:
        // the left edges are (30 − 10) × 2.8 = 56 and (56 − 10) × 2.8 = 128.8, drawn at 128.
        slider.setBarHeight(20);
        slider.setSliderWidth(40);
        slider.setSliderHeight(30);
        slider.setBarBgBmp(solid(0xFF00FFFF));
        slider.setBarActiveBg(solid(0xFF808080));
        slider.setLowerSliderBg(solid(0xFF800000));
        slider.setUpperSlideBg(solid(0xFF008000));
        slider.setValue(30, 56);
        Bitmap shot = draw(slider);
        // Bar from x 20 to 300 at y 95..115, handles 40 x 30 at y 90..120, left edges 56 and 128.
        assertEquals(0xFF800000, shot.getPixel(57, 91));
        assertEquals(0xFF008000, shot.getPixel(167, 119));
        assertEquals(0xFF00FFFF, shot.getPixel(21, 96));
        assertEquals(0xFF808080, shot.getPixel(110, 114));
        assertEquals(0xFF00FFFF, shot.getPixel(200, 96));
        assertEquals(0xFF00FFFF, shot.getPixel(200, 114));
        assertEquals(0, shot.getPixel(200, 93));
    }
}
