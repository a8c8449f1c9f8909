/*
 * Watches the decor view's visible frame on every global layout and reports a keyboard as shown or
 * hidden when that height moves by more than 200 pixels from a stored baseline.
 */
package permission;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏的监听: 根据窗口可见区域高度的变化判断
 */
public class EmoticonHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public View rootView;
    public int visibleHeight;
    public KeyboardListener listener;

    public EmoticonHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = r.height();
        // The first layout only records the baseline.
        if (visibleHeight == 0) {
            visibleHeight = height;
            return;
        }
        // 可见高度变化超过200像素, 视为键盘弹出或收起
        if (listener != null && visibleHeight - height > 200) {
            listener.keyBoardShow(visibleHeight - height);
        } else if (listener != null && height - visibleHeight > 200) {
            listener.keyBoardHide(height - visibleHeight);
        }
        // The baseline moves only on a jump past 200, so small shifts never add up: 1920 to 1100
        // reports show(820), and back to 1920 reports hide(820).
        if (Math.abs(visibleHeight - height) > 200) visibleHeight = height;
    }

    public interface KeyboardListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
