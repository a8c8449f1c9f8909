package JalviVel;

import com.dalretec.modellib.data.model.club.ClubApplyInfo;

import mvp.MvpView;

import java.util.List;

/**
 * 入群申请
 */

public interface ClubApplyView extends MvpView {


    /**
     * 展示入群申请结果
     */
    void showApplyResult(String msg, int applyId);

    /**
     * 显示入群申请
     */
    void showApplyList(List<ClubApplyInfo> applyList);

}
