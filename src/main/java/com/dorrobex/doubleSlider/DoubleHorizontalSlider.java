/*
 * Draws a horizontal two-handle range slider over a bar, with optional value bubbles above or
 * below the handles, and turns handle drags into an integer lower/upper pair that it reports to a
 * listener. The setters only store colors, bitmaps, sizes and the range. onDraw lays out the bar,
 * then the active span between the handles, then each handle with its bubble, and writes the
 * rectangles that onTouchEvent later hit-tests and converts back to values. setValue maps values
 * to handle left edges and a drag maps a snapped left edge back to a value, so the two are inverse
 * up to integer truncation.
 */
package com.dorrobex.doubleSlider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.uzmap.pkg.uzkit.UZUtility;

public class DoubleHorizontalSlider extends DoubleSlider{
    public static final String TAG = "DoubleSlider";
    //小于0 的值为横竖的特定标志
    public static final int ORIENTATION_HORIZONTAL = -1;
    public static final int ORIENTATION_VERTICAL = -2;

    public static final int BUBBLE_TOP = 0x100;
    public static final int BUBBLE_BOTTOM = 0x101;

    //控件回调时机类型
    public static final int FREQUENCY_CONTINUOUS = 5;
    public static final int FREQUENCY_STEP = 6;
    /**
     * Defaults to FREQUENCY_STEP. onMove fires only for FREQUENCY_CONTINUOUS or FREQUENCY_STEP;
     * with any other value a drag reports only onEnd.
     */
    public int frequencyType = FREQUENCY_STEP;

    private int mMaxValue = 100;
    private int mMinValue = 0;

    /**
     * In pixels. onDraw lays out a row whose height is the larger of this and mSliderHeight.
     */
    private double mBarHeight = UZUtility.dipToPix(10);
    /**
     * These rectangles are rewritten on every draw, and hit tests and position-to-value conversion
     * read whatever the latest draw left in them.
     */
    private RectF mLowerSlider = null;
    private RectF mUpperSlider = null;
    private RectF mBarRect = null;
    private Rect srcBarRect = null;
    private Rect srcBarActiveRect = null;
    private Rect rectActiveBg = null;

    private Rect srcBubbleBgRect;
    private Rect srcLowerSliderRect = null;
    private Rect srcUpperSliderRect = null;

    private Paint mLowerSliderPaint = null;
    private Paint mUpperSliderPaint = null;
    private Paint mActivePaint;
    private Paint mBarPaint = null;
    private Paint bubblePaint;

    /**
     * Kept with lower <= upper: setValue orders its arguments, and a drag that crosses the other
     * handle carries that handle along.
     */
    private int curLowerValue;
    private int curUpperValue;

    private String lowerBubbleText;
    private String upperBubbleText;

    /**
     * Only stops ACTION_MOVE handling; presses still set the grab flags, and releases still call
     * onEnd.
     */
    private boolean lock = false;
    private double mSliderWidth = UZUtility.dipToPix(20);
    private double mSliderHeight = UZUtility.dipToPix(15);
    /**
     * "always", "hide" or "highlight". With "highlight", bubbles show from touch-down and hide 2
     * seconds after release or after attaching.
     */
    private String bubbleShowType = "always";
    /**
     * Left edge x of each handle in pixels. The handle center is this plus half of mSliderWidth,
     * which falls on the bar because the bar is inset by half a slider width.
     */
    private double lowerSliderLeft = 0;
    private double upperSlideLeft = 0;

    private Bitmap mLowerSlideBmp;
    private Bitmap mUpperSlideBmp;
    private Bitmap mBubbleBmp;
    private Bitmap mBarBgBmp;

    private int mBubbleGravity = BUBBLE_TOP;
    private OnSliderChangeListener mOnSliderChangeListener;

    /**
     * Cleared by the first onDraw, which then reapplies the stored values once the view has a real
     * width.
     */
    private boolean isFirst = true;
    private String mPrefix = "";
    private String mSuffix = "";
    private Bitmap barActiveBgBmp = null;

    private int bubbleW = UZUtility.dipToPix(20);
    private int bubbleH = UZUtility.dipToPix(15);
    /**
     * A snapping cell width in pixels, not a value step: the touch x is divided by it to pick a
     * cell.
     */
    private double mStep;

    private boolean isDrawBubble = true;
    // Holds the pending "highlight" hides, so a new touch can cancel them.
    private final Handler hideHandler = new Handler(Looper.getMainLooper());
    // 记录下是否按下了某个Slider
    private boolean isLowerDown = false;
    private boolean isUpperDown = false;

