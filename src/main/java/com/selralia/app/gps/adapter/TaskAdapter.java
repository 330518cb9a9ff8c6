/*
 * Binds DriverSchedulingBean.DataBean.ResultBean records to task rows that show the requester,
 * times, start and end addresses and department. getView inflates a row once, caches its child
 * views in a ViewHolder kept as the view tag, and on every later bind writes each text field from
 * the record at that position. Each text field is set on every bind, with null or empty values
 * written as empty text, so a recycled row never keeps another record's text.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.DriverSchedulingBean;
import com.selralia.app.gps.utils.LogUtil;

import java.util.List;

public class TaskAdapter extends BaseAdapter {

    /**
     * Held as passed; a null list gives zero rows from getCount, while getItem and getView index
     * it directly.
     */
    private List<DriverSchedulingBean.DataBean.ResultBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Chosen by the caller at construction and only read in getView, where both of its branches
     * write the same requester text.
     */
    private int type;

    public TaskAdapter(Context context, List<DriverSchedulingBean.DataBean.ResultBean> list, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflation and the findViewById lookups happen only for a new row; a recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_item, null);
            holder = new ViewHolder();
            holder.applyname = ((TextView) convertView.findViewById(R.id.applyname));
            holder.applytime = ((TextView) convertView.findViewById(R.id.applytime));
            holder.startime = ((TextView) convertView.findViewById(R.id.startime));
            holder.endtime = ((TextView) convertView.findViewById(R.id.endtime));
            holder.start_pos = ((TextView) convertView.findViewById(R.id.start_pos));
            holder.use_deptname = ((TextView) convertView.findViewById(R.id.use_deptname));
            holder.end_pos = ((TextView) convertView.findViewById(R.id.end_pos));
            holder.iv = ((ImageView) convertView.findViewById(R.id.iv));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DriverSchedulingBean.DataBean.ResultBean data = list.get(position);
        LogUtil.d("data:" + data.toString());
        // Either branch writes the requester name followed by a fixed suffix, and an empty name
        // clears the field.
        if (type == 1) {
            if (!TextUtils.isEmpty(data.getTranpeople())) {
                holder.applyname.setText(data.getTranpeople() + "用车申请");
            } else {
                holder.applyname.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(data.getTranpeople())) {
                holder.applyname.setText(data.getTranpeople() + "用车申请");
            } else {
                holder.applyname.setText("");
            }
        }
        // The transport time fills both the application time and the start time fields.
        if (!TextUtils.isEmpty(data.getTrantime())) {
            holder.applytime.setText(data.getTrantime());
        } else {
            holder.applytime.setText("");
        }
        if (!TextUtils.isEmpty(data.getTrantime())) {
            holder.startime.setText(data.getTrantime());
        } else {
            holder.startime.setText("");
        }
        // The return time is what appears as the end time.
        if (!TextUtils.isEmpty(data.getReturntime())) {
            holder.endtime.setText(data.getReturntime());
        } else {
            holder.endtime.setText("");
        }
        // The start address is logged together with its row position before being written.
        String saddr = data.getSaddr();
        LogUtil.d("saddr:" + saddr+"===="+position);
        if (!TextUtils.isEmpty(saddr)) {
            holder.start_pos.setText(saddr);
        } else {
            holder.start_pos.setText("");
        }
        String eaddr = data.getEaddr();
        if (!TextUtils.isEmpty(eaddr)) {
            holder.end_pos.setText(eaddr);
        } else {
            holder.end_pos.setText("");
        }
        // Department name fills the department field, cleared when empty.
        String deptname = data.getDeptname();
        if (!TextUtils.isEmpty(deptname)) {
            holder.use_deptname.setText(deptname);
        } else {
            holder.use_deptname.setText("");
        }

        return convertView;
    }

    /**
     * Holds one row's child views, created once per inflated row and reused through the view tag.
     */
    class ViewHolder {
        private TextView applyname, applytime, startime, endtime, start_pos, use_deptname, end_pos;
        private ImageView iv;
    }
}
