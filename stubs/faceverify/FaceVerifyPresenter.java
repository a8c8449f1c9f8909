// Stand-in for the face-verification service (liveness capture on the camera, then a face
// compare): a device and service that can't run here. It "captures" nothing; it asks the app
// server's face analysis (ApiRepository.analyzeFace) and reports that verdict to the screen.
package faceverify;

import com.dalretec.rabbitapp.module.face.RealVerifyAct;

import app.data.ApiRepository;
import dialog.LoadingDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import response.ApiResult;
import subscriber.SimpleApiSubscriber;

public class FaceVerifyPresenter {

    public RealVerifyAct activity;
    public LoadingDialog loadingDialog;

    public static FaceVerifyPresenter with(RealVerifyAct activity) {
        FaceVerifyPresenter presenter = new FaceVerifyPresenter();
        presenter.activity = activity;
        return presenter;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public void startVerify() {
        loadingDialog.show();
        ApiRepository.analyzeFace("liveness")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleApiSubscriber<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        loadingDialog.dismiss();
                        activity.showVerifyResult(true);
                    }

                    @Override
                    public void onError(String message) {
                        loadingDialog.dismiss();
                        activity.showVerifyResult(false);
                    }
                });
    }
}
