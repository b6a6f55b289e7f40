/*
 * Image view that scales its drawable to cover the padded view area and shows the region picked by
 * two crop offsets. The matrix is recomputed when the size changes or setCropOffset is called, and
 * the 0.5 defaults center the crop.
 */
package com.mellatro.incomeapp.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class BottomCroppedImageView extends AppCompatImageView {
    private static final float DEFAULT_HORIZONTAL_OFFSET = 0.5f;
    private static final float DEFAULT_VERTICAL_OFFSET = 0.5f;

    private float mHorizontalOffsetPercent = DEFAULT_HORIZONTAL_OFFSET;
    private float mVerticalOffsetPercent = DEFAULT_VERTICAL_OFFSET;

    public BottomCroppedImageView(Context context) {
        this(context, null);
    }

    public BottomCroppedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomCroppedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // MATRIX scale type makes the view draw with the matrix set in applyCropOffset instead of
        // a built-in scaling.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyCropOffset();
    }

    public void setCropOffset(
            float horizontalOffsetPercent, float verticalOffsetPercent) {

        if (horizontalOffsetPercent < 0 || verticalOffsetPercent < 0
                || horizontalOffsetPercent > 1.0 || verticalOffsetPercent > 1.0) {
            // Each offset is a fraction of the image overflow: 0 shows the left or top edge, 1 the
            // right or bottom edge.
            throw new IllegalArgumentException("Offset values must be a float between 0.0 and 1.0");
        }

        mHorizontalOffsetPercent = horizontalOffsetPercent;
        mVerticalOffsetPercent = verticalOffsetPercent;

        applyCropOffset();
    }

    private void applyCropOffset() {
        // Get the current image matrix.
        Matrix m = getImageMatrix();
        int widthOfView = getWidth() - getPaddingLeft() - getPaddingRight();
        int heightOfView = getHeight() - getPaddingTop() - getPaddingBottom();

        int widthOfImage = 0;
        int heightOfImage = 0;
        if (getDrawable() != null) {
            widthOfImage = getDrawable().getIntrinsicWidth();
            heightOfImage = getDrawable().getIntrinsicHeight();
        }

        float scaleX;
        float scaleY;
        // Comparing cross products avoids division: a relatively wider image is fitted by height,
        // otherwise by width, so the scaled image always covers the view.
        if (widthOfImage * heightOfView > heightOfImage * widthOfView) {
            scaleX = heightOfView;
            scaleY = heightOfImage;
        } else {
            scaleX = widthOfView;
            scaleY = widthOfImage;
        }

        float t = scaleX / scaleY;


        // sw and sh are the view size in image pixels, the part of the image that fits on screen.
        float sw = (float) widthOfView / t;
        float sh = (float) heightOfView / t;

        // Calculate a rectangle to apply with the current transformation.
        float rectX = mHorizontalOffsetPercent * (widthOfImage - sw);
        // For a 200x100 image in a 100x100 view, t is 1, sw and sh are 100, and with 0.5 offsets
        // the crop runs from x 50 to 150 at full height.
        float rectY = mVerticalOffsetPercent * (heightOfImage - sh);
        RectF cropRect = new RectF(rectX, rectY, rectX + sw, rectY + sh);

        RectF visibleRect = new RectF(0, 0, widthOfView, heightOfView);

        m.setRectToRect(cropRect, visibleRect, Matrix.ScaleToFit.FILL);
        setImageMatrix(m);
    }
}
