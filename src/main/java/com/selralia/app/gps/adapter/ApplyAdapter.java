/*
 * Binds request records from ApplyBean result entries to rows inflated from apply_item, and reuses
 * row views through a ViewHolder kept in each row's tag. The int type given at construction
 * chooses how the numeric state becomes a status label and text color. Type 0 maps seven states
 * one by one; any other type maps fewer states, some of them grouped. The adapter keeps the
 * caller's list reference and reads it on every getView call, so the caller decides when it
 * changes.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.ApplyBean;

import java.util.List;

public class ApplyAdapter extends BaseAdapter {
    private List<ApplyBean.DataBean.ResultBean> list;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Selects the status mapping in getView: 0 uses the per-state mapping for states 0 to 6, and
     * every other value uses the grouped mapping.
     */
    private int type;

    public ApplyAdapter(Context context, List<ApplyBean.DataBean.ResultBean> list,int type) {
        this.list = list;
        this.context = context;
        this.type=type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of a NullPointerException, so the adapter can be
        // attached before data is set.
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
        // Only a new row is inflated and has its child views looked up; a recycled row gets the
        // same holder back from its tag.
        if (view == null) {
            // With a null root the row is not attached here; the ListView attaches the returned
            // view itself.
            view = inflater.inflate(R.layout.apply_item, null);
            holder = new ViewHolder();

            holder.applyname = view.findViewById(R.id.applyname);
            holder.applytime = view.findViewById(R.id.applytime);
            holder.startime = view.findViewById(R.id.startime);
            holder.endtime = view.findViewById(R.id.endtime);
            holder.start_pos = view.findViewById(R.id.start_pos);
            holder.end_pos = view.findViewById(R.id.end_pos);
            holder.apply_status = view.findViewById(R.id.apply_status);
            holder.iv = view.findViewById(R.id.iv);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // i is within 0..getCount()-1 because the ListView only asks for rows it was told exist.
        ApplyBean.DataBean.ResultBean data = list.get(i);

        if (type==1){
            if (!TextUtils.isEmpty(data.getTranpeople())) {
                holder.applyname.setText(data.getTranpeople()+"用车申请");
            } else {
                holder.applyname.setText("");
            }
        }else {
            if (!TextUtils.isEmpty(data.getTranpeople())) {
                holder.applyname.setText(data.getTranpeople()+"用车申请");
            } else {
                holder.applyname.setText("");
            }
        }



        // Each text field is cleared when its value is empty, because a recycled row would
        // otherwise still show the earlier item's text.
        if (!TextUtils.isEmpty(data.getCreatetime())) {
            holder.applytime.setText(data.getCreatetime());
        } else {
            holder.applytime.setText("");
        }

        if (!TextUtils.isEmpty(data.getTrantime())) {
            holder.startime.setText(data.getTrantime());
        } else {
            holder.startime.setText("");
        }

        if (!TextUtils.isEmpty(data.getReturntime())) {
            holder.endtime.setText(data.getReturntime());
        } else {
            holder.endtime.setText("");
        }

        if (!TextUtils.isEmpty(data.getSaddr())) {
            holder.start_pos.setText(data.getSaddr());
        } else {
            holder.start_pos.setText("");
        }
        if (!TextUtils.isEmpty(data.getEaddr())) {
            holder.end_pos.setText(data.getEaddr());
        } else {
            holder.end_pos.setText("");
        }

        // Under type 0, states 0 to 2 share one color, 3 and 6 share a second, and 4 and 5 share a
        // third, each with its own label. Any other state leaves the text and color as they were.
        if (type == 0) {
            if (data.getState() == 0) {
                holder.apply_status.setTextColor(Color.parseColor("#FF9800"));
                holder.apply_status.setText("待提交");
            } else if (data.getState() == 1) {
                holder.apply_status.setTextColor(Color.parseColor("#FF9800"));
                holder.apply_status.setText("待审批");
            } else if (data.getState() == 2) {
                holder.apply_status.setTextColor(Color.parseColor("#FF9800"));
                holder.apply_status.setText("审批中");
            } else if (data.getState() == 3) {
                holder.apply_status.setTextColor(Color.parseColor("#259B24"));
                holder.apply_status.setText("审批通过");
            } else if (data.getState() == 4) {
                holder.apply_status.setTextColor(Color.parseColor("#FC000F"));
                holder.apply_status.setText("审批不通过");
            } else if (data.getState() == 5) {
                holder.apply_status.setTextColor(Color.parseColor("#FC000F"));
                holder.apply_status.setText("撤销审批");
            } else if (data.getState() == 6) {
                holder.apply_status.setTextColor(Color.parseColor("#259B24"));
                holder.apply_status.setText("已派车");
            }
        } else {
            // States 0 and 1 are grouped under the label that type 0 shows for state 2. States 2
            // and 3 reuse type 0's labels and colors for 3 and 4, so state 2 here looks exactly
            // like state 3 under type 0.
            if (data.getState() == 0 || data.getState() == 1) {
                holder.apply_status.setTextColor(Color.parseColor("#FF9800"));
                holder.apply_status.setText("审批中");
            } else if (data.getState() == 2) {
                holder.apply_status.setTextColor(Color.parseColor("#259B24"));
                holder.apply_status.setText("审批通过");
            } else if (data.getState() == 3) {
                holder.apply_status.setTextColor(Color.parseColor("#FC000F"));
                holder.apply_status.setText("审批不通过");
            }
        }


        return view;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than once per
     * bind.
     */
    class ViewHolder {
        private TextView applyname, applytime, startime, endtime, start_pos, end_pos, apply_status;
        private ImageView iv;
    }
}
