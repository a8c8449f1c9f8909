/*
 * Keeps a process-wide stack of activities, with the most recently pushed one treated as current.
 * getInstance must run before any other method, because it also creates the static stack. Lookups
 * compare exact runtime classes, so a subclass never matches.
 */
package app.window;

import android.app.Activity;

import java.util.Stack;

/**
 * <p>Description：  activity 的管理类，单例模式
 */
public class ActivityStack {
    public static ActivityStack instance ;
    public static Stack<Activity> stack;

    /**
     * <p>Description:单例模式</p>
     * @return ActivityStack
     */
    public static synchronized ActivityStack getInstance(){
        if(instance ==null){
            instance = new ActivityStack();
            if(stack==null){
                stack = new Stack<Activity>();
            }
        }
        return instance;
    }

    /**
     * <p>Description:根据activity来finish</p>
     */
    public void finishActivity(Activity activity){
        if (activity != null) {
            // The entry is removed first, so the stack drops it even when the activity is already
            // finishing and finish() is skipped.
            stack.remove(activity);
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
    }

    /**
     * <p>Description:获取activity stack</p>
     * @return Stack<Activity>
     */
    public Stack<Activity> getActivityStack(){
        return stack;
    }

    /**
     * <p>Description:获取当前activity</p>
     * @return Activity
     */
    public Activity getCurrentActivity(){
        if(stack.size()==0){
            return null;
        }
        // Returns the most recently pushed activity. An empty stack yields null.
        return stack.lastElement();
    }

    /**
     * <p>Description:清空所有Activity除了当前cls指向的这个</p>
     */
    public void finishAllExcept(Class cls){
        // Example: for [A1, B, A2] where A1 and A2 are of cls, B is finished and A2, the last
        // match, is kept. After clearing, the stack holds only [A2], and A1 is dropped without
        // being finished.
        Activity activity = null;
        for(int i=0;i<stack.size();i++){
            if(stack.get(i)!=null && !stack.get(i).isFinishing()){
                Activity exceptActivity = stack.get(i);
                if(!exceptActivity.getClass().equals(cls)){
                    stack.get(i).finish();
                }else{
                    activity = exceptActivity;
                }
            }
        }
        stack.clear();
        if(activity!=null){
            stack.add(activity);
        }
    }

    public Activity findActivity(Class<?> cls) {
        // Scans from the bottom, so the oldest matching entry is returned.
        for (Activity activity : stack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public boolean hasActivity(Class<?> cls) {
        for (Activity activity : stack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void pushActivity(Activity activity) {
        // There is no duplicate check, so the same activity can be pushed twice.
        stack.add(activity);
    }
}
