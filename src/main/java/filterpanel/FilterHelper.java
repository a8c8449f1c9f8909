package filterpanel;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretec.record.adapter.FiltersAdapter;
import com.dalretec.record.gpufilter.helper.MagicFilterType;

import java.util.ArrayList;
import java.util.List;

import cn.chat.muliao.R;
import filteritem.FilterItem;

/**
 * 滤镜面板：底部弹出一排滤镜，点击交给外部的 OnItemClickListener。
 */
public class FilterHelper {
    public PopupWindow popupWindow;
    public FiltersAdapter adapter;

    public FilterHelper(Activity activity) {
        List<FilterItem> items = new ArrayList<>();
        for (MagicFilterType type : MagicFilterType.values()) {
            items.add(new FilterItem(type));
        }
        adapter = new FiltersAdapter(items);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_record_filter, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_filter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void show(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
