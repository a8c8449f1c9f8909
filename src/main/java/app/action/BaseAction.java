/*
 * Base for runnable actions: each subclass keeps the given Activity and does its work in execute.
 */
package app.action;

import android.app.Activity;

/**
 * <pre>
 *
 * 可执行动作的基类
 */
public abstract class BaseAction {

    public Activity activity;

    public BaseAction(Activity activity) {
        this.activity = activity;
    }

    public abstract void execute();
}
