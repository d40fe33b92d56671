/*
 * Builds an Activity with a horizontal price slider over 0..100 above a vertical temperature
 * slider over 0..50. Both are styled and given starting values through their setters before
 * layout. One anonymous listener serves both sliders and prints each move and end it receives. The
 * screen is measured, laid out and drawn twice by hand, so the handles sit where the drag
 * coordinates expect them. Each slider then gets a synthetic press, moves and release through drag
 * and touch, and the final frame is written as a PNG.
 */
package com.dorrobex.doubleSlider.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrobex.doubleSlider.DoubleHorizontalSlider;
import com.dorrobex.doubleSlider.DoubleSlider;
import com.dorrobex.doubleSlider.DoubleVerticalSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Both sliders in one Activity: a price range above a temperature range. Each is dragged once, the
 * listener prints what it hears and the screen is written to target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleSliderExample {

    @Test
    public void run() throws IOException {
        // setup() takes the Activity through creation, start and resume, so it can act as the
        // Context of both sliders and host the content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One dark grey pixel serves as the bubble image of both sliders.
        Bitmap bubble = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bubble.eraseColor(Color.DKGRAY);

        DoubleHorizontalSlider price = new DoubleHorizontalSlider(activity);
        price.setmMinValue(0);
        price.setmMaxValue(100);
        price.setTextDecoration("$", "");
        price.setStep(30);
        price.setBarColor(Color.LTGRAY);
        price.setBarActiveColor(Color.BLUE);
        price.setLowerSliderBgColor(Color.RED);
        price.setUpperSliderBgColor(Color.MAGENTA);
        price.setBubbleBg(bubble);
        price.setBubbleTextColor(Color.WHITE);
        price.setValue(20, 70);

        DoubleVerticalSlider temperature = new DoubleVerticalSlider(activity);
        temperature.setmMinValue(0);
        temperature.setmMaxValue(50);
        temperature.setTextDecoration("", "°");
        temperature.setStep(26.5);
        temperature.setBarColor(Color.LTGRAY);
        temperature.setBarActiveColor(Color.GREEN);
        temperature.setLowerSliderBgColor(Color.BLUE);
        temperature.setUpperSliderBgColor(Color.RED);
        temperature.setBubbleBg(bubble);
        temperature.setBubbleTextColor(Color.WHITE);
        temperature.setValue(10, 40);

        // One listener instance is given to both sliders, so each callback has to tell from its
        // slider argument which one reported.
        DoubleSlider.OnSliderChangeListener listener = new DoubleSlider.OnSliderChangeListener() {
            @Override
            public void onMove(DoubleSlider slider, int lower, int upper) {
                System.out.println(name(slider) + " onMove " + lower + ".." + upper);
            }

            @Override
            public void onEnd(DoubleSlider slider, int lower, int upper) {
                System.out.println(name(slider) + " onEnd " + lower + ".." + upper);
            }

            private String name(DoubleSlider slider) {
                // Compares references with the captured price slider, so any other slider, here
                // only the temperature one, is labelled temperature.
                return slider == price ? "price" : "temperature";
            }
        };
        price.setOnSliderChangeListener(listener);
        temperature.setOnSliderChangeListener(listener);

        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Color.WHITE);
        // Fixed pixel sizes: the 100 px and 300 px heights stack to the 400 px measured below, and
        // the handle centres used for the drags assume these sizes.
        screen.addView(price, new LinearLayout.LayoutParams(320, 100));
        screen.addView(temperature, new LinearLayout.LayoutParams(120, 300));
        activity.setContentView(screen);
        // EXACTLY specs and a direct layout call give every view its bounds before the first draw,
        // without waiting for a frame.
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 400);
        // The first draw places the values set before layout; the second draws them there.
        Bitmap shot = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        screen.draw(new Canvas(shot));

        // The lower price handle is centred at (70, 92): drag it right, three steps.
        drag(price, 70, 92, 100, 130, 160);
        System.out.println("price now " + price.getCurrentLowerValue() + ".." + price.getCurrentUpperValue());
        // The upper temperature handle is centred at (10, 240): drag it up, three steps.
        drag(temperature, 10, 240, 210, 180, 150);
        System.out.println("temperature now " + temperature.getCurrentLowerValue() + ".."
                + temperature.getCurrentUpperValue());

        // The white background covers the whole bitmap, so this frame replaces the earlier ones
        // drawn into shot.
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws and the test fails with that IOException. try-with-resources
        // closes the stream after compress.
        try (FileOutputStream png = new FileOutputStream("target/example.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen written to target/example.png");
    }

    /** Presses at (x, y), moves through the other points along the slider's axis and releases. */
    private static void drag(View slider, float x, float y, float... along) {
        // Any view that is not a DoubleHorizontalSlider is moved along y.
        boolean horizontal = slider instanceof DoubleHorizontalSlider;
        touch(slider, MotionEvent.ACTION_DOWN, x, y);
        for (float a : along) {
            // Only the axis coordinate takes the next value and the other stays at its press
            // position, e.g. price goes (70, 92), (100, 92), (130, 92), (160, 92).
            x = horizontal ? a : x;
            y = horizontal ? y : a;
            touch(slider, MotionEvent.ACTION_MOVE, x, y);
        }
        // Releases where the last move ended; with no points given it presses and releases at (x,
        // y).
        touch(slider, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event goes straight to the slider, so x and y are in the slider's own coordinates:
        // the temperature handle's y 240 is measured from that slider's top, not from the
        // screen's, where the slider starts at y 100.
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool; it must not be used after this.
        event.recycle();
    }
}