    /**
     * The init calls create the paints and rectangles that setters such as setBarColor write into,
     * so they have to run before any setter is called.
     */
    public DoubleHorizontalSlider(Context context) {
        super(context);
        initBar();
        initLowerSliser();
        initUpperSlider();
        initBubble();
    }

    @Override
    public void setBarHeight(int barHeight) {
        mBarHeight = barHeight;
    }

    @Override
    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public int getCurrentLowerValue() {
        return curLowerValue;
    }

    @Override
    public int getCurrentUpperValue() {
        return curUpperValue;
    }

    public int getmMaxValue() {
        return mMaxValue;
    }

    @Override
    public void setmMaxValue(int mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public int getmMinValue() {
        return mMinValue;
    }

    @Override
    public void setmMinValue(int mMinValue) {
        this.mMinValue = mMinValue;
    }

    public void setLowerSliderBgColor(int color){
        mLowerSliderPaint.setColor(color);
    }

    @Override
    public void setLowerSliderBg(Bitmap slideBmp){
        mLowerSlideBmp = slideBmp;
    }

    @Override
    public void setUpperSlideBg(Bitmap slideBmp){
        mUpperSlideBmp = slideBmp;
    }

    @Override
    public void setBarBgBmp(Bitmap barBgBmp){
        mBarBgBmp = barBgBmp;
    }

    public void setUpperSliderBgColor(int color) {
        mUpperSliderPaint.setColor(color);
    }

    @Override
    public void setSliderWidth(double width){
        mSliderWidth = width;
    }

    @Override
    public void setSliderHeight(double height){
        mSliderHeight = height;
    }

    @Override
    public void setBubbleShowType(String showType){
        bubbleShowType = showType;
        // "highlight" and unknown strings leave isDrawBubble as it was; for highlight, touch and
        // attach events toggle it.
        if ("hide".equals(bubbleShowType)){
            isDrawBubble = false;
        }
        if ("always".equals(bubbleShowType)){
            isDrawBubble = true;
        }
    }

    @Override
    public void setBubbleGravity(int gravity) {
        mBubbleGravity = gravity;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: height 60, slider 15, bar 10 gives maxHeight 15; BUBBLE_TOP puts barTop at 60 -
        // 15 + 2.5 = 47.5 and sliderTop at 45, leaving room above for bubbles, while the other
        // gravity puts them at 2.5 and 0.
        double maxHeight = Math.max(mSliderHeight, mBarHeight);
        double barTop;
        double sliderTop;//决定slider的top
        if (mBubbleGravity == BUBBLE_TOP){
            barTop = this.getHeight() - maxHeight + (maxHeight - mBarHeight) / 2;
            sliderTop = this.getHeight() - maxHeight + (maxHeight - mSliderHeight) / 2;
        }else{
            barTop = (maxHeight - mBarHeight) / 2;
            sliderTop = (maxHeight - mSliderHeight) /2;
        }
        // The bar goes first because drawActiveBg reads the top and bottom that drawHorizentalBar
        // writes into mBarRect; the span is then painted over the bar, and the handles over the
        // span.
        drawHorizentalBar(canvas, barTop);
        drawActiveBg(canvas,barActiveBgBmp,lowerSliderLeft,upperSlideLeft);
        drawLowerSlider(canvas, lowerSliderLeft, sliderTop);
        drawUpperSlider(canvas, upperSlideLeft, sliderTop);

        if (isFirst) {//让控件加载到父布局之后，在调用到onDraw再将value进行更新
            isFirst = false;
            // setValue posts another invalidate, so the next frame draws the handles at positions
            // computed from the real width.
            setValue(curLowerValue, curUpperValue);
        }
    }

    /**
     * Spans from the lower handle's center to the upper handle's center, at the bar's height; with
     * lowerX 40, upperX 120 and slider width 20 it covers 50 to 130. The bitmap, if given, is
     * stretched to fit.
     */
    public void drawActiveBg(Canvas canvas, Bitmap barActiveBg,double lowerX , double upperX){
        if (barActiveBg != null){
            rectActiveBg = new Rect();
            rectActiveBg.left = (int) (mSliderWidth/2 +lowerX);
            rectActiveBg.right = (int) (mSliderWidth/2 + upperX);
            rectActiveBg.top = (int) mBarRect.top;
            rectActiveBg.bottom = (int) mBarRect.bottom;
            srcBarActiveRect.left = 0;
            srcBarActiveRect.right = barActiveBg.getWidth();
            srcBarActiveRect.top = 0;
            srcBarActiveRect.bottom = barActiveBg.getHeight();
            canvas.drawBitmap(barActiveBg,srcBarActiveRect,rectActiveBg,mBarPaint);
        }else{
            rectActiveBg = new Rect();
            rectActiveBg.left = (int) (mSliderWidth /2 + lowerX);
            rectActiveBg.right = (int) (mSliderWidth /2 + upperX);
            rectActiveBg.top = (int) mBarRect.top;
            rectActiveBg.bottom = (int) mBarRect.bottom;
            canvas.drawRect(rectActiveBg,mActivePaint);
        }
    }

    @Override
    public void setTextDecoration(String prefix, String suffix) {
        mPrefix = prefix;
        mSuffix = suffix;
    }

    @Override
    public void setBarActiveBg(Bitmap activeBmp) {
        barActiveBgBmp = activeBmp;
    }

    @Override
    public void setBarColor(int color){
        mBarPaint.setColor(color);
    }

    public void initLowerSliser() {
        mLowerSlider = new RectF();
        mLowerSliderPaint = new Paint();
        mLowerSliderPaint.setAntiAlias(true);
        srcLowerSliderRect = new Rect();
    }

    public void initUpperSlider() {
        mUpperSlider = new RectF();
        mUpperSliderPaint = new Paint();
        mUpperSliderPaint.setAntiAlias(true);
        srcUpperSliderRect = new Rect();

    }

    public void initBar() {
        mBarRect = new RectF();
        mBarPaint = new Paint();
        mBarPaint.setStyle(Paint.Style.FILL);
        mBarPaint.setAntiAlias(true);
        srcBarRect = new Rect();
        srcBarActiveRect = new Rect();
        rectActiveBg = new Rect();
        mActivePaint = new Paint();
        mActivePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setBarActiveColor(int color){
        mActivePaint.setColor(color);
        invalidate();
    }

    public void initBubble(){
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setFilterBitmap(true);
        srcBubbleBgRect = new Rect();
    }

    public void drawHorizentalBar(Canvas canvas, double barTop) {
        // Insetting the bar by half a slider width at each end puts the handle centers at left
        // edge 0 and left edge getWidth() - mSliderWidth exactly on the bar ends.
        mBarRect.left = (float) mSliderWidth / 2;
        mBarRect.top = (float) barTop;
        mBarRect.right = (float) (this.getWidth() - mSliderWidth / 2);
        mBarRect.bottom = (float) (mBarRect.top + mBarHeight);
        if (mBarBgBmp != null) {
            srcBarRect.left = 0;
            srcBarRect.top = 0;
            srcBarRect.right = mBarBgBmp.getWidth();
            srcBarRect.bottom = mBarBgBmp.getHeight();
            mBarPaint.setFilterBitmap(true);
            canvas.drawBitmap(mBarBgBmp,srcBarRect,mBarRect,mBarPaint);
        } else {
            canvas.drawRect(mBarRect, mBarPaint);
        }
    }

    @Override
    public void setValue(int min, int max) {
        // Out-of-range input is dropped without any change. In-range values given in reverse order
        // are swapped.
        if (min < mMinValue || max > mMaxValue) {
            return;
        } else {
            curLowerValue = Math.min(min, max);
            curUpperValue = Math.max(min, max);
            upperBubbleText = mPrefix + String.valueOf(curUpperValue) + mSuffix;
            lowerBubbleText = mPrefix + String.valueOf(curLowerValue) + mSuffix;

            //下限滑块左侧 x 坐标
            // Example: min 0, max 100, width 220, slider 20 and value 25 give left = 0.25 * 200 =
            // 50.
            lowerSliderLeft = (int) (((double) curLowerValue - mMinValue) / ((double) mMaxValue - mMinValue) * (this.getWidth() - mSliderWidth));

            //上限滑块左侧 x 坐标
            upperSlideLeft = (int) (((double) curUpperValue - mMinValue) / ((double) mMaxValue - mMinValue) * (this.getWidth() - mSliderWidth));
            // postInvalidate can be called off the UI thread, unlike invalidate.
            this.postInvalidate();
            this.requestLayout();
        }
    }

    @Override
    public void setBubbleTextColor(int color) {
        bubblePaint.setColor(color);
    }

    @Override
    public void setBubbleTextSize(int size) {
        bubblePaint.setTextSize(size);
    }

    @Override
    public void setBubbleBg(Bitmap bg) {
        mBubbleBmp = bg;
    }

    @Override
    public void setBubbleWidth(int w) {
        bubbleW = w;
    }

    @Override
    public void setBubbleHeight(int h) {
        bubbleH = h;
    }

    @Override
    public void setStep(double step) {
        mStep = step;
    }

    /**
     * Writes mLowerSlider, which isLowerSliderRegion hit-tests. The bubble is bubbleW wide,
     * centered on the handle, bubbleH tall, and 5dp away from the handle.
     */
    public void drawLowerSlider(Canvas canvas, double left, double top) {
        mLowerSlider.left = (float) left;
        mLowerSlider.top = (float) top;
        mLowerSlider.right = (float) (mLowerSlider.left + mSliderWidth);
        mLowerSlider.bottom = (float) (mLowerSlider.top + mSliderHeight);

        if (mLowerSlideBmp != null){
            srcLowerSliderRect.left = 0;
            srcLowerSliderRect.top = 0;
            srcLowerSliderRect.right = mLowerSlideBmp.getWidth();
            srcLowerSliderRect.bottom = mLowerSlideBmp.getHeight();
            mLowerSliderPaint.setFilterBitmap(true);
            canvas.drawBitmap(mLowerSlideBmp,srcLowerSliderRect,mLowerSlider,mLowerSliderPaint);
        }else{
            canvas.drawRect(mLowerSlider, mLowerSliderPaint);
        }
        if (isDrawBubble){
            double sliderCenterX = mLowerSlider.left + mLowerSlider.width() / 2;
            // bubbleW / 2 is integer division, so a width of 21 gives a half-width of 10.
            double bubbleLeft = sliderCenterX - bubbleW / 2;
            double bubbleRight = sliderCenterX + bubbleW / 2;
            double buTop,buBottom;
            // Any gravity other than BUBBLE_TOP places the bubble below the handle.
            if (BUBBLE_TOP == mBubbleGravity){
                buTop = mLowerSlider.top - bubbleH - UZUtility.dipToPix(5);
                buBottom = mLowerSlider.top - UZUtility.dipToPix(5);
            }else{
                buTop = mLowerSlider.bottom + UZUtility.dipToPix(5);
                buBottom = mLowerSlider.bottom + bubbleH + UZUtility.dipToPix(5);
            }
            RectF bubbleRect = new RectF();
            bubbleRect.left = (float) bubbleLeft;
            bubbleRect.right = (float) bubbleRight;
            bubbleRect.top = (float) buTop;
            bubbleRect.bottom = (float) buBottom;

            if (mBubbleBmp != null){
                srcBubbleBgRect.left = 0;
                srcBubbleBgRect.right = mBubbleBmp.getWidth();
                srcBubbleBgRect.top = 0;
                srcBubbleBgRect.bottom = mBubbleBmp.getHeight();
                canvas.drawBitmap(mBubbleBmp,srcBubbleBgRect,bubbleRect,bubblePaint);
            }
            // The text is drawn even when there is no bubble bitmap.
            if (!TextUtils.isEmpty(lowerBubbleText)){
                drawTextInCenter(canvas,bubblePaint,bubbleRect,lowerBubbleText);
            }
        }
    }

    public void drawTextInCenter(Canvas canvas, Paint paint, RectF target, String text) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The text box's height is bottom - top, so the baseline centers it. Example: target top
        // 0, height 40, metrics top -20, bottom 5 gives 0 + (40 - 5 - 20) / 2 + 20 = 27.5, cast to
        // 27.
        int baseline = (int) (target.top + (target.bottom - target.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
        // 下面这行是实现水平居中，drawText对应传入target.centerX()
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, target.centerX(), baseline, paint);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        Log.i("debug","onVisibilityChanged");
    }

    /**
     * Same layout as drawLowerSlider, for the upper handle. It is drawn second, so it covers the
     * lower handle where they overlap.
     */
    public void drawUpperSlider(Canvas canvas, double left, double top) {
        mUpperSlider.left = (float) left;
        mUpperSlider.top = (float) top;
        mUpperSlider.right = (float) (mUpperSlider.left + mSliderWidth);
        mUpperSlider.bottom = (float) (mUpperSlider.top + mSliderHeight);

        if (mUpperSlideBmp != null) {
            srcUpperSliderRect.left = 0;
            srcUpperSliderRect.top = 0;
            srcUpperSliderRect.right = mUpperSlideBmp.getWidth();
            srcUpperSliderRect.bottom = mUpperSlideBmp.getHeight();
            mUpperSliderPaint.setFilterBitmap(true);
            canvas.drawBitmap(mUpperSlideBmp,srcUpperSliderRect,mUpperSlider,mUpperSliderPaint);
        } else {
            canvas.drawRect(mUpperSlider,mUpperSliderPaint);
        }
        if (isDrawBubble){
            double sliderCenterX = mUpperSlider.left + mUpperSlider.width() / 2;
            double bubbleLeft = sliderCenterX - bubbleW / 2;
            double bubbleRight = sliderCenterX + bubbleW / 2;
            double buTop,buBottom;
            if (mBubbleGravity == BUBBLE_TOP){
                buTop = mUpperSlider.top - bubbleH - UZUtility.dipToPix(5);
                buBottom = mUpperSlider.top - UZUtility.dipToPix(5);
            }else{
                buTop = mUpperSlider.bottom + UZUtility.dipToPix(5);
                buBottom = mUpperSlider.bottom + bubbleH + UZUtility.dipToPix(5);
            }
            RectF bubbleRect = new RectF();
            bubbleRect.left = (float) bubbleLeft;
            bubbleRect.right = (float) bubbleRight;
            bubbleRect.top = (float) buTop;
            bubbleRect.bottom = (float) buBottom;

            if (mBubbleBmp != null){
                srcBubbleBgRect.left = 0;
                srcBubbleBgRect.right = mBubbleBmp.getWidth();
                srcBubbleBgRect.top = 0;
                srcBubbleBgRect.bottom = mBubbleBmp.getHeight();
                canvas.drawBitmap(mBubbleBmp,srcBubbleBgRect,bubbleRect,bubblePaint);
            }
            if (!TextUtils.isEmpty(upperBubbleText)){
                drawTextInCenter(canvas,bubblePaint,bubbleRect,upperBubbleText);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("debug","onAttachedToWindow");
        // With "highlight", bubbles show at first and are hidden 2 seconds after the view
        // attaches.
        if ("highlight".equals(bubbleShowType)){
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDrawBubble = false;
                    invalidate();
                }
            },2000);
        }
    }

    /**
     * A field, so it persists across gestures: the first move of a new drag fires onMove only if
     * its cell differs from the last reported one.
     */
    private int lastStepCount= 0;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both flags can be set when the handles overlap. ACTION_MOVE then drags the upper
                // handle, because that branch is checked first.
                if (isLowerSliderRegion(x, y)) {
                    isLowerDown = true;
                }
                if (isUpperSliderRegion(x, y)) {
                    isUpperDown = true;
                }
                if ("highlight".equals(bubbleShowType)){
                    // Cancels any pending hide, so the bubbles don't vanish in the middle of a
                    // drag.
                    hideHandler.removeCallbacksAndMessages(null);
                    isDrawBubble = true;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Returns before the listener code, so a locked slider sends no onMove.
                if (lock){
                    return true;
                }

                if (isUpperDown) {
                    float halfSliderWidth = (float) mSliderWidth / 2;
                    // Snaps to a whole cell. Example: x 57, slider width 20, step 10 gives count
                    // (57 - 10) / 10 = 4, truncated from 4.7, and left 40.
                    int count = (int) ((event.getX() - halfSliderWidth)/ mStep);
                    upperSlideLeft = count * mStep + halfSliderWidth - mSliderWidth /2;
                    // The two half-width terms cancel, so the left edge is clamped to the range 0
                    // to getWidth() - mSliderWidth.
                    if (upperSlideLeft > this.getWidth() - halfSliderWidth - mSliderWidth /2) {
                        upperSlideLeft = this.getWidth() - halfSliderWidth - mSliderWidth /2;
                    }
                    if (upperSlideLeft < halfSliderWidth - mSliderWidth /2) {
                        upperSlideLeft = halfSliderWidth - mSliderWidth /2;
                    }
                    double sliderCenterX = upperSlideLeft + mSliderWidth /2;
                    // Inverse of setValue's mapping, since the bar's width is getWidth() -
                    // mSliderWidth. Example: width 220, left 40 gives center 50, and (50 - 10) /
                    // 200 * 100 = 20 for the range 0 to 100.
                    curUpperValue = (int) ((sliderCenterX - (mBarRect.left)) / (mBarRect.width()) * (mMaxValue - mMinValue)) + mMinValue;
                    upperBubbleText = mPrefix + String.valueOf(curUpperValue) + mSuffix;

                    // If the upper handle is dragged onto or past the lower one, the lower handle
                    // moves with it, taking over its position, value and text.
                    if (upperSlideLeft <= lowerSliderLeft){
                        lowerSliderLeft = upperSlideLeft;
                        curLowerValue = curUpperValue;
                        lowerBubbleText = upperBubbleText;
                    }

                    invalidate();

                } else if (isLowerDown) {
                    float halfSliderWidth = (float) mSliderWidth / 2;
                    int count = (int) ((event.getX() - halfSliderWidth) / mStep);
                    lowerSliderLeft = count * mStep + halfSliderWidth - mSliderWidth /2;
                    if (lowerSliderLeft > this.getWidth() - halfSliderWidth - mSliderWidth /2) {
                        lowerSliderLeft = this.getWidth() - halfSliderWidth - mSliderWidth /2;
                    }
                    if (lowerSliderLeft < halfSliderWidth - mSliderWidth /2) {
                        lowerSliderLeft = halfSliderWidth - mSliderWidth /2;
                    }
                    double sliderCenterX = lowerSliderLeft + mSliderWidth /2;
                    curLowerValue = (int)((sliderCenterX - mBarRect.left) / (mBarRect.width()) * (mMaxValue - mMinValue)) + mMinValue;
                    lowerBubbleText = mPrefix + String.valueOf(curLowerValue) + mSuffix;

                    // Pushes the upper handle only when the lower one goes strictly past it; equal
                    // positions leave the upper handle alone.
                    if (lowerSliderLeft > upperSlideLeft){
                        upperSlideLeft = lowerSliderLeft;
                        curUpperValue = curLowerValue;
                        upperBubbleText = lowerBubbleText;
                    }

                    invalidate();
                }
                // Fires on every move event while a handle is held.
                if (mOnSliderChangeListener != null && (isUpperDown || isLowerDown) && frequencyType == FREQUENCY_CONTINUOUS){
                    mOnSliderChangeListener.onMove(this,curLowerValue,curUpperValue);
                }
                // Fires when the finger crosses into a new step cell while a handle is held. It
                // runs after the move is applied, so it reports the new values.
                if (mOnSliderChangeListener != null && (isUpperDown || isLowerDown) && frequencyType == FREQUENCY_STEP){
                    // The same cell count used for snapping, recomputed from the raw touch x.
                    int count = (int) ((event.getX() - mSliderWidth/2)/ mStep);
                    if (lastStepCount != count){
                        mOnSliderChangeListener.onMove(this,curLowerValue,curUpperValue);
                        lastStepCount = count;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release, or a parent taking over the gesture, clears both grab flags. onEnd
                // fires on every release, even if no handle was grabbed.
                isLowerDown = false;
                isUpperDown = false;
                if (mOnSliderChangeListener != null){
                    mOnSliderChangeListener.onEnd(this,curLowerValue,curUpperValue);
                }
                if ("highlight".equals(bubbleShowType)){
                    hideHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDrawBubble = false;
                            invalidate();
                        }
                    },2000);
                }
                break;
        }
        return true;
    }

    /**
     * 判断Lower区域是否被点击到
     */
    public boolean isLowerSliderRegion(int x, int y) {
        if (mLowerSlider!= null) {
            // The bounds are strict, so edge pixels miss. Before the first draw the rectangle is
            // empty and nothing hits.
            if (x > mLowerSlider.left && x < mLowerSlider.right && y < mLowerSlider.bottom && y>mLowerSlider.top){
                return true;
            }
        }
        return false;
    }

    /**
     * Same test against the upper handle's rectangle from the latest draw.
     */
    public boolean isUpperSliderRegion(int x, int y) {
        if (mUpperSlider != null) {
            if (x > mUpperSlider.left && x < mUpperSlider.right && y < mUpperSlider.bottom && y>mUpperSlider.top) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOnSliderChangeListener(OnSliderChangeListener changeListener) {
        mOnSliderChangeListener = changeListener;
    }

    @Override
    public void setCallbackFrequency(int frequencyType){
        this.frequencyType = frequencyType;
    }

    @Override
    public void setBubbleText(String bubbleText, String handle) {
        // Null or empty text is ignored, as is any handle name other than "lower" or "upper". The
        // next drag or setValue overwrites the text with the formatted value.
        if ("lower".equals(handle) && !TextUtils.isEmpty(bubbleText)){
            lowerBubbleText = bubbleText;
        }
        if ("upper".equals(handle) && !TextUtils.isEmpty(bubbleText)){
            upperBubbleText = bubbleText;
        }
        invalidate();
    }
}
