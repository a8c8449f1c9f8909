/*
 * Builds the video-call session requests on VideoCallApi and unwraps each answer with
 * ResponseTransformer into a Single, without setting schedulers. joinSession and verifySession
 * sign the same four pairs: caller, called user, channel and a fixed "video" stream type. Each
 * sends those values with the signature, and verifySession adds the cdr id. The two upload methods
 * share uploadStream; one sends only text fields, the other a JPEG cover, and their fields are
 * text/plain bodies made by text().
 */
package app.data;

import android.graphics.Bitmap;

import com.dalretec.modellib.data.model.JoinInfo;
import com.dalretec.modellib.net.ApiGenerator;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import api.VideoCallApi;
import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import response.ApiResult;
import response.ResponseTransformer;
import utils.SignUtils;

/**
 * 视频通话会话：RTC token, joining and verifying a call session, stream notices (VideoCallApi).
 */
public class SessionRepository {

    /**
     * Only the raw Map.class is given, so the keys and values of the token answer are untyped.
     */
    public static Single<Map> fetchToken(String uid) {
        return ApiGenerator.create(VideoCallApi.class)
                .getRtcToken(uid)
                .compose(ResponseTransformer.<Map>forType(Map.class));
    }

    /** callerId calls sid in roomId; callerRoomId is the caller's own room. */
    public static Single<JoinInfo> joinSession(String callerId, String sid, String roomId, String callerRoomId) {
        // The signed values must match the values sent, which is why the literal "video" appears
        // both in the signature and as the stream type argument.
        String sign = SignUtils.sign("caller_userid", callerId, "called_userid", sid, "channelid", roomId, "streamtype", "video");
        return ApiGenerator.create(VideoCallApi.class)
                .createSession(callerId, sid, roomId, "video", sign)
                .compose(ResponseTransformer.<JoinInfo>forType(JoinInfo.class));
    }

    /** verify is the session's cdr id. */
    public static Single<JoinInfo> verifySession(String callerId, String sid, String roomId, String callerRoomId, String verify) {
        String sign = SignUtils.sign("caller_userid", callerId, "called_userid", sid, "channelid", roomId, "streamtype", "video");
        return ApiGenerator.create(VideoCallApi.class)
                .verifySessionCdrWithId(callerId, sid, roomId, "video", sign, verify)
                .compose(ResponseTransformer.<JoinInfo>forType(JoinInfo.class));
    }

    /** room is the stream upload address. */
    public static Single<ApiResult> pushStream(String room, String roomId, String sid) {
        return ApiGenerator.create(VideoCallApi.class)
                .uploadStream(room, null, text(roomId), text(sid), null, text("1"))
                .compose(ResponseTransformer.<ApiResult>forType(ApiResult.class));
    }

    public static Single<ApiResult> pushStreamCover(String room, Bitmap bitmap, String sid, int s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 80 entirely in memory, and the whole byte array
        // becomes one request body.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "cover.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
        return ApiGenerator.create(VideoCallApi.class)
                .uploadStream(room, file, null, text(sid), null, text(String.valueOf(s)))
                .compose(ResponseTransformer.<ApiResult>forType(ApiResult.class));
    }

    /**
     * Wraps a plain string as a text/plain request body. The method is package-private, so only
     * this package builds these fields.
     */
    static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
