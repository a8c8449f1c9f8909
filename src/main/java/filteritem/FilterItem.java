package filteritem;

import com.dalretec.record.gpufilter.helper.MagicFilterType;

/**
 * 滤镜列表的一项。
 */
public class FilterItem {
    public MagicFilterType filterType;

    public FilterItem(MagicFilterType filterType) {
        this.filterType = filterType;
    }
}
