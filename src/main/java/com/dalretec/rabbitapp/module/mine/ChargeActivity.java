/*
 * Lists charge products, shows the gold balance and places a WeChat Pay order when a product is
 * tapped or passed in the intent. initDo creates PrePayPresenter, places any order from the extra,
 * then loads the products. onResume reloads the balance each time the screen returns. placeOrder
 * creates the order and hands its token, prepay id and order number to the presenter, which
 * answers through the LoginView callbacks; each callback posts its work to the main thread.
 */
package com.dalretec.rabbitapp.module.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretec.modellib.data.model.MyAccount;
import com.dalretec.modellib.data.model.Order;
import com.dalretec.modellib.data.model.Product;
import com.dalretec.rabbitapp.mvp.presenter.PrePayPresenter;
import com.pingan.baselibs.base.BaseActivity;

import java.util.List;

import JalviVel.LoginView;
import app.data.AccountRepository;
import cn.chat.muliao.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import permission.ErrorToaster;
import permission.JsonUtil;
import subscriber.SimpleApiSubscriber;

/**
 * 充值：商品列表，点一项下单并走微信支付（PrePayPresenter 交回支付地址，失败交回 onLoginSuccess）
 */
public class ChargeActivity extends BaseActivity implements LoginView {

    /** 购物车链接带来的商品（JSON），打开即为它下单 */
    public static final String EXTRA_PRODUCT = "product";

    /**
     * Created in initDo; placeOrder's success callback relies on it.
     */
    public PrePayPresenter presenter;
    public TextView tvGold;
    public BaseQuickAdapter<Product, BaseViewHolder> adapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_charge;
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.charge_title);
        tvGold = findViewById(R.id.tv_gold);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_mine_text_row) {
            @Override
            protected void convert(BaseViewHolder helper, Product item) {
                helper.setText(R.id.tv_title, getString(R.string.charge_product, item.title, item.price));
            }
        };
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                placeOrder(adapter.getItem(position));
            }
        });
    }

    @Override
    public void initDo() {
        presenter = new PrePayPresenter();
        // The view is wired before the extra is handled, since an order placed from it reaches the
        // presenter.
        presenter.mView = this;
        if (getIntent().hasExtra(EXTRA_PRODUCT)) {
            // The extra holds a Product as JSON. It is ordered at once, without waiting for the
            // product list below.
            placeOrder(JsonUtil.fromJson(getIntent().getStringExtra(EXTRA_PRODUCT), Product.class));
        }
        AccountRepository.fetchChargeProducts()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleApiSubscriber<List<Product>>() {
                    @Override
                    public void onSuccess(List<Product> products) {
                        adapter.setNewData(products);
                    }

                    @Override
                    public void onError(String message) {
                        onTipMsg(message);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance refreshes after returning from another app, such as
        // the one opened for payment.
        AccountRepository.fetchAccount()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleApiSubscriber<MyAccount>() {
                    @Override
                    public void onSuccess(MyAccount account) {
                        tvGold.setText(getString(R.string.account_gold, account.gold));
                    }
                });
    }

    public void placeOrder(Product product) {
        // A failed order shows its message and the presenter is never called.
        AccountRepository.createOrder(product.productid, "wxpay", 1, null, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleApiSubscriber<Order>() {
                    @Override
                    public void onSuccess(Order order) {
                        // The created order supplies all three values the presenter needs to start
                        // WeChat payment.
                        presenter.requestWxApi(order.accessToken, order.prepayid, order.orderno);
                    }

                    @Override
                    public void onError(String message) {
                        onTipMsg(message);
                    }
                });
    }

    /**
     * 拿到支付地址：交给微信打开
     */
    @Override
    public void showLoginError(final String url) {
        // Posting to the UI thread lets the presenter call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If no installed app can open the URL, the unpaid message is shown instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ErrorToaster.show(R.string.charge_unpaid);
                }
            }
        });
    }

    /**
     * 支付流程没走通
     */
    @Override
    public void onLoginSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrorToaster.show(R.string.charge_unpaid);
            }
        });
    }

    @Override
    public void onTipMsg(final String msg) {
        // Also posted to the UI thread, because it is called both from presenter callbacks and
        // from subscribers.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrorToaster.show(msg);
            }
        });
    }
}
