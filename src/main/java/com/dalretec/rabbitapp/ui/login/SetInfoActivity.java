/*
 * Collects the nickname and gender for profile setup, saves them, refreshes the cached user and
 * then opens the main screen. The save and the fetch run as one chain on io, with the result
 * handled on the main thread.
 */
package com.dalretec.rabbitapp.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.data.ApiRepository;
import cn.chat.muliao.R;
import permission.ErrorToaster;
import router.PageRouter;

import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.UserUpdateResp;
import com.pingan.baselibs.base.BaseActivity;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 完善资料 (profile setup, also the new user's guide): nickname and gender, then the main screen.
 */
public class SetInfoActivity extends BaseActivity {

    public EditText etNickname;
    public RadioGroup rgGender;

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_info;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.set_info));
        etNickname = findViewById(R.id.et_nickname);
        rgGender = findViewById(R.id.rg_gender);
    }

    @Override
    public void initDo() {
    }

    public void onSaveClicked(View view) {
        // The nickname is trimmed, so input of only spaces counts as empty and shows the toast.
        String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ErrorToaster.show(R.string.input_nickname_please);
            return;
        }
        // Female maps to 2 and any other state to 1, including no selection (-1).
        int gender = rgGender.getCheckedRadioButtonId() == R.id.rb_female ? 2 : 1;
        // Only nickname and gender are sent; the other profile fields are passed as null.
        ApiRepository.updateProfile(nickname, null, gender, null, null, null, null)
                .flatMap(new Function<UserUpdateResp, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserUpdateResp resp) throws Exception {
                        // The update reply is not read; the user id comes from the cached login,
                        // and the user is fetched and cached again.
                        return ApiRepository.fetchAndCacheUser(ApiRepository.getCachedLoginInfo().realmGet$userid());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // The main screen opens only after the user refresh succeeds, and finish
                        // removes this screen from the back stack.
                        PageRouter.startMain(SetInfoActivity.this, null);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed update or fetch shows the throwable's message and keeps the
                        // user on this screen.
                        ErrorToaster.show(throwable.getMessage());
                    }
                });
    }
}
