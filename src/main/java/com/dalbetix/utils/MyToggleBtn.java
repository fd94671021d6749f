/*
 * A toggle switch view drawn from two bitmaps: a background that swaps between on and off images,
 * and a slider drawn at slideLeft. A tap reaches onClick and flips the state. A drag moves the
 * slider, and on release it snaps to whichever half it is in. Both paths notify the listener
 * before flushState sets the slider position and the background. flushView then clamps the
 * position to 0..leftMax and redraws.
 */
package com.dalbetix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import valviren.valviren.R;

public class MyToggleBtn extends View implements View.OnClickListener {

    private int height = 0;
    private Bitmap bitmapSlideBtn;
    private Bitmap bitmapBg;
    private Paint paint;

    /**
     * Horizontal pixel offset of the slider, kept within 0..leftMax by flushView.
     */
    private float slideLeft;
    private int leftMax;
    private int lastX;
    private int downX;
    /**
     * Set once a move strays more than 15 px from the press point, and cleared only on the next
     * ACTION_DOWN.
     */
    private boolean isDrag;

    private boolean currState = true;
    private OnChangeListener mListener = null;

    public interface OnChangeListener {
        void onChange(MyToggleBtn mtb, boolean currState);
    }


    public MyToggleBtn(Context context) {
        super(context);
        initView();
    }

    public MyToggleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        bitmapBg = BitmapFactory.decodeResource(this.getResources(), R.mipmap.bg_off);
        bitmapSlideBtn = BitmapFactory.decodeResource(this.getResources(), R.mipmap.slipper_btn);
        // This is the slider's travel distance: with a 100 px background and a 40 px slider it is
        // 60.
        leftMax = bitmapBg.getWidth() - bitmapSlideBtn.getWidth();
        paint = new Paint();
        paint.setAntiAlias(true);
        this.setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored and the size is taken from the current background bitmap,
        // so the size depends on initView having decoded it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = bitmapBg.getWidth();
        height = bitmapBg.getHeight();
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmapBg, 0, 0, paint);
        canvas.drawBitmap(bitmapSlideBtn, slideLeft, 4, paint);
    }

    @Override
    public void onClick(View v) {
        // The base onTouchEvent still dispatches a click after a drag, but isDrag is still true
        // then, so the state is not flipped a second time.
        if (!isDrag) {
            currState = !currState;
            if (mListener != null) {
                mListener.onChange(this, currState);
            }
            flushState();
        }
    }

    //获取当前状态
    public boolean getCurrState() {
        return currState;
    }

    //设置状态
    public void setCurrState(boolean state) {
        currState = state;
        flushState();
    }


    /**
     * 滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base call is what turns a short press into onClick, because initView registered this
        // view as its own click listener.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) event.getX();
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The position moves by the change since the last event, not since the press, so
                // each step adds only the new distance.
                int disX = (int) (event.getX() - lastX);
                slideLeft += disX;
                flushView();
                lastX = (int) event.getX();
                if (Math.abs(event.getX() - downX) > 15) {
                    isDrag = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    // Integer halving picks the side: with leftMax 60, a release at 31 turns on
                    // and one at 30 turns off.
                    if (slideLeft > leftMax / 2) {
                        currState = true;
                    } else {
                        currState = false;
                    }

                    if (mListener != null) {
                        mListener.onChange(this, currState);
                    }
                    flushState();
                }
                break;
        }
        return true;
    }

    //改变状态
    private void flushState() {
        if (currState) {
            //打开
            slideLeft = leftMax;
            // A fresh background bitmap is decoded on every state change.
            bitmapBg = BitmapFactory.decodeResource(this.getResources(), R.mipmap.bg_on);
        } else {
            slideLeft = 0;
            bitmapBg = BitmapFactory.decodeResource(this.getResources(), R.mipmap.bg_off);
        }
        flushView();
    }

    //刷新View的位置
    private void flushView() {
        if (slideLeft < 0) {
            slideLeft = 0;
        }
        if (slideLeft > leftMax) {
            slideLeft = leftMax;
        }
        invalidate();
    }


    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

}
