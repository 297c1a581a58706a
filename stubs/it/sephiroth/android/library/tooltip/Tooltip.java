/*
 * Stand-in for the tooltip library that no registry here serves: a small popup that shows a text
 * below or above its anchor view, closes on a touch or after its duration, with only the members
 * the app calls.
 */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public enum Gravity {
        TOP, BOTTOM
    }

    public static final class ClosePolicy {
        public static final ClosePolicy TOUCH_ANYWHERE = new ClosePolicy();

        private ClosePolicy() {
        }
    }

    public static final class AnimationSpec {
        public static final AnimationSpec DEFAULT = new AnimationSpec(android.R.style.Animation_Toast);

        final int windowAnimation;

        private AnimationSpec(int windowAnimation) {
            this.windowAnimation = windowAnimation;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy;
        CharSequence text;
        long showDuration;
        boolean arrow;
        AnimationSpec animation;
        int styleId;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long delay) {
            this.closePolicy = policy;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder showDuration(long duration) {
            this.showDuration = duration;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder animation(AnimationSpec animation) {
            this.animation = animation;
            return this;
        }

        public Builder styleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Builder builder;
        private final PopupWindow popup;

        TooltipView(Context context, Builder builder) {
            this.builder = builder;
            Context themed = builder.styleId != 0 ? new ContextThemeWrapper(context, builder.styleId) : context;
            TextView textView = new TextView(themed, null, 0, builder.styleId);
            // The arrow is a text character on its own line, above the text for BOTTOM and below
            // it for TOP. The tooltip library draws a separate arrow shape.
            textView.setText(builder.arrow && builder.gravity == Gravity.BOTTOM ? "\u25B2\n" + builder.text
                    : builder.arrow ? builder.text + "\n\u25BC" : builder.text);
            textView.setGravity(android.view.Gravity.CENTER);
            popup = new PopupWindow(textView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            if (builder.animation != null) {
                popup.setAnimationStyle(builder.animation.windowAnimation);
            }
            if (builder.closePolicy == ClosePolicy.TOUCH_ANYWHERE) {
                popup.setOutsideTouchable(true);
                popup.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popup.dismiss();
                        return false;
                    }
                });
            }
        }

        public void show() {
            View anchor = builder.anchor;
            if (anchor == null || anchor.getWindowToken() == null) {
                return;
            }
            if (builder.gravity == Gravity.TOP) {
                popup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popup.showAsDropDown(anchor, 0, -anchor.getHeight() - popup.getContentView().getMeasuredHeight());
            } else {
                popup.showAsDropDown(anchor);
            }
            if (builder.showDuration > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popup.dismiss();
                    }
                }, builder.showDuration);
            }
        }
    }
}
