/*
 * Lists filters by their filterType text and marks one row selected; the selected index lives
 * apart from the data, so callers move it through setSelectedPosition.
 */
package com.dalretec.record.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.chat.muliao.R;
import filteritem.FilterItem;

/**
 * 滤镜列表，选中的一项高亮。
 */
public class FiltersAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {
    public int selectedPosition = 0;

    public FiltersAdapter(List<FilterItem> data) {
        super(R.layout.item_record_filter, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, because both the old and the new selected row need their state
        // changed.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterItem item) {
        helper.setText(R.id.tv_filter_name, String.valueOf(item.filterType));
        helper.itemView.setSelected(helper.getAdapterPosition() == selectedPosition);
    }
}
