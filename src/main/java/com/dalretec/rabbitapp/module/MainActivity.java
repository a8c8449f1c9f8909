package com.dalretec.rabbitapp.module;

import com.pingan.baselibs.base.BaseActivity;

import app.data.InitRepository;
import cn.chat.muliao.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import subscriber.SimpleApiSubscriber;

/**
 * The main screen, launched at start. HomeFragment asks it to refresh through
 * {@link #refreshMain()} and flags a refresh for the next resume with {@link #setNeedRefresh(boolean)}.
 */
public class MainActivity extends BaseActivity {

    public boolean needRefresh;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        setTitle(R.string.app_name);
        // The init config (tabs, switches) is loaded once and cached for the screens.
        InitRepository.loadInitConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleApiSubscriber<com.dalretec.modellib.data.model.InitConfig>());
    }

    @Override
    public void initDo() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            refreshMain();
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void refreshMain() {
    }
}
