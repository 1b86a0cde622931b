package com.selnenix.smarttoucher.path.ui;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates around the view's centre, then translates by absolute pixel deltas, so the path stays
 * straight while the view turns.
 */
public class RotateTranslateAnimation extends Animation{
	
	private float fromXDelta, toXDelta, fromYDelta, toYDelta;
    private float mPivotX;  
    private float mPivotY;
	private int fromXType = ABSOLUTE, toXType=ABSOLUTE, fromYType = ABSOLUTE, toYType = ABSOLUTE;
    private float fromXValue=0.0f, toXValue=0.0f, fromYValue=0.0f, toYValue=0.0f;
    private int mPivotXType = ABSOLUTE;
    private int mPivotYType = ABSOLUTE;
    
    private float mPivotXValue = 0.0f;
    private float mPivotYValue = 0.0f;
    private float mFromDegrees; 
    
    private float mToDegrees; 

    /**
     * Constructor to use when building a RotateTranslateAnimation from code
     * 
     * @param fromXDelta Change in X coordinate to apply at the start of the
     *        animation
     * @param toXDelta Change in X coordinate to apply at the end of the
     *        animation
     * @param fromYDelta Change in Y coordinate to apply at the start of the
     *        animation
     * @param toYDelta Change in Y coordinate to apply at end of animation
     * @param fromDegrees Rotation to apply at the start of the animation
     * @param toDegrees Rotation to apply at the end of the animation
     */
    public RotateTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta,
            float toYDelta,float fromDegrees,float toDegrees) {
        // Only the raw values are stored here; the delta and pivot fields stay 0 until initialize
        // resolves them.
        fromXValue = fromXDelta;
        toXValue = toXDelta;
        fromYValue = fromYDelta;
        toYValue = toYDelta;

        fromXType = ABSOLUTE;
        toXType = ABSOLUTE;
        fromYType = ABSOLUTE;
        toYType = ABSOLUTE;
        
        this.mFromDegrees=fromDegrees;
        this.mToDegrees=toDegrees;

        // The pivot is half the view's own size, e.g. 20, 20 for a 40 px square.
        this.mPivotXValue = 0.5f;
        this.mPivotXType = RELATIVE_TO_SELF;
        this.mPivotYValue = 0.5f;
        this.mPivotYType = RELATIVE_TO_SELF;
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in interpolated time, e.g. 360 to 720 at 0.5 gives 540 degrees.
        float degrees = mFromDegrees+ ((mToDegrees - mFromDegrees) * interpolatedTime);

        if (mPivotX == 0.0f && mPivotY == 0.0f) {
            t.getMatrix().setRotate(degrees);
        } else {
            t.getMatrix().setRotate(degrees, mPivotX, mPivotY);
        }

        float dx = fromXDelta;
        float dy = fromYDelta;

        // When start and end match, the start value is used unchanged.
        if (fromXDelta != toXDelta) {
            dx = fromXDelta + ((toXDelta - fromXDelta) * interpolatedTime);
        }

        if (fromYDelta != toYDelta) {
            dy = fromYDelta + ((toYDelta - fromYDelta) * interpolatedTime);
        }

        // Translation is applied after the rotation so the offset itself is not rotated.
        t.getMatrix().postTranslate(dx, dy);
    }
    
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        fromXDelta = resolveSize(fromXType, fromXValue, width, parentWidth);
        toXDelta = resolveSize(toXType, toXValue, width, parentWidth);
        fromYDelta = resolveSize(fromYType, fromYValue, height, parentHeight);
        toYDelta = resolveSize(toYType, toYValue, height, parentHeight);
        mPivotX = resolveSize(mPivotXType, mPivotXValue, width, parentWidth);
        mPivotY = resolveSize(mPivotYType, mPivotYValue, height, parentHeight);
        
        Log.d("PATH","initialize mFromXDelta: "+fromXDelta+", mToXDelta: "+toXDelta +" mFromYDelta: "+fromYDelta+", mToYDelta: "+toYDelta+" mPivotX:"+ mPivotX+" mPivotY:"+mPivotY+" width: "+width+", height: "+height+" parent width: "+parentWidth+", parent height: "+parentHeight);
    }

}
