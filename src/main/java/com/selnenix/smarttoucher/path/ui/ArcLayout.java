/*
 * Positions its children on a circular arc about its own centre and animates them between the
 * centre and the arc. onMeasure computes a radius large enough for adjacent children to keep their
 * margin, sizes the square view from it and tells the inherited measured listener when the size
 * changes. onLayout stacks children at the centre when collapsed and spreads them along the arc
 * when expanded. expand and collapse flip the state either at once or by binding a staggered
 * animation to each child. clearChildAnimations then drops those animations, relays out and
 * reports the state.
 */
package com.selnenix.smarttoucher.path.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.util.DebugLog;

/**
 * Lays out its children on an arc around its centre, from startAngle to endAngle.
 */
public class ArcLayout extends ExpandableLayout {
    // Helper function that computes the radius to preserve the minimum margin between items.
    private static int computeRadius(float sweep, int n, int s, int m, int rmin) {
        // With fewer than two children there is no gap to keep, so the minimum radius is used.
        if (n < 2) return rmin;
        // Adjacent centres are a chord of 2r·sin(gap/2) apart; for example, a 90 degree sweep, 4
        // children, size 60 and margin 5 give (65/2 = 32)/sin 15° ≈ 123, which beats the floor of
        // 100.
        return Math.max((int)((s+m)/2/Math.sin(Math.toRadians(sweep/(n-1)/2))), rmin);
    }

    private static int mirrorIndex(boolean reverse, int n, int i) {
        return (reverse) ? (n-1)-i : i;
    }

    // Returns the start offset of the i-th of n items, eased by the interpolator.
    // In reverse mode, the items are delayed in reverse order.
    private static long computeStartOffset(
            int n, boolean reverse, int i, float delayRatio, long duration, Interpolator interpolator) {
        float delay = duration*delayRatio;
        // Each slot is delay apart; reverse mirrors the order so the last child starts first.
        long delayOffset = (long)(mirrorIndex(reverse, n, i)*delay);
        float totalDelay = delay*n;
        // For example, 4 children, 300 ms and ratio 0.1 give delay 30 and total 120; slot 2 is
        // fraction 0.5, which an accelerate curve maps to 0.25, so 30 ms.
        return (long)(interpolator.getInterpolation(delayOffset/totalDelay)*totalDelay);
    }

    // Returns the frame of a child placed on the circle around the center at the given angle.
    private static Rect computeChildFrame(
            int centerX, int centerY, int radius, float startAngle, int childSize) {
        // Angle 0 points right and, because screen y grows downward, 90 points down; 270 is
        // straight up.
        double childCenterX = centerX + radius*Math.cos(Math.toRadians(startAngle));
        double childCenterY = centerY + radius*Math.sin(Math.toRadians(startAngle));
        return new Rect((int)(childCenterX-childSize/2), (int)(childCenterY-childSize/2),
                (int)(childCenterX+childSize/2), (int)(childCenterY+childSize/2));
    }

