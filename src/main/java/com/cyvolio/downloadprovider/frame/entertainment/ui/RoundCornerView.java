/*
 * An ImageView that converts a 4 dp corner radius to pixels when it is built, from either
 * constructor. onDraw only hands drawing to ImageView.
 */
package com.cyvolio.downloadprovider.frame.entertainment.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyvolio.downloadprovider.display.DensityUtils;

public class RoundCornerView extends ImageView {
    private int cornerRadius;
    
    public RoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRadius();
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRadius();
    }
    
    private void initRadius() {
        // dip2px scales by the screen density of the view's context, so the pixel value differs
        // between devices.
        cornerRadius = DensityUtils.dip2px(getContext(), 4.0F);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
