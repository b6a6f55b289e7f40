/*
 * Shows a six-character code entry as a row of square boxes, one per character, while
 * AppCompatEditText handles the editing itself. The constructor fixes box size and gap from screen
 * density and caps the input length. onMeasure and onDraw use the same row-width formula, so the
 * drawn row matches the measured size. Each item-drawable setter invalidates the view so the next
 * onDraw uses the new drawable.
 */
package com.mellatro.incomeapp.library.mukesh.otpview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that draws its text as one box per digit. A filled box uses itemBackgroundWhenFilled
 * when set, else itemBackground. Password input types draw a dot instead of the digit.
 */
public class OtpView extends AppCompatEditText {

    /**
     * Serves as the box count, the input length cap and the draw loop bound at once, so text index
     * i maps to box i.
     */
    private static final int ITEM_COUNT = 6;

    private final int itemSize;
    private final int itemSpacing;
    private final Rect itemRect = new Rect();
    private Drawable itemBackground;
    private Drawable itemBackgroundWhenFilled;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // These are 48 and 8 density-independent pixels; at density 2.0 they become 96 and 16
        // pixels.
        itemSize = Math.round(48 * density);
        itemSpacing = Math.round(8 * density);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
        setCursorVisible(false);
        setBackground(null);
    }

    public void setItemBackground(@Nullable Drawable background) {
        itemBackground = background;
        invalidate();
    }

    @Nullable
    public Drawable getItemBackgroundWhenFilled() {
        return itemBackgroundWhenFilled;
    }

    public void setItemBackgroundWhenFilled(@Nullable Drawable background) {
        itemBackgroundWhenFilled = background;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2.0 without padding this gives 6 × 96 + 5 × 16 = 656 pixels wide and 96 high.
        int width = ITEM_COUNT * itemSize + (ITEM_COUNT - 1) * itemSpacing + getPaddingLeft() + getPaddingRight();
        int height = itemSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the stock text and cursor are never painted; only these
        // boxes and characters appear.
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        int contentWidth = ITEM_COUNT * itemSize + (ITEM_COUNT - 1) * itemSpacing;
        // Centres the row in the padded area; when the view is narrower than the row, max(0, …)
        // keeps it at the left padding. For width 700 and no padding: (700 − 656) / 2 = 22.
        int left = getPaddingLeft() + Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2);
        int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - itemSize) / 2);
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        boolean hidden = isPassword(getInputType());

        for (int i = 0; i < ITEM_COUNT; i++) {
            int itemLeft = left + i * (itemSize + itemSpacing);
            itemRect.set(itemLeft, top, itemLeft + itemSize, top + itemSize);
            // With three characters typed, boxes 0–2 are filled and boxes 3–5 show only the empty
            // background.
            boolean filled = i < length;
            Drawable background = filled && itemBackgroundWhenFilled != null ? itemBackgroundWhenFilled : itemBackground;
            if (background != null) {
                background.setBounds(itemRect);
                background.draw(canvas);
            }
            if (!filled) continue;
            float cx = itemRect.exactCenterX();
            float cy = itemRect.exactCenterY();
            if (hidden) {
                canvas.drawCircle(cx, cy, paint.getTextSize() / 2, paint);
            } else {
                String digit = String.valueOf(text.charAt(i));
                // Ascent is negative, so with ascent −30 and descent 8 the baseline lands 11
                // pixels below the box centre, which centres the glyph vertically.
                canvas.drawText(digit, cx - paint.measureText(digit) / 2, cy - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
    }

    private static boolean isPassword(int inputType) {
        // Only the number and text classes with a password variation hide input, e.g.
        // TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD; every other class shows the
        // characters.
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        switch (inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
                return variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            case InputType.TYPE_CLASS_TEXT:
                return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
            default:
                return false;
        }
    }
}
