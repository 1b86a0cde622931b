/*
 * Arranges children in one horizontal row of childSize squares and animates them between a single
 * shared collapsed slot and evenly gapped expanded slots. onMeasure fixes the height and the gap,
 * and onLayout and animateChild both use computeChildBounds, so animation targets equal the
 * resting positions. animateToggle starts child animations from the old state and then flips
 * expanded. The index-0 animation's listener later posts RayRefreshTask, and finishAnimations
 * clears the animations, lays the children out again and notifies stateListener.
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

public class RayLayout extends ExpandableLayout {
    private int childSize;
    /**
     * Space reserved before the first expanded slot; it is set only from the rayPadding attribute
     * and is 0 otherwise.
     */
    private int padding;
    
    /**
     * Space between expanded slots, recomputed by onMeasure.
     */
    private int gap;
    
    private boolean expanded;
    private boolean leftSide;

    /**
     * Last childSize reported to measuredListener, so reports happen only when the size changes.
     */
    private int lastChildSize;
    
    public RayLayout(final Context context) {
        super(context);
        this.expanded = false;
        this.leftSide = false;
        lastChildSize = 0;
    }    
    public RayLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.expanded = false;
        this.leftSide = false;
        lastChildSize = 0;
        if (attrs != null) {
            // childSize comes from the ArcLayout styleable and padding from RayLayout's; negative
            // values become 0.
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.ArcLayout, 0, 0);
            // childSize will still be 0 as default
            this.childSize = Math.max(a.getDimensionPixelSize(R.styleable.ArcLayout_childSize, 0), 0);
            a.recycle();
            
            TypedArray a2 = getContext().obtainStyledAttributes(
                    attrs, R.styleable.RayLayout, 0, 0);
            this.padding = Math.max(a2.getDimensionPixelSize(R.styleable.RayLayout_rayPadding, 0), 0);
            a2.recycle();
        }
    }
    
    /**
     * The width left after padding is shared evenly per child, minus one child, and floored at
     * minSpan. Example: measured width 500, padding 100 and four 60-pixel children give 400 / 4 -
     * 60 = 40.
     */
    private static int computeGap(final float totalWidth, final int childCount, final int childSize, final int minSpan) {
        return Math.max((int) (totalWidth / childCount - childSize), minSpan);
    }
    
    /**
     * Ignores expanded; with four children, index 0 maps to 3 and index 3 maps to 0.
     */
    private static int reverseIndex(final boolean expanded, final int childCount, final int index) {
        return childCount - 1 - index;
    }
    
    /**
     * Higher indexes start sooner. The linear offset reverseIndex * duration * delayPercentage is
     * normalized by the offset for all children, passed through the interpolator and scaled back.
     * Example: 300 ms, 0.1, four children, index 0 gives a linear 90 of 120, so 0.75;
     * AccelerateInterpolator turns that into 0.5625, so 67 ms.
     */
    private static long computeStartDelay(final int childCount, final boolean expanded, final int index, final float delayPercentage, final long duration, final Interpolator interpolator) {
        final float delayAddition = duration * delayPercentage;
        final long delay = (long) (RayLayout.reverseIndex(expanded, childCount, index) * delayAddition);
        final float totalDelay = delayAddition * childCount;
        final float normalizedDelay = delay / totalDelay;
        return (long) (totalDelay * interpolator.getInterpolation(normalizedDelay));
    }
    
    /**
     * Expanded: padding, then index slots of gap + childSize, then one gap. Collapsed: every child
     * sits at (padding - childSize) / 2. The right side uses myWidth - left - padding. Example:
     * padding 100, gap 40, size 60 and index 2 give left 340, or 60 on a 500-wide right-side
     * layout.
     */
    private static Rect computeChildBounds(final boolean iconsStickOut, final int padding, final int index, final int gap, final int childSize, final boolean leftSide, final int myWidth) {
        int left = 0;
        if (iconsStickOut) {
            left = padding + (gap + childSize) * index + gap;
        } else {
            left = (padding - childSize) / 2;
        }
        if (!leftSide) {
            left = myWidth - left - padding;
        }
        return new Rect(left, 0, left + childSize, childSize);
    }
    
    /**
     * Expanding motion: two full turns about the child's centre while moving by (toX, toY),
     * starting after delay and holding the end pose.
     */
    private static Animation createSpinAnimation(final float fromX, final float toX, final float fromY, final float toY, final long delay, final long duration, final Interpolator interpolator) {
        final Animation rotate = new RotateTranslateAnimation(0, toX, 0, toY, 0, 360 * 2);
        rotate.setStartOffset(delay);
        rotate.setDuration(duration);
        rotate.setInterpolator(interpolator);
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * Collapsing motion: one linear turn in place for the first half, then the turn from 360 to
     * 720 degrees together with the move. The second half lasts duration - duration / 2, so 301 ms
     * splits into 150 + 151.
     */
    private static Animation createCombinedAnimation(final float fromX, final float toX, final float fromY, final float toY, final long delay, final long duration, final Interpolator interpolator) {
        final AnimationSet as = new AnimationSet(false);
        as.setFillAfter(true);

        final long firstDuration = duration / 2;
        final Animation beforeRotate = new RotateAnimation(0.f, 360.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        beforeRotate.setStartOffset(delay);
        beforeRotate.setDuration(firstDuration);
        beforeRotate.setInterpolator(new LinearInterpolator());
        beforeRotate.setFillAfter(true);
        as.addAnimation(beforeRotate);

        final Animation moveRotate = new RotateTranslateAnimation(0, toX, 0, toY, 360, 360 * 2);
        moveRotate.setStartOffset(delay + firstDuration);
        moveRotate.setDuration(duration - firstDuration);
        moveRotate.setInterpolator(interpolator);
        moveRotate.setFillAfter(true);
        as.addAnimation(moveRotate);
        return as;
    }
    
    /**
     * Target bounds are those of the state after the toggle, expressed as deltas from the child's
     * current laid-out position.
     */
    private void animateChild(final View child, final int index, final long duration) {
        // Use the previous state before toggling.
        final boolean iconsStickOut = this.expanded;
        final int childCount = getChildCount();
        final Rect to = RayLayout.computeChildBounds(!iconsStickOut, padding, index, gap, childSize, leftSide, this.getWidth());
        final int fromXDelta = 0;
        final int fromYDelta = 0;
        final int toXDelta = to.left - child.getLeft();
        final int toYDelta = to.top - child.getTop();
        // Collapsing accelerates; expanding overshoots its slot with tension 1.5 before settling.
        final Interpolator inter = this.expanded ? new AccelerateInterpolator() : new OvershootInterpolator(1.5f);
        final long startDelay = RayLayout.computeStartDelay(childCount, this.expanded, index, 0.1f, duration, inter);
        final Animation animation = this.expanded ? createCombinedAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, startDelay, duration, inter)
            : createSpinAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, startDelay, duration, inter);
        // Whether this view's animation is the last one to finish.
        final boolean isLastAnimation = RayLayout.reverseIndex(iconsStickOut, childCount, index) == childCount - 1;  

        // Only index 0 has reverse index childCount - 1, so only its end triggers
        // finishAnimations.
        animation.setAnimationListener(new RayAnimationListener(this, isLastAnimation));
        // The animation begins when the child is next drawn, which the invalidate in animateToggle
        // requests.
        child.setAnimation(animation);
    }
    
    /**
     * Drops the fill-after transforms, lets onLayout place the children for the now-current state,
     * then tells the inherited stateListener.
     */
    final void finishAnimations() {
    	final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).clearAnimation();
        }
        requestLayout();
        if (stateListener != null) {
            stateListener.onStateChanged(isExpanded());
        }
    }
    
    /**
     * animateChild reads the old expanded value, so the animations must be set up before the flip.
     * Each child animates for 300 ms. Without animation the listener call and relayout happen
     * here; with animation they wait for finishAnimations.
     */
    private void animateToggle(final boolean animate) {
        if (animate) {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                animateChild(child, i, 300);
            }
        }
        this.expanded = !this.expanded;
        if (!animate) {
            if (stateListener != null) {
                stateListener.onStateChanged(isExpanded());
            }
            requestLayout();
        }
        invalidate();
    }
    
    @Override
    public int measureSpan(int startAngle, int endAngle){
    	return 0;
    }
    
    @Override
    public void setOffset(final float startAngle, final float endAngle) {
        
    }
    
    @Override
    public void expand(final boolean animate) {
        // When already expanded, only a relayout is requested and no listener is called; collapse
        // mirrors this.
        if (isExpanded()) {
            requestLayout();
        } else {
            animateToggle(animate);
        }
    }
    
    public boolean isExpanded() {
        return expanded;
    }
    
    @Override
    public void collapse(final boolean animate) {
        if (!isExpanded()) {
            requestLayout();
        } else {
            animateToggle(animate);
        }
    }
    
    @Override
    public int getChildSize() {
        return this.childSize;
    }
    
    @Override
    protected int getSuggestedMinimumHeight() {
        return this.childSize;
    }
    
    /**
     * Example: padding 100 plus four 60-pixel children gives 340.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return this.padding + (this.childSize * getChildCount());
    }

    /**
     * Ignores the given bounds and places the children from getWidth() and expanded.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int padding = this.padding;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final Rect to = RayLayout.computeChildBounds(this.expanded, padding, i, gap, childSize, leftSide, getWidth());
            final View child = getChildAt(i);
            child.layout(to.left, to.top, to.right, to.bottom);
        }
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // get's its height primarly from the line of children
        final int newHeightSpec = MeasureSpec.makeMeasureSpec(
                getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
        final int childCount = getChildCount();
        final int minSpan = 0;
        // Needs the measured width, so it follows super.onMeasure; with minSpan 0 the gap never
        // goes negative.
        gap = RayLayout.computeGap(getMeasuredWidth() - padding, childCount, childSize, minSpan);
        
        // Every child is measured as a square of childSize
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(childSize,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                            childSize, MeasureSpec.EXACTLY));
        }
        // lastChildSize advances only when a listener exists, so a listener attached later still
        // hears the current size on the next measure. The width reported is the spec's size, not
        // the measured width.
        if(lastChildSize != childSize && measuredListener != null){
	        measuredListener.onMeasured(MeasureSpec.getSize(widthMeasureSpec), this.childSize);
	        this.lastChildSize = childSize;
        }
    }
    
    @Override
    public void setChildSize(final int childSize) {
        // Negative or unchanged sizes are ignored; a change triggers a new measure and layout.
        if (this.childSize != childSize  && childSize >= 0) {
            this.childSize = childSize;
            requestLayout();
        }
    }
    
    @Override
    public void setSide(final int side) {
        // 0 means the left side and any other value the right. No relayout is requested, so the
        // change shows at the next layout.
        this.leftSide = (side == 0);
    }
}
