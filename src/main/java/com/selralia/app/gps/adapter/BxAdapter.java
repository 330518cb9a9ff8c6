/*
 * Binds BxApplyListBean result entries to rows from bx_item. The travelpeople value appears twice,
 * once with a fixed suffix as the title and once on its own. Each row also shows a state label
 * with its color, the creation and travel times, and two addresses. Rows are recycled through a
 * ViewHolder in the view tag.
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
import com.selralia.app.gps.model.BxApplyListBean;

import java.util.List;

public class BxAdapter extends BaseAdapter {
    private List<BxApplyListBean.DataBean.ResultBean> list;
    private LayoutInflater inflater;
    private Context context;

    private int type;

    public BxAdapter(Context context, List<BxApplyListBean.DataBean.ResultBean> list, int type) {
        this.list = list;
        this.context = context;
        this.type=type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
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
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.bx_item, null);
            holder = new ViewHolder();

            holder.tv_travelpeople= view.findViewById(R.id.tv_travelpeople);
            holder.createtime= view.findViewById(R.id.createtime);
            holder.travelpeople= view.findViewById(R.id.travelpeople);
            holder.traveltime = view.findViewById(R.id.traveltime);
            holder.tv_saddr = view.findViewById(R.id.tv_saddr);
            holder.tv_eaddr = view.findViewById(R.id.tv_eaddr);
            holder.tv_states= view.findViewById(R.id.tv_states);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        BxApplyListBean.DataBean.ResultBean data = list.get(i);

        // The title is the travelpeople value followed by a fixed suffix, or empty when that value
        // is blank.
        if (!TextUtils.isEmpty(data.getTravelpeople())) {
            holder.tv_travelpeople.setText(data.getTravelpeople()+"报销申请");
        } else {
            holder.tv_travelpeople.setText("");
        }

        if (!TextUtils.isEmpty(data.getTravelpeople())) {
            holder.travelpeople.setText(data.getTravelpeople());
        } else {
            holder.travelpeople.setText("");
        }

        // States 1 to 4 are mapped. State 1 uses the color of the pending states in the other
        // adapters, 2 the approval color, and 3 and 4 the rejection color. Any other value leaves
        // the status text and color as they were.
        if (data.getState() == 1) {
            holder.tv_states.setTextColor(Color.parseColor("#FF9800"));
            holder.tv_states.setText("待审批");
        } else if (data.getState() == 2) {
            holder.tv_states.setTextColor(Color.parseColor("#259B24"));
            holder.tv_states.setText("审批通过");
        } else if (data.getState() == 3) {
            holder.tv_states.setTextColor(Color.parseColor("#FC000F"));
            holder.tv_states.setText("审批不通过 ");
        } else if (data.getState() == 4) {
            holder.tv_states.setTextColor(Color.parseColor("#FC000F"));
            holder.tv_states.setText("撤回申请");
        }



        // Each remaining field is cleared when blank so that a recycled row shows no stale text.
        if (!TextUtils.isEmpty(data.getCreatetime())) {
            holder.createtime.setText(data.getCreatetime());
        } else {
            holder.createtime.setText("");
        }

        if (!TextUtils.isEmpty(data.getTraveltime())) {
            holder.traveltime.setText(data.getTraveltime());
        } else {
            holder.traveltime.setText("");
        }

        if (!TextUtils.isEmpty(data.getSaddr())) {
            holder.tv_saddr.setText(data.getSaddr());
        } else {
            holder.tv_saddr.setText("");
        }
        if (!TextUtils.isEmpty(data.getEaddr())) {
            holder.tv_eaddr.setText(data.getEaddr());
        } else {
            holder.tv_eaddr.setText("");
        }


        return view;
    }

    /**
     * Caches the seven text views that getView fills.
     */
    class ViewHolder {
        private TextView tv_travelpeople,createtime,travelpeople,traveltime,tv_saddr,tv_eaddr,tv_states;
    }
}
