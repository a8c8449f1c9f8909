/*
 * Contract for a screen that supplies its layout resource id or a view, plus two setup hooks.
 */
package app.window;

import android.view.View;

import androidx.annotation.LayoutRes;

public interface ContentView {
    @LayoutRes
    int getContentViewId();

    View getContentView();

    void initView();

    void initDo();
}
