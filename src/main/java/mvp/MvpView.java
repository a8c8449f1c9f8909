package mvp;

/**
 * What every presenter's view can do: show a short tip message.
 */
public interface MvpView {

    void onTipMsg(String msg);
}
