/*
 * Shows a red packet's details in a list. The "data" intent extra is passed to a presenter, which
 * calls back showRedPacketDetail or onTipMsg. When a result arrives, its user info becomes a list
 * header and its entries fill the adapter.
 */
package com.dalretec.rabbitapp.module.login;

import JalviVel.RedPacketDetailView;

import permission.ErrorToaster;
import permission.StatusBarUtil;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.pingan.baselibs.base.BaseActivity;
import com.dalretec.modellib.data.model.RedPacketDetailResult;
import com.dalretec.rabbitapp.adapter.RedPacketDetailAdapter;
import com.dalretec.rabbitapp.module.RedPacketDetailHeadView;
import com.dalretec.rabbitapp.mvp.presenter.RedPacketDetailPresenter;

public class RedPacketDetailActivity extends BaseActivity implements RedPacketDetailView {

    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    public RedPacketDetailAdapter adapter;
    public RedPacketDetailPresenter presenter;

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @Override
    public int getContentViewId() {
        // The status bar is made transparent here, before the layout id is returned.
        StatusBarUtil.setTransparentStatusBar(this);
        isStatusBarTextBlack = false;
        return R.layout.activity_red_packet_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initDo() {
        String data = this.getIntent().getStringExtra("data");
        // A missing or empty extra shows a toast and stops here, so the presenter and adapter stay
        // null; the screen stays open with an empty list.
        if (TextUtils.isEmpty(data)) {
            ErrorToaster.show("获取红包信息失败");
            return;
        }

        presenter = new RedPacketDetailPresenter(this);
        adapter = new RedPacketDetailAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter( adapter );
        // The adapter exists before the load, so a result delivered at once has a list to fill.
        presenter.loadDetail(data);
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This null check covers the early return in initDo, where no presenter was created.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
    }

    @Override
    public void showRedPacketDetail(RedPacketDetailResult data) {
        // A null result is ignored, and a header is added only when user info is present.
        if (data != null) {
            if (data.userinfo != null) {
                RedPacketDetailHeadView headView = new RedPacketDetailHeadView(this);
                headView.setData(data.userinfo);
                adapter.addHeaderView(headView);
            }
            // setNewData replaces the adapter's rows with the result list.
            adapter.setNewData(data.list);
        }
    }
}
