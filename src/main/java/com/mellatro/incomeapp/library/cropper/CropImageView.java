package com.mellatro.incomeapp.library.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * Shows an image fitted to the view with a crop window over it. The window is moved by dragging
 * inside it and resized by dragging its corners; getCroppedImage returns the part of the image
 * under the window.
 */
public class CropImageView extends View {

    public enum Guidelines { OFF, ON }

    private static final int NONE = -1, MOVE = 0, LEFT_TOP = 1, RIGHT_TOP = 2, LEFT_BOTTOM = 3, RIGHT_BOTTOM = 4;

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.OFF;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final float touchRadius;
    private final float minCropSize;
    private int dragMode = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minCropSize = 40 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(density);
        dimPaint.setColor(0x99000000);
    }

    public Guidelines getGuidelines() {
        return guidelines;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
        requestLayout();
        invalidate();
    }

    /** Decodes the image off the main thread and shows it when done. */
    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext().getApplicationContext();
        new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("CropImageView", "cannot load " + uri, e);
            }
            final Bitmap result = decoded;
            post(() -> setImageBitmap(result));
        }).start();
    }

    /** The part of the image under the crop window, or the whole image before layout. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        if (imageRect.isEmpty() || cropRect.isEmpty()) return bitmap;
        float scale = bitmap.getWidth() / imageRect.width();
        int x = clamp(Math.round((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int y = clamp(Math.round((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        int w = clamp(Math.round(cropRect.width() * scale), 1, bitmap.getWidth() - x);
        int h = clamp(Math.round(cropRect.height() * scale), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = bitmap == null ? getSuggestedMinimumWidth() : bitmap.getWidth();
        int height = bitmap == null ? getSuggestedMinimumHeight() : bitmap.getHeight();
        int measuredWidth = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        if (bitmap != null && bitmap.getWidth() > 0) {
            // keep the image's aspect when the width is given and the height is free
            height = Math.round((float) (measuredWidth - getPaddingLeft() - getPaddingRight()) * bitmap.getHeight() / bitmap.getWidth());
        }
        setMeasuredDimension(measuredWidth, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropRect();
    }

    private void resetCropRect() {
        imageRect.setEmpty();
        cropRect.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(availableWidth / bitmap.getWidth(), availableHeight / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (availableWidth - w) / 2;
        float top = getPaddingTop() + (availableHeight - h) / 2;
        imageRect.set(left, top, left + w, top + h);
        cropRect.set(imageRect);
        cropRect.inset(w * 0.1f, h * 0.1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) return;
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, guidelinePaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || cropRect.isEmpty()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                if (dragMode != NONE) getParent().requestDisallowInterceptTouchEvent(true);
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == NONE) return false;
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return false;
        }
    }

    private int hitTest(float x, float y) {
        boolean left = Math.abs(x - cropRect.left) <= touchRadius;
        boolean right = Math.abs(x - cropRect.right) <= touchRadius;
        boolean top = Math.abs(y - cropRect.top) <= touchRadius;
        boolean bottom = Math.abs(y - cropRect.bottom) <= touchRadius;
        if (left && top) return LEFT_TOP;
        if (right && top) return RIGHT_TOP;
        if (left && bottom) return LEFT_BOTTOM;
        if (right && bottom) return RIGHT_BOTTOM;
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void drag(float dx, float dy) {
        switch (dragMode) {
            case MOVE:
                dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
                dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
                cropRect.offset(dx, dy);
                break;
            case LEFT_TOP:
                cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minCropSize);
                cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minCropSize);
                break;
            case RIGHT_TOP:
                cropRect.right = clamp(cropRect.right + dx, cropRect.left + minCropSize, imageRect.right);
                cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minCropSize);
                break;
            case LEFT_BOTTOM:
                cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minCropSize);
                cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minCropSize, imageRect.bottom);
                break;
            case RIGHT_BOTTOM:
                cropRect.right = clamp(cropRect.right + dx, cropRect.left + minCropSize, imageRect.right);
                cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minCropSize, imageRect.bottom);
                break;
            default:
                break;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
