// Stand-in for the tooltip library it.sephiroth.android.library.tooltip (1.x API as the app calls it).
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Shows a text in a PopupWindow beside an anchor view, closed by touch or after a timeout. */
public final class Tooltip {

    private Tooltip() {
    }

    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    /**
     * The library's TooltipView has more members, such as isShown and remove. This stub offers
     * only show and hide.
     */
    public interface TooltipView {
        void show();

        void hide();
    }

    public static TooltipView make(Context context, Builder builder) {
        return new PopupTooltip(context, builder);
    }

    public static final class ClosePolicy {
        boolean closeInside;
        boolean consumeInside;
        boolean closeOutside;
        boolean consumeOutside;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            closeInside = close;
            consumeInside = consume;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            closeOutside = close;
            consumeOutside = consume;
            return this;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.TOP;
        ClosePolicy closePolicy = new ClosePolicy();
        long showDuration;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int maxWidth;
        int styleId;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            this.gravity = gravity;
            return this;
        }

        /** duration 0 keeps the tooltip until a touch closes it. */
        public Builder closePolicy(ClosePolicy policy, long duration) {
            closePolicy = policy;
            showDuration = duration;
            return this;
        }

        public Builder activateDelay(long delay) {
            activateDelay = delay;
            return this;
        }

        public Builder showDelay(long delay) {
            showDelay = delay;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** The stand-in draws no arrow. */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        /** The stand-in draws no overlay on the anchor. */
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private static final class PopupTooltip implements TooltipView {
        private final Builder builder;
        private final TextView textView;
        private final PopupWindow popup;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable hideRunnable = this::hide;
        private final Runnable showRunnable = this::showNow;
        private long shownAt;

        PopupTooltip(Context context, Builder builder) {
            this.builder = builder;
            textView = new TextView(context);
            int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setBackgroundColor(0xE6333333);
            textView.setTextColor(Color.WHITE);
            if (builder.styleId != 0) textView.setTextAppearance(builder.styleId);
            textView.setText(builder.text);
            if (builder.maxWidth > 0) textView.setMaxWidth(builder.maxWidth);
            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(builder.closePolicy.closeOutside);
            popup.setTouchInterceptor(this::onTouch);
        }

        private boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
                if (builder.closePolicy.closeOutside && isActive()) hide();
                return builder.closePolicy.consumeOutside;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (builder.closePolicy.closeInside && isActive()) hide();
                return builder.closePolicy.consumeInside;
            }
            return false;
        }

        /** Touches close the tooltip only once activateDelay has passed since it was shown. */
        private boolean isActive() {
            return System.currentTimeMillis() - shownAt >= builder.activateDelay;
        }

        @Override
        public void show() {
            if (builder.showDelay > 0) handler.postDelayed(showRunnable, builder.showDelay);
            else showNow();
        }

        private void showNow() {
            View anchor = builder.anchor;
            if (anchor == null || anchor.getWindowToken() == null || popup.isShowing()) return;
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = textView.getMeasuredWidth();
            int h = textView.getMeasuredHeight();
            int x;
            int y;
            switch (builder.gravity) {
                case LEFT:
                    x = -w;
                    y = -(anchor.getHeight() + h) / 2;
                    break;
                case RIGHT:
                    x = anchor.getWidth();
                    y = -(anchor.getHeight() + h) / 2;
                    break;
                case BOTTOM:
                    x = (anchor.getWidth() - w) / 2;
                    y = 0;
                    break;
                case CENTER:
                    x = (anchor.getWidth() - w) / 2;
                    y = -(anchor.getHeight() + h) / 2;
                    break;
                case TOP:
                default:
                    x = (anchor.getWidth() - w) / 2;
                    y = -(anchor.getHeight() + h);
                    break;
            }
            popup.showAsDropDown(anchor, x, y, android.view.Gravity.NO_GRAVITY);
            shownAt = System.currentTimeMillis();
            if (builder.showDuration > 0) handler.postDelayed(hideRunnable, builder.showDuration);
        }

        @Override
        public void hide() {
            handler.removeCallbacks(showRunnable);
            handler.removeCallbacks(hideRunnable);
            if (popup.isShowing()) popup.dismiss();
        }
    }
}
