/*
 * Horizontal pager that lays its children side by side, one page wide each, and moves between them
 * by animating the scroll offset with a Scroller. onMeasure keeps the offset on the current page,
 * snapToScreen starts an animation, and computeScroll applies it frame by frame. Swipe handling in
 * onInterceptTouchEvent and onTouchEvent runs only when useCustomTouch is true; it starts false
 * and nothing in this class sets it, so plain ViewGroup touch behaviour applies otherwise. The two
 * touch methods share downX, lastTouchX and touchState.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class LoginScrollLayout extends ViewGroup {
    private Scroller scroller;
    private int currentScreen;
    /**
     * System touch slop in pixels: a move shorter than this is not a swipe, and a release needs
     * four times this distance to count as a page flip.
     */
    private int touchSlop;
    private float lastTouchX;
    private float downX;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private int touchState = TOUCH_STATE_REST;
    private float downY;
    /**
     * Gates all custom touch handling; while false, both touch methods defer to ViewGroup.
     */
    private boolean useCustomTouch = false;
    
    private LoginPageMarker screenChangeListener;
    
    public LoginScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public LoginScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentScreen = 0;
    	touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();  
		setChildrenDrawingCacheEnabled(true);   
		setChildrenDrawnWithCacheEnabled(true);
    }
    
    private void snapToScreen(int sID) {
    	new StringBuilder("snapToScreen:").append(sID);
		// Clamps the target to a real page, so 5 with three children snaps to page 2;
		// currentScreen changes only when a scroll is actually needed.
		int whichScreen = Math.max(0, Math.min(sID, getChildCount() - 1)); 
        if (getScrollX() != (whichScreen * getWidth())) {
            int delta = whichScreen * getWidth() - getScrollX();
            // Animates the remaining distance over 1000 ms; with a width of 800 and scrollX 300,
            // going to page 1 scrolls by 500.
            scroller.startScroll(getScrollX(), 0, delta, 0, 1000);
            currentScreen = whichScreen;
            new StringBuilder("curScreen: ").append(currentScreen);
            invalidate();
		}
		if(screenChangeListener != null){
			LoginPageMarker listener = screenChangeListener;
		}
    }
    
    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current offset and asks for another frame until the
        // animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if(!useCustomTouch){
            intercepted = super.onInterceptTouchEvent(ev);
        }else{
            final int action = ev.getAction();     
            
            final float curX = ev.getX();
            final float curY = ev.getY();
            
            switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = curX;
                lastTouchX = curX;
                downY = curY;
                // A touch that lands during a snap animation is taken over at once, so the page
                // can be caught mid-scroll.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
            	break;
            }
            case MotionEvent.ACTION_MOVE: {
            	int deltaX = (int) Math.abs(curX - lastTouchX);
            	float dy = Math.abs(curY - downY);
            	float dx = Math.abs(curX - lastTouchX);

            	// Becomes a swipe only when the move passes the slop and is more horizontal than
            	// vertical. dx is measured from the last recorded x and dy from the down point.
            	if (deltaX > touchSlop && dy < dx) {
            		touchState = TOUCH_STATE_SCROLLING;
            	}
            	break;
            }
                
            case MotionEvent.ACTION_CANCEL:    
            case MotionEvent.ACTION_UP: {
            	touchState = TOUCH_STATE_REST;
            	break;
            }
            default:
            	break;
            }
            
            // Returning true once scrolling sends the rest of the gesture to onTouchEvent and
            // cancels it for the child.
            intercepted = (touchState == TOUCH_STATE_REST ? false : true);
        }
        return intercepted;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            
            // GONE children take no space; every other child is placed at the top, right after the
            // previous one.
            if (childView.getVisibility() != View.GONE) {
	            final int childWidth = childView.getMeasuredWidth();
	            childView.layout(childLeft, 0, childLeft+childWidth, childView.getMeasuredHeight());
	            childLeft += childWidth;
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Children are measured only when the width is exact, because page positions are multiples
        // of that width.
        if (widthMode != MeasureSpec.EXACTLY) {
        	return;
        }
        
        final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
        
        // Realigns to the current page after a size change: page 2 with a width of 800 gives
        // scrollX 1600.
        scrollTo(currentScreen * width, 0);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if(!useCustomTouch){
            handled = super.onTouchEvent(ev);
        }else {
        	handled = true;
        	
        	final int action = ev.getAction();     
        	final float curX = ev.getX();

        	switch (action) {
        	case MotionEvent.ACTION_DOWN: {
        		if (!scroller.isFinished()){
        			scroller.abortAnimation();
        		}
        		lastTouchX = curX;
        		break;
        	}
        	
        	case MotionEvent.ACTION_MOVE: {
        		int deltaX = (int)(lastTouchX - curX);
        		lastTouchX = curX;
        		
        		// Drags are clamped between 0 and the last child's right edge: with scrollX 30 and
        		// a finger moving 50 px right, deltaX is -50 and the scroll is only -30.
        		if (deltaX < 0) {
        			if (getScrollX() > 0){
        				scrollBy(Math.max(-getScrollX(), deltaX), 0);
        			}
        		} else if (deltaX > 0 && getChildCount() > 0) {
        			final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
        			if (availableToScroll > 0){
        				scrollBy(Math.min(availableToScroll, deltaX), 0);
        			}
        		}
        		break;
        	}
        	case MotionEvent.ACTION_UP: {
        		// A release more than four slops from downX flips one page. Otherwise it rounds to
        		// the nearest page: scrollX 1000 at a width of 800 gives (1000+400)/800 = 1.
        		if(curX - downX > touchSlop * 4 && currentScreen > 0){
        			snapToScreen(currentScreen - 1);
        		}else if(downX - curX > touchSlop * 4 && currentScreen < getChildCount() - 1){
        			snapToScreen(currentScreen + 1);
        		}else if(getChildCount() > 0){
        			int screenWidth = getWidth();
        			int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        			snapToScreen(destScreen);
        		}
        		touchState = TOUCH_STATE_REST;
        		break;
        	}
        	case MotionEvent.ACTION_CANCEL:
        		touchState = TOUCH_STATE_REST;
        		break;
        		
        	default:
        		break;
        	}
        }
        
        return handled;
    }
}
