/*
 * Stand-in for FloatWindow's com.yhao.floatwindow.FloatWindow (the library is not served here).
 * with(context)...build() adds the view over the app through the WindowManager (an application
 * overlay window, sized and placed by ratios of the screen) and reports onSuccess, or onFail when
 * the WindowManager refuses the window; destroy() removes it. One window at a time, as the
 * library's default tag allows.
 */
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import listener.FloatResultListener;

public class FloatWindow {

    private static FloatWindow shown;

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private ValueAnimator slideAnimator;

    private FloatWindow(WindowManager windowManager, View view, WindowManager.LayoutParams params) {
        this.windowManager = windowManager;
        this.view = view;
        this.params = params;
    }

    public static B with(Context context) {
        return new B(context);
    }

    /** Removes the shown view, if any. */
    public static void destroy() {
        FloatWindow window = shown;
        if (window == null) {
            return;
        }
        shown = null;
        if (window.slideAnimator != null) {
            window.slideAnimator.cancel();
        }
        window.windowManager.removeView(window.view);
    }

    private void update() {
        if (shown == this) {
            windowManager.updateViewLayout(view, params);
        }
    }

    // Drags the view; on release it slides to the nearer side edge, leaving the given margin.
    private void enableSlide(final int screenWidth, final int leftMargin, final int rightMargin,
                             final long duration, final TimeInterpolator interpolator) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (slideAnimator != null) {
                            slideAnimator.cancel();
                        }
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        params.x += (int) (event.getRawX() - lastX);
                        params.y += (int) (event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        update();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        int width = v.getWidth();
                        int target = params.x + width / 2 < screenWidth / 2
                                ? leftMargin : screenWidth - width - rightMargin;
                        slideAnimator = ValueAnimator.ofInt(params.x, target);
                        slideAnimator.setDuration(duration);
                        if (interpolator != null) {
                            slideAnimator.setInterpolator(interpolator);
                        }
                        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                params.x = (Integer) animation.getAnimatedValue();
                                update();
                            }
                        });
                        slideAnimator.start();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /** The builder that FloatWindow.with returns. */
    public static class B {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType = MoveType.slide;
        private int slideLeftMargin;
        private int slideRightMargin;
        private long duration = 300;
        private TimeInterpolator interpolator;
        private FloatResultListener listener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int screenType, float ratio) {
            width = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            height = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setX(int screenType, float ratio) {
            x = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            y = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            // Only fixed and slide are accepted in this stub, which throws for any other value;
            // the FloatWindow library also has other move types, such as active and back, and does
            // not reject them.
            if (moveType != MoveType.fixed && moveType != MoveType.slide) {
                throw new IllegalArgumentException("Move type " + moveType + " is not supported");
            }
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public B setPermissionListener(FloatResultListener listener) {
            this.listener = listener;
            return this;
        }

        /** The window stays over every screen, the app's or not; only true is supported. */
        public B setDesktopShow(boolean show) {
            // Passing false throws in this stub. In the FloatWindow library, false is the default
            // and shows the window only while the app is in front.
            if (!show) {
                throw new UnsupportedOperationException("The floating view is always shown over every screen");
            }
            return this;
        }

        public void build() {
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            if (shown != null) {
                throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            }
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = width;
            params.height = height;
            params.x = x;
            params.y = y;
            try {
                windowManager.addView(view, params);
            } catch (RuntimeException e) {
                // Without the overlay permission the WindowManager refuses the window.
                if (listener != null) {
                    listener.onFail();
                }
                return;
            }
            FloatWindow window = new FloatWindow(windowManager, view, params);
            shown = window;
            if (moveType == MoveType.slide) {
                window.enableSlide(screenSize(Screen.width), slideLeftMargin, slideRightMargin, duration, interpolator);
            }
            if (listener != null) {
                listener.onSuccess();
            }
        }

        private int screenSize(int screenType) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return screenType == Screen.width ? metrics.widthPixels : metrics.heightPixels;
        }
    }
}
