package JalviVel;

import com.dalretec.modellib.data.model.RedPacketDetailResult;

import mvp.MvpView;

/**
 * 红包详情
 */
public interface RedPacketDetailView extends MvpView {

    /**
     * 显示红包详情
     */
    void showRedPacketDetail(RedPacketDetailResult info);

}