    private static Animation createTranslateAnimation(
            float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long startOffset, long duration, Interpolator interpolator) {
        Animation animation = new RotateTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, 0, 720);
        animation.setStartOffset(startOffset);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        // Fill-after holds the child at its animated end offset until its animation is cleared.
        animation.setFillAfter(true);
        return animation;
    }

    private void bindChildAnimation(View child, int i, long duration) {
        // Runs before animateToggle flips expanded, so expanded still holds the old state;
        // collapsing runs the stagger backwards.
        boolean reverse = expanded;

        int centerX = getMeasuredWidth()/2;
        int centerY = getMeasuredHeight()/2;
        // Target radius: collapsing heads for the centre and expanding heads for the arc.
        int radius = (expanded) ? 0 : this.radius;

        int n = getChildCount();
        // A single child sits at startAngle, where onLayout puts it.
        float angle = (n > 1) ? startAngle+(endAngle-startAngle)/(n-1)*(i) : startAngle;
        Rect frame = computeChildFrame(centerX, centerY, radius, angle, childSize);

        int fromXDelta = 0;
        // The deltas are measured from where the current layout put the child, so the animation
        // ends where the next layout will place it.
        int toXDelta = frame.left-child.getLeft();
        int fromYDelta = 0;
        int toYDelta = frame.top-child.getTop();

        // Collapsing accelerates in; expanding overshoots with tension 1.5 before settling.
        Interpolator interpolator = (expanded) ? new AccelerateInterpolator() : new OvershootInterpolator(1.5f);
        long startOffset = computeStartOffset(n, reverse, i, 0.1f, duration, interpolator);

        DebugLog.log("UI", "bindChildAnimation centerX: " + centerX + " centerY: " + centerY + " child left:" + child.getLeft() + " frameLeft:" + frame.left + " startOffset: " + startOffset + ", toXDelta: " + toXDelta + ", toYDelta: " + toYDelta);

        Animation animation = (expanded) ? createRotateMoveAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, startOffset, duration, interpolator)
                :
                createTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, startOffset, duration, interpolator);

        // Marks the child whose stagger slot is last; with 4 children that is index 3 when
        // expanding and index 0 when collapsing.
        final boolean startsLast = mirrorIndex(reverse, n, i) == n-1;
        animation.setAnimationListener(new ArcAnimationEndListener(this, startsLast));
        // Binds the animation without starting it; it begins on the child's next draw, which the
        // invalidate in animateToggle requests.
        child.setAnimation(animation);
    }

    private static Animation createRotateMoveAnimation(float fromXDelta, float toXDelta,
                                             float fromYDelta, float toYDelta,
                                             long startOffset, long duration, Interpolator interpolator) {
        // Passing false lets each animation in the set keep its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);

        // Half the duration spins the child in place and the other half moves it; for example, 300
        // ms gives 150 ms of spin, then 150 ms of travel, both after the stagger offset.
        final long rotateDuration = duration/2;
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setStartOffset(startOffset);
        rotateAnimation.setDuration(rotateDuration);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);

        animationSet.addAnimation(rotateAnimation);

        Animation translateAnimation = new RotateTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, 360, 720);
        translateAnimation.setStartOffset(startOffset+rotateDuration);
        translateAnimation.setDuration(duration-rotateDuration);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    final void clearChildAnimations() {
        for (int i = 0, n = getChildCount(); i < n; ++i) {
            View child = getChildAt(i);
            child.clearAnimation();
        }
        requestLayout();

        if (stateListener != null)
            stateListener.onStateChanged(expanded);
    }

    private void animateToggle(boolean animate) {
        if (animate) {
            for (int i = 0, n = getChildCount(); i < n; ++i) {
                bindChildAnimation(getChildAt(i),  i, 300L);
            }
        }
        // Flipped after binding so that bindChildAnimation sees the old state; only the instant
        // path relays out and notifies here.
        expanded = !expanded;

        if (!animate) {
            if (stateListener != null)
                stateListener.onStateChanged(expanded);
            requestLayout();
        }
        invalidate();
    }

    /**
     * The default arc runs from 270 to 360 degrees, the quarter from straight up to the right;
     * margin and edgePadding are in pixels.
     */
    private float startAngle = 270;
    private float endAngle = 360;
    private int childSize;
    private int margin = 5;
    private int edgePadding = 10;

    @Override
    public int measureSpan(int startAngle, int endAngle) {
        // Half of the side onMeasure would compute for these angles; for example, radius 123 and
        // child size 60 give (246+60+5+20)/2 = 165.
        return (computeRadius(Math.abs(endAngle-startAngle), getChildCount(), childSize, margin, 100)
                * 2 + childSize+ margin + edgePadding * 2) / 2;
    }

    @Override
    public void setOffset(float startAngle, float endAngle) {
        // Relays out only on a real change, which remeasures the radius for the new sweep.
        if (this.startAngle != startAngle || this.endAngle != endAngle) {
            this.startAngle = startAngle;
            this.endAngle = endAngle;
            requestLayout();
        }
    }

    private boolean expanded = false;

    @Override
    public void expand(boolean animate) {
        // Already in the requested state, so only a relayout happens; collapse mirrors this.
        if (isExpanded())
            requestLayout();
        else
            animateToggle(animate);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void collapse(boolean animate) {
        if (!isExpanded())
            requestLayout();
        else
            animateToggle(animate);
    }

    @Override
    public void setSide(int side) {
    }

    @Override
    public int getChildSize() {
        return childSize;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = getMeasuredWidth()/2;
        int centerY = getMeasuredHeight()/2;
        int radius = (expanded) ? this.radius : 0;

        int n = getChildCount();
        // Even spacing; for example, 270 to 360 with 4 children places them at 270, 300, 330 and
        // 360 degrees, and a single child sits at startAngle.
        float perAngle = (endAngle-startAngle)/(n-1);
        float angle = startAngle;
        for (int i = 0; i < n; ++i) {
            Rect frame = computeChildFrame(centerX, centerY, radius, angle, childSize);
            angle += perAngle;
            DebugLog.log("UI", "onLayout child:" + i + ", left:" + frame.left + ", top:" + frame.top);
            getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    private int radius;
    private int lastSize = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored; the radius is recomputed from sweep, child count, size
        // and margin, with a 100px floor.
        int radius = computeRadius(Math.abs(endAngle - startAngle), getChildCount(), childSize, margin , 100);
        this.radius = radius;

        // The side holds the diameter plus one child, one margin and padding on both sides; for
        // example, radius 123 and child size 60 give 246+60+5+20 = 331.
        int size = radius * 2 + childSize + margin + edgePadding * 2;
        setMeasuredDimension(size, size);

        DebugLog.log("UI", "onMeasure radius: " + radius + " size: " + size);

        for (int i = 0, n = getChildCount(); i < n; ++i) {
            final View child = getChildAt(i);
            // Every child is forced to exactly childSize square.
            child.measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }
        // The listener hears only of changes, compared with the last reported size, which starts
        // at 0.
        if (lastSize != size && measuredListener != null) {
            measuredListener.onMeasured(size, size);
            lastSize = size;
        }
    }

    @Override
    public void setChildSize(int childSize) {
        // Negative sizes and unchanged values are ignored.
        if (this.childSize != childSize && childSize >= 0) {
            this.childSize = childSize;
            requestLayout();
        }
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
            // A negative size is clamped to 0.
            startAngle = array.getFloat(R.styleable.ArcLayout_fromDegrees, 270f);
            // The defaults match the field initialisers, so missing attributes give the 270 to 360
            // arc.
            endAngle = array.getFloat(R.styleable.ArcLayout_toDegrees, 360f);
            childSize = Math.max(array.getDimensionPixelSize(R.styleable.ArcLayout_childSize, 0), 0);
            array.recycle();
        }
    }

    public ArcLayout(Context context) {
        // Without attributes the field defaults stay, and childSize is 0 until setChildSize is
        // called.
        super(context);
    }
}
