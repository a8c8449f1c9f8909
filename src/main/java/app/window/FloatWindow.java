/*
 * Shows a view in a system overlay window and can run a countdown on a Handler, calling onTick
 * each interval and onTimeUp when time runs out. The constructor builds the view and layout params
 * through initWindow. show() adds the view, or refreshes its layout if it is already showing, and
 * starts ticking. dismiss() removes the view, cancels pending ticks and releases view bindings.
 * The view, gravity, animation, touch and handler choices come from overridable methods.
 */
package app.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pingan.baselibs.R;

public class FloatWindow implements View.OnTouchListener, Handler.Callback {
    public Unbinder unbinder;
    /**
     * Milliseconds left in the countdown. Each tick lowers it by interval.
     */
    public long remainingTime;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Context context;
    public View floatView = null;
    /**
     * Spacing between ticks in milliseconds. totalTime defaults to five seconds.
     */
    public int interval = 1000;
    public long totalTime = 5 * 1000;
    public Handler handler;
    public boolean showing;
    public boolean autoDismiss = true;

    public FloatWindow(Context context) {
        this.context = context;
        remainingTime = 0;
        initWindow();
    }

    /**
     * 设置定时
     */
    public void setTiming(int delay, long total) {
        // total is read at the next show(), while delay applies from the next tick.
        interval = delay;
        totalTime = total;
    }

    /**
     * 获取动画样式
     */
    public int getAnimationStyle() {
        return R.style.msg_float_animation;
    }

    public void dismiss() {
        showing = false;
        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
            windowManager.removeViewImmediate(floatView);
            floatView = null;
        }
        if (handler != null) {
            // Drops the pending tick so neither onTick nor onTimeUp fires after dismissal.
            handler.removeMessages(0);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void show() {
        // Without overlay permission on Android 6.0 and later, the call returns silently and
        // nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return;
            }
        }
        if (floatView == null || windowManager == null) {
            // Needed after dismiss(), which nulls floatView. This also builds a fresh Handler.
            initWindow();
        }
        if (autoDismiss) {
            //关闭了自动dismiss则没有定时功能
            remainingTime = totalTime;
        }
        // If the window is already showing, only the layout is refreshed and no new tick is sent.
        // The reset remainingTime then counts only if a tick is still pending.
        if (showing) {
            windowManager.updateViewLayout(floatView, layoutParams);
        } else {
            showing = true;
            windowManager.addView(floatView, layoutParams);
            if (usesHandler()) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * @return returns whether the floatWindow is showing
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * Chooses whether each {@link #show()} call restarts the countdown of totalTime,
     * after which {@link #onTimeUp()} is called
     *
     * @param autoDismiss true to restart the countdown, false otherwise
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Gets the layout resource id of the float view, 0 for none
     */
    @LayoutRes
    public int getLayoutId() {
        throw null;
    }

    /**
     * 获取自定义view，默认使用{@link FloatWindow#getLayoutId} 生成视图
     */
    public View getCustomView() {
        return null;
    }

    public int getGravity() {
        return Gravity.TOP | Gravity.CENTER;
    }

    public void configureView(View floatView, WindowManager.LayoutParams layoutParams) {
        throw null;
    }

    public boolean usesHandler() {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Defines if this window is set as the touch listener of the float view
     *
     * @return true by default
     */
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Example with totalTime 5000 and interval 1000: onTick receives 5000, 4000, 3000, 2000
        // and 1000. The next message finds 0 and calls onTimeUp, about five seconds after show().
        if (remainingTime > 0) {
            onTick(remainingTime);
            handler.sendEmptyMessageDelayed(0, interval);
            remainingTime -= interval;
        } else {
            onTimeUp();
        }
        return false;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onTimeUp() {
    }

    public final void initWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // A custom view takes precedence. The layout id is inflated only when getCustomView()
        // returns null.
        if (getCustomView() != null) {
            floatView = getCustomView();
        } else if (getLayoutId() != 0) {
            floatView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        }
        if (floatView == null) {
            return;
        }
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | //不截焦，拖动时不影响背景
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_FULLSCREEN; //全屏幕显示
        // Above API 25, overlays use TYPE_APPLICATION_OVERLAY. Older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.gravity = getGravity();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = getAnimationStyle();
        if (isTouchEnabled()) {
            floatView.setOnTouchListener(this);
        }
        // Binds this object's annotated view fields to floatView. The unbinder is released in
        // dismiss().
        unbinder = ButterKnife.bind(this, floatView);
        configureView(floatView, layoutParams);
        if (usesHandler()) {
            // new Handler(this) attaches to the calling thread's Looper, so the window must be
            // built on a thread that has one.
            handler = new Handler(this);
        }
    }
}
