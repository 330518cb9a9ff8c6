/*
 * Shows one ApplyDetailBean.Datav per row from apply_agree_item: a login name, a state label with
 * its color, a creation time and a remark. Rows are recycled through a ViewHolder in the view tag,
 * and the caller's list is read directly on each bind.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.ApplyDetailBean;

import java.util.List;

public class ApplyAgreeAdapter extends BaseAdapter {
    private List<ApplyDetailBean.Datav> list;
    private LayoutInflater inflater;

    public ApplyAgreeAdapter(Context context, List<ApplyDetailBean.Datav> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and view lookup happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.apply_agree_item, null);
            holder = new ViewHolder();

            holder.name = view.findViewById(R.id.name);
            holder.status = view.findViewById(R.id.status);
            holder.time = view.findViewById(R.id.time);
            holder.remark = view.findViewById(R.id.remark);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ApplyDetailBean.Datav data = list.get(i);

        if (!TextUtils.isEmpty(data.getLoginname())) {
            holder.name.setText(data.getLoginname());
        }

        // States 1, 2 and 3 use the same labels and colors that ApplyAdapter gives states 0/1, 2
        // and 3 under a non-zero type. Any other value leaves the status view unchanged.
        if (data.getState()==1) {
            holder.status.setTextColor(Color.parseColor("#FF9800"));
            holder.status.setText("审批中");
        } else if (data.getState()==2) {
            holder.status.setTextColor(Color.parseColor("#259B24"));
            holder.status.setText("审批通过");
        } else if (data.getState()==3) {
            holder.status.setTextColor(Color.parseColor("#FC000F"));
            holder.status.setText("审批不通过");
        }


        // Time and remark are reset to empty when blank, so a recycled row does not keep the
        // previous item's values.
        if (!TextUtils.isEmpty(data.getCreatetime())) {
            holder.time.setText(data.getCreatetime());
        } else {
            holder.time.setText("");
        }


        if (!TextUtils.isEmpty(data.getRemark())) {
            holder.remark.setText(data.getRemark());
        } else {
            holder.remark.setText("");
        }


        return view;
    }

    /**
     * Caches the four text views of a row for reuse across binds.
     */
    class ViewHolder {
        private TextView name, status, time, remark;
    }
}
