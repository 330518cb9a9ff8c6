/*
 * Renders alarm message rows from a list of MessageInfo.Result that changeData can replace. Each
 * row fills its text fields, shows the checkbox area only when the result's visibility flag is
 * set, and ticks it from the result's check flag. A row tap either reports a checkbox toggle to
 * the registered listener or, outside checkbox mode, opens MessageDetailActivity with the result
 * as the "info" extra. The adapter never changes check state itself; the listener owns it.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.activity.MessageDetailActivity;
import com.selralia.app.gps.model.MessageInfo;

import java.io.Serializable;
import java.util.List;

public class AlarmDetailAdapter extends BaseAdapter {
   private List<MessageInfo.Result> datalist;
   private LayoutInflater inflater;
    private Context context;

    public AlarmDetailAdapter(Context context, List<MessageInfo.Result> datalist) {

        this.context = context;
        this.datalist = datalist;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the list reference and redraws. Later changes made to the same list object show up
     * at the next notify.
     */
    public void changeData(List<MessageInfo.Result> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (datalist != null) {
            return datalist.size();
        }
        return 0;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across changeData calls.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The holder caches every child view once per inflated row; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imei =convertView.findViewById(R.id.imei);
            viewHolder.createTime =convertView.findViewById(R.id.createtime);
            viewHolder.address =convertView.findViewById(R.id.address);
            viewHolder.carnum =convertView.findViewById(R.id.carnum);
            viewHolder.alarm_name = convertView.findViewById(R.id.alarm_type);
            viewHolder.checkBox = convertView.findViewById(R.id.checkBox);
            viewHolder.checkboxLin = convertView.findViewById(R.id.checkboxLin);
            viewHolder.ll = convertView.findViewById(R.id.ll);
            viewHolder.depname = convertView.findViewById(R.id.depname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessageInfo.Result result = datalist.get(position);
        // Empty terminal, car number and alarm name values are cleared, so a recycled row never
        // shows the previous item's text.
        if (!TextUtils.isEmpty(result.getTerminal())) {
            viewHolder.imei.setText(result.getTerminal());
        } else {
            viewHolder.imei.setText("");
        }

        if (!TextUtils.isEmpty(result.getCreatetime())) {
            viewHolder.createTime.setText(result.getCreatetime());
        } else {
            viewHolder.createTime.setText(result.getCreatetime());
        }

        if(!TextUtils.isEmpty(result.getAddress())){
            viewHolder.address.setText(result.getAddress());
        }else {
            viewHolder.address.setText(result.getAddress());
        }

        if(!TextUtils.isEmpty(result.getCarnumber())){
            viewHolder.carnum.setText(result.getCarnumber());
        }else {
            viewHolder.carnum.setText("");
        }
        if (!TextUtils.isEmpty(result.getAlarmname())) {
            viewHolder.alarm_name.setText(result.getAlarmname());
        } else {
            viewHolder.alarm_name.setText("");
        }
        // The organisation line is hidden entirely when there is no name, rather than showing the
        // bare label.
        if(!TextUtils.isEmpty(result.getDeptname())){
            viewHolder.depname.setVisibility(View.VISIBLE);
            viewHolder.depname.setText("机构:"+result.getDeptname());
        }else {
            viewHolder.depname.setVisibility(View.GONE);
        }

        // Visibility follows the result's flag, and the click handler below checks this same
        // visibility to choose between toggling and opening details.
        if (result.isVisibility()) {
            viewHolder.checkboxLin.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkboxLin.setVisibility(View.GONE);
        }
        // Checked state is redrawn from the model each time, so a toggle only lasts if the
        // listener updates the result and the list is redrawn.
        if (result.ischeck()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        // 勾选模式下切换勾选，否则打开详情
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In checkbox mode, the whole row and the box itself both report to the listener;
                // the row passes the row layout as the view, the box passes itself.
                if (viewHolder.checkboxLin.getVisibility() == View.VISIBLE) {
                    listener.onItemCheckboxClick(viewHolder.ll, viewHolder.checkBox, position);
                } else {
                    // Outside checkbox mode, the detail screen gets this position's result as a
                    // Serializable extra under "info".
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    intent.putExtra("info", (Serializable) datalist.get(position));
                    context.startActivity(intent);
                }
            }
        });


        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemCheckboxClick(v, viewHolder.checkBox, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private LinearLayout ll, checkboxLin;
        private TextView alarm_name, imei, createTime, address,carnum,depname;
        private CheckBox checkBox;
    }

    private OnItemCheckboxClickListener listener;

    /**
     * Must be set before any tap in checkbox mode or on the box, since both handlers call it
     * directly.
     */
    public void setOnItemCheckboxClick(OnItemCheckboxClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemCheckboxClickListener {
        void onItemCheckboxClick(View view, CheckBox checkBox, int position);
    }
}
