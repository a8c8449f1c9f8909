package filterevent;

import com.dalretec.record.gpufilter.helper.MagicFilterType;

/**
 * 滤镜事件。
 */
public class FilterEvents {

    /** 相机视图的滤镜变化时回调 */
    public interface OnFilterChangeListener {
        void onFilterChanged(MagicFilterType type);
    }
}
