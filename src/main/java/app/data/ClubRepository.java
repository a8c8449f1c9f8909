/*
 * Sends club requests through the NearbyApi returned by RemoteApi.api(). Each answer passes
 * through ResponseTransformer, so the caller gets the typed result as a Single. No scheduler is
 * set here, so subscribers choose the threads the request runs and reports on.
 */
package app.data;

import com.dalretec.modellib.data.model.club.ClubCreateInfo;
import com.dalretec.modellib.data.model.club.ClubInitInfo;

import java.io.File;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import response.ResponseTransformer;
import utils.SignUtils;

/**
 * 战队：创建（名称，可带图片）和初始化信息
 */
public class ClubRepository {

    /** Creates a club named roomName. */
    public static Single<ClubCreateInfo> createClub(String roomName) {
        return RemoteApi.api().createClub(roomName).compose(ResponseTransformer.<ClubCreateInfo>forType(ClubCreateInfo.class));
    }

    /** Creates a club named roomName with the picture at imagePath. */
    public static Single<ClubCreateInfo> createClubWithImage(String roomName, String imagePath) {
        File file = new File(imagePath);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        return RemoteApi.api().createClubWithImage(RequestBody.create(MediaType.parse("text/plain"), roomName), part)
                .compose(ResponseTransformer.<ClubCreateInfo>forType(ClubCreateInfo.class));
    }

    /** The club's init info; timestamp in seconds, signed with roomid. */
    public static Single<ClubInitInfo> fetchClubInfo(String roomId) {
        // Milliseconds are divided down to whole seconds, so 1700000000123 becomes "1700000000".
        // The same string is both sent and signed, so the two values agree.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return RemoteApi.api().getClubInit(roomId, timestamp, SignUtils.sign("roomid", roomId, "timestamp", timestamp))
                .compose(ResponseTransformer.<ClubInitInfo>forType(ClubInitInfo.class));
    }
}
