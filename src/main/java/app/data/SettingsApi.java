package app.data;

import com.dalretec.modellib.data.model.SystemSettings;
import com.dalretec.modellib.net.ApiGenerator;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import response.ApiResult;
import response.ResponseTransformer;

/**
 * The user's settings on the server (api.SettingsApi), the last ones read kept in memory.
 */
public class SettingsApi {

    public static SystemSettings settings;

    /** With inCache, the settings read before are given without a request when there are any. */
    public static Observable<SystemSettings> fetchSettings(boolean inCache) {
        if (inCache && settings != null) {
            return Observable.just(settings);
        }
        return ApiGenerator.create(api.SettingsApi.class).get()
                .compose(ResponseTransformer.<SystemSettings>forType(SystemSettings.class))
                .doOnSuccess(new Consumer<SystemSettings>() {
                    @Override
                    public void accept(SystemSettings systemSettings) throws Exception {
                        settings = systemSettings;
                    }
                })
                .toObservable();
    }

    public static Single<ApiResult> updateVideoSetting(Integer msgaccept, Integer callaccept, Integer msgcharge, Integer junior) {
        return ApiGenerator.create(api.SettingsApi.class).updateSettings(msgaccept, callaccept, msgcharge, junior)
                .compose(ResponseTransformer.<ApiResult>forType(ApiResult.class));
    }
}
