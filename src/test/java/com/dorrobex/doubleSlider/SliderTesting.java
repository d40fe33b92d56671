package com.dorrobex.doubleSlider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shows a slider in an Activity, draws it, touches it and records what its listener reports. */
final class SliderTesting {
    static final int BAR = 0xFF0000FF;
    static final int ACTIVE = 0xFF00FF00;
    static final int LOWER = 0xFFFF0000;
    static final int UPPER = 0xFFFF00FF;
    static final int BUBBLE = 0xFFFFFF00;

    private SliderTesting() {
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Gives the slider solid colours, adds it to a new Activity at w x h px and lays it out. */
    static <T extends DoubleSlider> T show(T slider, int w, int h) {
        slider.setBarColor(BAR);
        slider.setBarActiveColor(ACTIVE);
        slider.setBubbleBg(solid(BUBBLE));
        ((Activity) slider.getContext()).setContentView(slider, new ViewGroup.LayoutParams(w, h));
        slider.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, w, h);
        return slider;
    }

    static Bitmap draw(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    static Bitmap solid(int color) {
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses at the first point, moves through the others and releases at the last. */
    static void drag(View view, float... xy) {
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /**
     * For each column of the w x h box at left, top, the sum of its pixels other than the bubble's
     * colour: where the text drawn in the bubble lies, and in what colour.
     */
    static String ink(Bitmap shot, int left, int top, int w, int h) {
        long[] columns = new long[w];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int pixel = shot.getPixel(left + x, top + y);
                columns[x] += pixel == BUBBLE ? 0 : pixel & 0xFFFFFFFFL;
            }
        }
        return Arrays.toString(columns);
    }

    /** The ink of text centred in a w x h bubble. */
    static String inkOf(String text, int color, int size, int w, int h) {
        Bitmap box = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        box.eraseColor(BUBBLE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(box).drawText(text, w / 2f, h - 8, paint);
        return ink(box, 0, 0, w, h);
    }

    /** Records each onMove and onEnd as "lower,upper". */
    static final class Calls implements DoubleSlider.OnSliderChangeListener {
        final List<String> moves = new ArrayList<>();
        final List<String> ends = new ArrayList<>();

        @Override
        public void onEnd(DoubleSlider dSlider, int lower, int upper) {
            ends.add(lower + "," + upper);
        }

        @Override
        public void onMove(DoubleSlider dSlider, int lower, int upper) {
            moves.add(lower + "," + upper);
        }
    }
}
