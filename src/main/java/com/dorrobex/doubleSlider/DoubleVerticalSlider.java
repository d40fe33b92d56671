/*
 * A vertical two-thumb range slider view that draws a bar, a filled span between two thumbs and
 * optional value bubbles, and turns vertical drags into integer values between min and max, with
 * min at the top. onDraw sets the bar's top from the bubble gravity, then draws the bar, the span,
 * and each thumb with its bubble. On the first draw it re-runs setValue, so thumb positions are
 * computed against the bar's real height. onTouchEvent picks the grabbed thumb on down, snaps and
 * clamps it on move, pushes the other thumb when they cross, and reports onMove and onEnd to the
 * listener. Most property setters only store their value and take effect on the next redraw.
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

public class DoubleVerticalSlider extends DoubleSlider {

	/**
	 * Current values; setValue and dragging keep curLowerValue <= curUpperValue, since a thumb
	 * that crosses the other drags it along.
	 */
	private int curLowerValue;
	private int curUpperValue;
	private int mMaxValue = 100;
	private int mMinValue = 0;
	/**
	 * Used as the bar's horizontal thickness; drawVerticalBar centres it within the slider width.
	 */
	private double mBarHeight = UZUtility.dipToPix(10);// bar的宽度
	private RectF mLowerSlider = null;
	private RectF mUpperSlider = null;
	private RectF mBarRect = null;
	private Rect srcBarRect = null;
	private Rect srcBarActiveRect = null;
	private Rect rectActiveBg = null;
	private Rect srcLowerSliderRect = null;
	private Rect srcUpperSliderRect = null;
	private Paint mLowerSliderPaint = null;
	private Paint mUpperSliderPaint = null;
	private Paint mBarPaint = null;
	/**
	 * Checked only in ACTION_MOVE, so a locked view still marks thumbs on down and still reports
	 * onEnd on up.
	 */
	private boolean lock = false;
	private double mSliderWidth = UZUtility.dipToPix(20);// 滑块的宽度
	private double mSliderHeight = UZUtility.dipToPix(15);// 滑块的高度
	/**
	 * Snap distance in pixels, not in value units: onTouchEvent divides pixel offsets by it.
	 */
	private double mStep;
	private DoubleSlider.OnSliderChangeListener mOnSliderChangeListener;
	/**
	 * Accepts "always", "hide" or "highlight"; in "highlight" the bubbles show while touched and a
	 * delayed task hides them.
	 */
	private String bubbleShowType = "always";
	private Paint bubblePaint;
	/**
	 * Top edges of the two thumbs in view pixels; they are set by setValue and dragging and read
	 * by every draw.
	 */
	private double lowerSliderTop = 0;
	private double upperSlideTop = 0;
	private int mBubbleGravity = BUBBLE_TOP;
	/**
	 * setValue reads mBarRect.height(), which is only set once drawVerticalBar has run, so the
	 * first onDraw repeats setValue with the stored values.
	 */
	private boolean isFirst = true;
	private Bitmap mUpperSlideBmp;
	private Bitmap mLowerSlideBmp;
	private Bitmap mBarBgBmp;
	private String mPrefix = "";
	private String mSuffix = "";
	private Bitmap barActiveBgBmp = null;
	/**
	 * Bubble height also shifts the bar, because the bar leaves room for one bubble above it or
	 * below it.
	 */
	private int bubbleW = UZUtility.dipToPix(20);
	private int bubbleH = UZUtility.dipToPix(15);
	private Bitmap mBubbleBmp;//泡泡背景
	private boolean isDrawBubble = true;
	// Holds the pending "highlight" hides, so a new touch can cancel them.
	private final Handler hideHandler = new Handler(Looper.getMainLooper());
	private String upperBubbleText;
	private String lowerBubbleText;
	private boolean isLowerDown = false;
	private boolean isUpperDown = false;
	/**
	 * Step index from the last step-mode onMove; it is not reset between gestures.
	 */
	private int lastStepCount = 0;
	
	/**
	 * Callback modes: continuous calls onMove on every move event, step only when the snapped step
	 * index changes.
	 */
	public static final int FREQUENCY_CONTINUOUS = 5;
	public static final int FREQUENCY_STEP = 6;
	public int frequencyType = FREQUENCY_STEP;
	public static final String TAG = "DoubleVerticalSlider";
	//气泡位置
	public static final int BUBBLE_TOP = 256;
	public static final int BUBBLE_BOTTOM= 257;

	private Rect srcBubbleBgRect;
	private Paint mActivePaint;
	public DoubleVerticalSlider(Context context) {
		super(context);
		/**
		 * 初始化bar
		 */
		initBar();
		/**
		 * 初始化下滑块
		 */
		initLowerSliser();
		/**
		 * 初始化上滑块
		 */
		initUpperSlider();
		/**
		 * 初始化气泡
		 */
		initBubble();
	}
	
	/**
	 * 设置bar的高
	 */
	@Override
	public void setBarHeight(int barHeight) {
		// Changes only the bar's horizontal thickness, and only once something else redraws.
		this.mBarHeight = barHeight;
	}

	/**
	 * 设置不响应滑动
	 */
	@Override
	public void setLock(boolean lock) {
		this.lock = lock;
	}

	/**
	 * 获取前端
	 */
	@Override
	public int getCurrentLowerValue() {
		return curLowerValue;
	}

	/**
	 * 获取后端
	 */
	@Override
	public int getCurrentUpperValue() {
		return curUpperValue;
	}

	public int getmMaxValue() {
		return mMaxValue;
	}

	/**
	 * 设置最大值
	 */
	@Override
	public void setmMaxValue(int mMaxValue) {
		// Thumb positions are not recomputed here; they move to the new range on the next setValue
		// or drag.
		this.mMaxValue = mMaxValue;
	}

	public int getmMinValue() {
		return mMinValue;
	}

	/**
	 * 设置最小值
	 */
	@Override
	public void setmMinValue(int mMinValue) {
		this.mMinValue = mMinValue;
	}

	/**
	 * 设置下滑块颜色
	 */
	public void setLowerSliderBgColor(int color){
		mLowerSliderPaint.setColor(color);
	}
	@Override
	public void setLowerSliderBg(Bitmap slideBmp){
		this.mLowerSlideBmp = slideBmp;
	}
	@Override
	public void setUpperSlideBg(Bitmap slideBmp){
		this.mUpperSlideBmp = slideBmp;
	}
	@Override
	public void setBarBgBmp(Bitmap barBgBmp){
		this.mBarBgBmp = barBgBmp;
	}
	/**
	 * 设置上滑块颜色
	 */
	public void setUpperSliderBgColor(int color){
		mUpperSliderPaint.setColor(color);
	}
	/**
	 * 设置滑块宽
	 */
	@Override
	public void setSliderWidth(double width){
		mSliderWidth = width;
	}
	
	/**
	 * 设置滑块高
	 */
	@Override
	public void setSliderHeight(double height){
		// Slider height also sets the bar's top margin and the clamp limits used while dragging.
		mSliderHeight = height;
	}
	/**
	 * 气泡显示类型
	 */
	@Override
	public void setBubbleShowType(String showType){
		this.bubbleShowType = showType;
		 // Strings other than "hide" and "always" leave isDrawBubble as it is, so "highlight"
		 // starts from the current visibility.
		 if ("hide".equals(bubbleShowType)) {
			isDrawBubble = false;
		}
		 if ("always".equals(bubbleShowType)) {
			isDrawBubble = true;
		}
	}
	/**
	 * 气泡位置
	 */
	@Override
	public void setBubbleGravity(int gravity){
		mBubbleGravity = gravity;
	}

	@Override
	public void onDraw(Canvas canvas) {
		double barTop;
		boolean bubbleOnTop;
		if (mBubbleGravity == BUBBLE_TOP) {
			// Room above the bar for half a thumb, a 5 dp gap and a bubble; for example, with a 30
			// px thumb, 30 px bubbles and 5 dp equal to 10 px, barTop is 55.
			barTop = UZUtility.dipToPix(5) + mSliderHeight/2.0+bubbleH;
			bubbleOnTop = true;
		}else{
			barTop = mSliderHeight/2.0;
			bubbleOnTop = false;
		}
		// The order sets the layering: the span covers the bar, and the thumbs cover the span.
		drawVerticalBar(canvas, barTop, bubbleOnTop);
		drawActiveBg(canvas, barActiveBgBmp, lowerSliderTop, upperSlideTop);
		drawLowerSlider(canvas, lowerSliderTop, barTop);
		drawUpperSlider(canvas, upperSlideTop, barTop);
		if (isFirst) {
			isFirst = false;
			setValue(curLowerValue, curUpperValue);
		}
	}
	
	/**
	 * The span runs from the lower thumb's centre to the upper thumb's centre (each top plus half
	 * the thumb height). It takes the bar's horizontal bounds, so drawVerticalBar must run first.
	 * A bitmap is stretched to fill the span; otherwise it is filled with mActivePaint.
	 */
	public void drawActiveBg(Canvas canvas, Bitmap barActiveBg, double lowerTop, double upperTop){
		if(barActiveBg != null){
			rectActiveBg = new Rect();
			rectActiveBg.left = (int)mBarRect.left;
			rectActiveBg.right = (int)mBarRect.right;
			rectActiveBg.top = (int)(mSliderHeight/2.0 + lowerTop);
			rectActiveBg.bottom = (int)(mSliderHeight/2.0+upperTop);
			srcBarActiveRect.left = 0;
			srcBarActiveRect.right = barActiveBg.getWidth();
			srcBarActiveRect.top = 0;
			srcBarActiveRect.bottom = barActiveBg.getHeight();
			canvas.drawBitmap(barActiveBg, srcBarActiveRect, rectActiveBg, mBarPaint);
		}else {
			rectActiveBg = new Rect();
			rectActiveBg.left = (int)mBarRect.left;
			rectActiveBg.right = (int)mBarRect.right;
			rectActiveBg.top = (int)(mSliderHeight/2.0+lowerTop);
			rectActiveBg.bottom = (int)(mSliderHeight/2.0+upperTop);
			canvas.drawRect(rectActiveBg, mActivePaint);
		}
	}
	@Override
	public void setTextDecoration(String prefix, String suffix){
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
	public void initLowerSliser(){
		mLowerSlider = new RectF();
		mLowerSliderPaint = new Paint();
		mLowerSliderPaint.setAntiAlias(true);//抗锯齿
		srcLowerSliderRect = new Rect();
		
	}
	public void initUpperSlider(){
		mUpperSlider = new RectF();
		mUpperSliderPaint = new Paint();
		mUpperSliderPaint.setAntiAlias(true);//抗锯齿
		srcUpperSliderRect = new Rect();
		
	}
	public void initBar(){
		mBarRect = new RectF();
		mBarPaint = new Paint();
		mBarPaint.setStyle(Paint.Style.FILL);
		mBarPaint.setAntiAlias(true);//抗锯齿
		srcBarRect = new Rect();
		srcBarActiveRect = new Rect();
		rectActiveBg = new Rect();
		//高亮颜色
		mActivePaint = new Paint();
		mActivePaint.setStyle(Paint.Style.FILL);
	}
	@Override
	public void setBarActiveColor(int color) {
		mActivePaint.setColor(color);
		invalidate();
		
	}
	public void initBubble(){
		//常规文字填充色
		bubblePaint = new Paint();
		bubblePaint.setAntiAlias(true);
		bubblePaint.setFilterBitmap(true);
		srcBubbleBgRect = new Rect();
	}


	public void drawVerticalBar(Canvas canvas, double startY, boolean bubbleOnTop){
		// Centres the bar in the thumb column; for example, thumb width 40 and bar thickness 20
		// give left 10 and right 30.
		mBarRect.left = (float) (mSliderWidth-mBarHeight)/2.0f;
		mBarRect.top = (float) startY;
		mBarRect.right = (float) ((mSliderWidth-mBarHeight)/2.0+mBarHeight);
		// The bottom stops half a thumb above the view's bottom edge, plus a 5 dp gap and a bubble
		// height when bubbles sit below.
		mBarRect.bottom = (float) (getHeight() - mSliderHeight/2.0 - (bubbleOnTop?0:(UZUtility.dipToPix(5)+bubbleH)));
		if(mBarBgBmp != null){
			srcBarRect.left = 0;
			srcBarRect.top = 0;
			srcBarRect.right = mBarBgBmp.getWidth();
			srcBarRect.bottom = mBarBgBmp.getHeight();
			mBarPaint.setFilterBitmap(true);
			canvas.drawBitmap(mBarBgBmp, srcBarRect,mBarRect , mBarPaint);
		}else {
			canvas.drawRect(mBarRect, mBarPaint);
		}
	}

	@Override
	public void setValue(int lower, int upper) {
		// 如果设置的值小于最小值或者大于最大值，不处理
		if (lower < mMinValue || upper > mMaxValue) {
			return;
		}
		curLowerValue = Math.min(lower, upper);
		curUpperValue = Math.max(lower, upper);
		
		// Rebuilding the texts here replaces any text set with setBubbleText.
		upperBubbleText = mPrefix+String.valueOf(curUpperValue)+mSuffix;
		lowerBubbleText = mPrefix+String.valueOf(curLowerValue)+mSuffix;
		// Same margin as barTop in onDraw, so value min lands on the bar's top edge.
		float marginTop = (float)mSliderHeight/2;
		if (mBubbleGravity == BUBBLE_TOP) {
			marginTop += UZUtility.dipToPix(5)+bubbleH;
		}
		// Values and positions are ordered, so the smaller value always goes to the lower slider
		// even if the arguments arrive swapped.
		// Maps a value to a slider top, with min at the bar top and max at the bar bottom. For
		// example, min 0, max 100, a 200 px bar and value 25 put the slider centre 50 px below the
		// bar top. Subtracting half the slider height turns that centre into the slider's top
		// edge.
		lowerSliderTop = (int) (((double) curLowerValue - mMinValue) / ((double) mMaxValue - mMinValue) * mBarRect.height()) + marginTop - mSliderHeight/2.0;
		upperSlideTop = (int) (((double) curUpperValue - mMinValue) / ((double) mMaxValue - mMinValue) * mBarRect.height()) + marginTop - mSliderHeight/2.0;
		invalidate();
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
	 * The thumb is drawn at x = 0 and is mSliderWidth wide; its bitmap, if set, is stretched to
	 * that box, otherwise it is filled with mLowerSliderPaint.
	 */
	public void drawLowerSlider(Canvas canvas, double sliderTop, double barTop){
		mLowerSlider.left = 0;
		mLowerSlider.top = (float)sliderTop;
		mLowerSlider.right = (float)(mLowerSlider.left + mSliderWidth);
		mLowerSlider.bottom = (float)(mLowerSlider.top + mSliderHeight);
		
		if(mLowerSlideBmp != null){
			srcLowerSliderRect.left = 0;
			srcLowerSliderRect.top = 0;
			srcLowerSliderRect.right = mLowerSlideBmp.getWidth();
			srcLowerSliderRect.bottom = mLowerSlideBmp.getHeight();
			mLowerSliderPaint.setFilterBitmap(true);
			canvas.drawBitmap(mLowerSlideBmp, srcLowerSliderRect, mLowerSlider, mLowerSliderPaint);
		}else {
			canvas.drawRect(mLowerSlider, mLowerSliderPaint);
		}
		if (isDrawBubble) {
			// The bubble is centred horizontally on the thumb and sits 5 dp above or below it,
			// depending on mBubbleGravity.
			double left = mSliderWidth/2.0-bubbleW/2;
			double right = mSliderWidth/2.0+bubbleW/2;
			double top;
			double bottom;
			if (BUBBLE_TOP == mBubbleGravity) {
				top = mLowerSlider.top - bubbleH-UZUtility.dipToPix(5);
				bottom = mLowerSlider.top-UZUtility.dipToPix(5);
			}else{
				top = mLowerSlider.bottom+UZUtility.dipToPix(5);
				bottom = mLowerSlider.bottom+bubbleH+UZUtility.dipToPix(5);
			}
			//设置气泡背景边长
			RectF buBubbleRect = new RectF();
			buBubbleRect.left = (float) left;
			buBubbleRect.right = (float) right;
			buBubbleRect.top = (float) top;
			buBubbleRect.bottom = (float) bottom;
			if (mBubbleBmp != null) {
				srcBubbleBgRect.left = 0;
				srcBubbleBgRect.top = 0;
				srcBubbleBgRect.right = mBubbleBmp.getWidth();
				srcBubbleBgRect.bottom = mBubbleBmp.getHeight();
				canvas.drawBitmap(mBubbleBmp, srcBubbleBgRect, buBubbleRect, bubblePaint);
			}
			// Text is drawn whether or not a bubble bitmap is set.
			if (!TextUtils.isEmpty(lowerBubbleText)) {
				//绘制气泡文字
				drawTextInCenter(canvas, bubblePaint, buBubbleRect, lowerBubbleText);
			}
		}
	}

	public void drawTextInCenter(Canvas canvas, Paint paint,
			RectF target, String text) {
		
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		// Finds a baseline that centres the font's full height in the box; for example, box top
		// 100 with height 40 and metrics top -30, bottom 8 give (40 - 38) / 2 = 1, so y = 100 + 1
		// + 30 = 131.
		int y = (int) (target.top + (target.bottom - target.top - fmi.bottom + fmi.top) / 2f - fmi.top);
		// This sets the alignment on the shared bubble paint, which both thumbs use.
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, target.centerX(), y, paint);	
	}
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		Log.i("debug", "onVisibilityChanged");
	}
	/**
	 * Mirrors drawLowerSlider for the upper thumb, using the upper bitmap, paint, rectangle and
	 * bubble text.
	 */
	public void drawUpperSlider(Canvas canvas, double sliderTop, double barTop){
		mUpperSlider.left = 0;
		mUpperSlider.top = (float)sliderTop;
		mUpperSlider.right = (float)(mUpperSlider.left + mSliderWidth);
		mUpperSlider.bottom = (float)(mUpperSlider.top + mSliderHeight);
		
		if(mUpperSlideBmp != null){
			srcUpperSliderRect.left = 0;
			srcUpperSliderRect.top = 0;
			srcUpperSliderRect.right = mUpperSlideBmp.getWidth();
			srcUpperSliderRect.bottom = mUpperSlideBmp.getHeight();

			mUpperSliderPaint.setFilterBitmap(true);
			canvas.drawBitmap(mUpperSlideBmp, srcUpperSliderRect, mUpperSlider, mUpperSliderPaint);
		}else {
			canvas.drawRect(mUpperSlider, mUpperSliderPaint);
		}
		
		
		if (isDrawBubble) {
			double left = mSliderWidth/2.0-bubbleW/2;
			double right = mSliderWidth/2.0+bubbleW/2;
			double top;
			double bottom;
			if (mBubbleGravity == BUBBLE_TOP) {
				top = mUpperSlider.top - bubbleH-UZUtility.dipToPix(5);
				bottom = mUpperSlider.top-UZUtility.dipToPix(5);
			}else{
				top = mUpperSlider.bottom+UZUtility.dipToPix(5);
				bottom = mUpperSlider.bottom+bubbleH+UZUtility.dipToPix(5);
			}
			//设置气泡背景边长
			RectF buBubbleRect = new RectF();
			buBubbleRect.left = (float) left;
			buBubbleRect.right = (float) right;
			buBubbleRect.top = (float) top;
			buBubbleRect.bottom = (float) bottom;
			if (mBubbleBmp != null) {
				srcBubbleBgRect.left = 0;
				srcBubbleBgRect.right = mBubbleBmp.getWidth();
				srcBubbleBgRect.top = 0;
				srcBubbleBgRect.bottom = mBubbleBmp.getHeight();
				canvas.drawBitmap(mBubbleBmp, srcBubbleBgRect, buBubbleRect, bubblePaint);
			}
			if (!TextUtils.isEmpty(upperBubbleText)) {
				//绘制气泡文字
				drawTextInCenter(canvas, bubblePaint, buBubbleRect, upperBubbleText);
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.i("debug", "onAttachedToWindow");
		// In highlight mode the bubbles start visible and are hidden two seconds after the view is
		// attached.
		if ("highlight".equals(bubbleShowType)){
			hideHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isDrawBubble = false;
					invalidate();
				}
			}, 2000);
		}
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Hit tests use the rectangles from the last draw; if the thumbs overlap, both flags
			// are set and the move branch gives the upper thumb priority.
			if (isLowerSliderRegion((int) event.getX(), (int) event.getY())) {
				isLowerDown = true;
			}
			if (isUpperSliderRegion((int) event.getX(), (int) event.getY())) {
				isUpperDown = true;
			}
			if ("highlight".equals(bubbleShowType)){
				// Cancels any pending hide, so bubbles stay visible during the touch.
				hideHandler.removeCallbacksAndMessages(null);
				isDrawBubble = true;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			//滑动结束回调
			isLowerDown = false;
			isUpperDown = false;
			// onEnd fires on every up or cancel, even when no thumb was grabbed.
			if (mOnSliderChangeListener != null) {
				mOnSliderChangeListener.onEnd(this, curLowerValue, curUpperValue);
			}
			if ("highlight".equals(bubbleShowType)){
				// Hides the bubbles two seconds after release unless another touch first cancels
				// the task.
				hideHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isDrawBubble = false;
						invalidate();
					}
				}, 2000);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (lock) {
				break;
			}
			// Equals the bar's top edge, as in setValue.
			float marginTop = (float)mSliderHeight/2;
			if (mBubbleGravity == BUBBLE_TOP) {
				marginTop += UZUtility.dipToPix(5)+bubbleH;
			}
			if (isUpperDown) {
				Log.i("asher", "touch - isupermove - " + event.getY());
				//计数
				int count = (int) ((event.getY() - marginTop)/mStep);
				upperSlideTop = count*mStep + marginTop - mSliderHeight/2.0;
				Log.i("asher", "touch - uper top - " + upperSlideTop);
				// Clamps the thumb centre to the bar, from marginTop down to the bar's bottom.
				if (upperSlideTop > mBarRect.bottom - mSliderHeight/2.0) {
					upperSlideTop = mBarRect.bottom - mSliderHeight/2.0;
				}
				if(upperSlideTop < marginTop - mSliderHeight/2.0){
					upperSlideTop = marginTop - mSliderHeight/2.0;
				}
				double sliderCenterY = upperSlideTop + mSliderHeight/2.0;
				
				// The value comes from the centre's share of the bar, truncated; for example, bar
				// top 55, height 200, centre 115 and range 0 to 100 give 60 / 200 * 100 = 30.
				curUpperValue = (int) ((sliderCenterY - mBarRect.top)
						/ mBarRect.height()
						* (mMaxValue - mMinValue)) + mMinValue;
				upperBubbleText = mPrefix+String.valueOf(curUpperValue)+mSuffix;
				// Keeps lowerSliderTop <= upperSlideTop. When the upper slider is dragged onto or
				// past the lower one, the lower slider's position, value and bubble text follow it.
				if (upperSlideTop <= lowerSliderTop) {
					lowerSliderTop = upperSlideTop;
					curLowerValue = curUpperValue;
					lowerBubbleText = upperBubbleText;
				} 
				invalidate();
				
			}
			else if (isLowerDown) {
				Log.i("asher", "touch - islowermove - " + event.getY());
				int count = (int) ((event.getY() - marginTop) / mStep);
				// Same snapping and clamping as the upper branch, applied to the lower thumb.
				lowerSliderTop = count * mStep + marginTop - mSliderHeight/2.0;
				if (lowerSliderTop > mBarRect.bottom - mSliderHeight/2.0) {
					lowerSliderTop = mBarRect.bottom - mSliderHeight/2.0;
				}
				if (lowerSliderTop < marginTop - mSliderHeight/2.0) {
					lowerSliderTop = marginTop - mSliderHeight/2.0;
				}
				double sliderCenterY = lowerSliderTop + mSliderHeight/2.0;
				curLowerValue = (int) ((sliderCenterY - mBarRect.top)
						/ mBarRect.height()
						* (mMaxValue - mMinValue)) + mMinValue;
				
				lowerBubbleText = mPrefix+String.valueOf(curLowerValue)+mSuffix;
				// The lower thumb pushes the upper one down only when it passes it strictly; equal
				// positions leave the upper thumb as it is.
				if (lowerSliderTop > upperSlideTop) {
					upperSlideTop = lowerSliderTop;
					curUpperValue = curLowerValue;
					upperBubbleText = lowerBubbleText;
				} 
				invalidate();
			}
			//连续性监听回调
			if (mOnSliderChangeListener != null) {
				// In continuous mode onMove is called for every move event while a thumb is held,
				// even if the value has not changed.
				if ((isUpperDown || isLowerDown)&&frequencyType == FREQUENCY_CONTINUOUS) {
					mOnSliderChangeListener.onMove(this, curLowerValue, curUpperValue);
				}
			}
			//离散性监听
			if (mOnSliderChangeListener != null && (isUpperDown || isLowerDown) && frequencyType == FREQUENCY_STEP ) {
				 // Fires only when the step index under the finger changes while a slider is held.
				 // lastStepCount keeps the last index across gestures. This runs after the slider
				 // update above, so the listener receives the new values.
				 int count = (int) ((event.getY() - marginTop) / mStep);
				if (lastStepCount != count) {
					//回调触发
					mOnSliderChangeListener.onMove(this, curLowerValue,
							curUpperValue);
					lastStepCount = count;
				}
			}
				break;

			default:
				break;
			}
			// Always consuming the event keeps the move and up events of the gesture coming to
			// this view.
			return true;
		}
	/**
	 * 判断点击区域的坐标是否在前端滑块上
	 * @param inputX
	 * @param inputY
	 * @return 
	 */
	public boolean isLowerSliderRegion(int inputX, int inputY) {
		// Strict comparisons, so a touch exactly on the thumb's edge does not count; before the
		// first draw the rectangle is empty and nothing matches.
		return mLowerSlider != null && inputX > mLowerSlider.left && inputX < mLowerSlider.right && inputY < mLowerSlider.bottom && inputY > mLowerSlider.top;
	}
	/**
	 * 判断点击区域的坐标是否在后端滑块上
	 * @param inputX
	 * @param inputY
	 * @return 
	 */
	public boolean isUpperSliderRegion(int inputX, int inputY) {
		return mUpperSlider != null && inputX > mUpperSlider.left && inputX < mUpperSlider.right && inputY < mUpperSlider.bottom && inputY > mUpperSlider.top;
	}
	
	/**
	 * 滑块变化监听
	 */
	@Override
	public void setOnSliderChangeListener(DoubleSlider.OnSliderChangeListener changeListener) {
		mOnSliderChangeListener = changeListener;
	}
	/**
	 * 回调类型
	 */
	@Override
	public void setCallbackFrequency(int frequencyType) {
		// Values other than FREQUENCY_CONTINUOUS or FREQUENCY_STEP mean onMove is never called;
		// onEnd is unaffected.
		this.frequencyType = frequencyType;
	}
	/**
	 * 气泡文子设置
	 */
	@Override
	public void setBubbleText(String bubbleText, String handle) {
		// Null or empty text and any handle other than "lower" or "upper" are ignored. The text
		// is replaced the next time the value changes.
		if ("lower".equals(handle)&&!TextUtils.isEmpty(bubbleText)) {
			lowerBubbleText = bubbleText;
		}
		if ("upper".equals(handle)&&!TextUtils.isEmpty(bubbleText)) {
			upperBubbleText = bubbleText;
		}
		invalidate();
	}

}
