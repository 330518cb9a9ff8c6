/*
 * Binds a list of application records (BxExamApplyBean result entries) to rows of the bx_item
 * layout. The list given to the constructor is kept by reference, so each bind shows whatever that
 * list holds at that moment, and getCount treats a null list as empty. getView inflates a row only
 * once and caches its seven TextViews in a ViewHolder stored as the view tag. On every bind it
 * fills those views from the entry at that position, writing an empty string for any empty field
 * so a recycled row does not keep old text.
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
import com.selralia.app.gps.model.BxExamApplyBean;

import java.util.List;

public class BxApplyAdapter extends BaseAdapter {
    private List<BxExamApplyBean.DataBean.ResultBean> list;
    private Context context;
    private LayoutInflater inflater;
    private int type;

    public BxApplyAdapter(Context context, List<BxExamApplyBean.DataBean.ResultBean> list, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // The row is inflated with a null parent, so the inflater does not apply the XML
            // layout params of the row's root.
            view = inflater.inflate(R.layout.bx_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_travelpeople = (TextView) view.findViewById(R.id.tv_travelpeople);
            viewHolder.createtime = (TextView) view.findViewById(R.id.createtime);
            viewHolder.travelpeople = (TextView) view.findViewById(R.id.travelpeople);
            viewHolder.traveltime = (TextView) view.findViewById(R.id.traveltime);
            viewHolder.tv_saddr = (TextView) view.findViewById(R.id.tv_saddr);
            viewHolder.tv_eaddr = (TextView) view.findViewById(R.id.tv_eaddr);
            viewHolder.tv_states = (TextView) view.findViewById(R.id.tv_states);

            // The else branch reads this tag back when the ListView hands in a recycled row, which
            // skips the findViewById calls.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The entry is read straight from the shared list, so position i must be below list.size()
        // at bind time.
        BxExamApplyBean.DataBean.ResultBean resultBean = list.get(i);
        if (!TextUtils.isEmpty(resultBean.getTravelpeople())) {
            // The header is the travelpeople value followed by a fixed suffix. For example, a
            // value of X shows as X plus that suffix, and an empty or null value leaves the header
            // blank.
            viewHolder.tv_travelpeople.setText(resultBean.getTravelpeople() + "报销申请");
        } else {
            viewHolder.tv_travelpeople.setText("");
        }

        if (!TextUtils.isEmpty(resultBean.getTravelpeople())) {
            viewHolder.travelpeople.setText(resultBean.getTravelpeople());
        } else {
            viewHolder.travelpeople.setText("");
        }
        // State codes 1 to 4 each set both a text color and a label. Codes 3 and 4 share the same
        // red but use different labels. Any other code sets neither color nor text here.
        if (resultBean.getState() == 1) {
            viewHolder.tv_states.setTextColor(Color.parseColor("#FF9800"));
            viewHolder.tv_states.setText("待审批");
        } else if (resultBean.getState() == 2) {
            viewHolder.tv_states.setTextColor(Color.parseColor("#259B24"));
            viewHolder.tv_states.setText("审批通过");
        } else if (resultBean.getState() == 3) {
            viewHolder.tv_states.setTextColor(Color.parseColor("#FC000F"));
            viewHolder.tv_states.setText("审批不通过");
        } else if (resultBean.getState() == 4) {
            viewHolder.tv_states.setTextColor(Color.parseColor("#FC000F"));
            viewHolder.tv_states.setText("撤回申请");
        }
        // The remaining fields follow one rule: non-empty values are shown as they are, and empty
        // or null values clear the field.
        if (!TextUtils.isEmpty(resultBean.getCreatetime())) {
            viewHolder.createtime.setText(resultBean.getCreatetime());
        } else {
            viewHolder.createtime.setText("");
        }
        if (!TextUtils.isEmpty(resultBean.getTraveltime())) {
            viewHolder.traveltime.setText(resultBean.getTraveltime());
        } else {
            viewHolder.traveltime.setText("");
        }
        if (!TextUtils.isEmpty(resultBean.getSaddr())) {
            viewHolder.tv_saddr.setText(resultBean.getSaddr());
        } else {
            viewHolder.tv_saddr.setText("");
        }
        if (!TextUtils.isEmpty(resultBean.getEaddr())) {
            viewHolder.tv_eaddr.setText(resultBean.getEaddr());
        } else {
            viewHolder.tv_eaddr.setText("");
        }
        return view;
    }

    /**
     * Caches the row's views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private TextView tv_travelpeople;
        private TextView travelpeople;
        private TextView tv_eaddr;
        private TextView tv_saddr;
        private TextView tv_states;
        private TextView traveltime;
        private TextView createtime;
    }
}
