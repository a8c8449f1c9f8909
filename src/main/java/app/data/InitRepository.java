/*
 * Runs the app's start-up server calls through SystemApi: the init config, device registration,
 * upgrade info, the menu and file downloads. loadInitConfig returns the config cached in UserCache
 * when there is one and otherwise calls fetchInitConfig. fetchInitConfig saves each successful
 * result back to UserCache, so later loads skip the network. downloadFile writes the response body
 * to disk with writeToFile on the io scheduler before the body reaches the main thread.
 */
package app.data;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import response.ApiResult;
import response.ResponseTransformer;

import cache.UserCache;

import utils.SignUtils;

import api.SystemApi;

import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.InitConfig_Upgrade;
import com.dalretec.modellib.data.model.MineMenuEntity;
import com.dalretec.modellib.net.ApiGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import io.reactivex.functions.Consumer;

/**
 * App 初始化仓库类
 */
public class InitRepository {

    /**
     * 初始化配置
     */
    public static Single<InitConfig> loadInitConfig() {
        InitConfig config = UserCache.getInstance().getInitConfig();
        // There is no freshness check, so once a config is saved this method never refreshes it.
        if (config != null) {
            return Single.just(config);
        } else {
            return fetchInitConfig();
        }
    }

    /**
     * 初始化设备信息
     */
    public static Single<ApiResult> fetchDeviceInfo() {
        String device = SignUtils.getDeviceId();
        // The device id is signed under the key "device", and both the id and its signature are
        // sent.
        String sign = SignUtils.sign("device", device);
        return ApiGenerator.create(SystemApi.class)
                .initDevice(device, sign)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }

    /**
     * 获取更新配置
     */
    public static Single<InitConfig_Upgrade> fetchUpgradeConfig() {
        return ApiGenerator.create(SystemApi.class)
                .getUpgradeInfo()
                .compose(ResponseTransformer.forType(InitConfig_Upgrade.class));
    }

    /**
     * 下载文件
     */
    public static Observable<ResponseBody> downloadFile(String url, final String path) {
        return ApiGenerator.create(SystemApi.class)
                .downloadUrl(url)
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // Subscribers receive the body only after its stream has been read to the
                        // end and closed by writeToFile.
                        writeToFile(responseBody.byteStream(), path);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes the whole stream to path and closes the given input stream. A failed write is thrown
     * to the caller, after both streams are closed.
     */
    public static void writeToFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Each pass writes only the bytes actually read, so a 5000-byte body is written as
            // 2048, 2048 and then 904 bytes.
            byte[] buf = new byte[2048];
            int len;
            while ((len = in.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            in.close();
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * 获取初始化配置
     */
    public static Single<InitConfig> fetchInitConfig() {
        // Each successful response overwrites the UserCache copy that loadInitConfig reads.
        return ApiGenerator.create(SystemApi.class)
                .getInitConfig()
                .compose(ResponseTransformer.forType(InitConfig.class))
                .doOnSuccess(new Consumer<InitConfig>() {
                    @Override
                    public void accept(InitConfig config) throws Exception {
                        //设置缓存
                        UserCache.getInstance().saveInitConfig(config);
                    }
                });
    }

    public static Single<MineMenuEntity> fetchMineMenu() {
        return ApiGenerator.create(SystemApi.class)
                .getAndroidMenu()
                .compose(ResponseTransformer.forType(MineMenuEntity.class));
    }

}
