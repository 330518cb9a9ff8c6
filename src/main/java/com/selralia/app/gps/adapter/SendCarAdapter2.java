/*
 * Binds a list of ApplyDetailBean.Datas records to list rows, one row per record, showing driver
 * name, car number, phone and a status view that depends on the record's business state. getView
 * reuses each row's ViewHolder from the view tag, so every bind must overwrite each field it
 * shows. Tapping a row's call area passes that row's position to the callback registered through
 * setOnClickMyTextView; with none registered the tap does nothing.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.ApplyDetailBean;
import com.selralia.app.gps.utils.LogUtil;

import java.util.List;

public class SendCarAdapter2 extends BaseAdapter {

    /**
     * Held as passed rather than copied; a null list makes getCount report zero rows.
     */
    private List<ApplyDetailBean.Datas> list;
    private LayoutInflater inflater;
    /**
     * Optional row-click callback, null until setOnClickMyTextView is called.
     */
    private onClickMyTextView onClickMyTextView;

    public SendCarAdapter2(Context context, List<ApplyDetailBean.Datas> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views looked up once, then the holder is stored as
        // the view's tag so recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sendcar_item1, null);
            holder = new ViewHolder();
            holder.name = ((TextView) convertView.findViewById(R.id.name));
            holder.carnum = ((TextView) convertView.findViewById(R.id.tv_carnum));
            holder.call = ((TextView) convertView.findViewById(R.id.call));
            holder.tv_status = ((TextView) convertView.findViewById(R.id.tv_status));
            holder.tv_dotime = ((TextView) convertView.findViewById(R.id.tv_dotime));
            holder.ll_call = ((LinearLayout) convertView.findViewById(R.id.ll_call));
            holder.check_Box = ((CheckBox) convertView.findViewById(R.id.check_box));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApplyDetailBean.Datas datas = list.get(position);
        LogUtil.d("datas.getCompletiontime()" + datas.getCompletiontime());
        // State "1" shows the unfinished label, hides the time and shows the checkbox; state "2"
        // shows the finished label, hides the checkbox and shows the completion time.
        if ("1".equals(datas.getBusinessstate1())) {
            holder.tv_status.setText("状态:未完成");
            holder.tv_dotime.setVisibility(View.GONE);
            holder.check_Box.setVisibility(View.VISIBLE);
        } else if ("2".equals(datas.getBusinessstate1())) {
            holder.tv_status.setText("状态:已完成");
            holder.tv_dotime.setVisibility(View.VISIBLE);
            holder.check_Box.setVisibility(View.GONE);
            // A null completion time leaves just the label prefix, since string concatenation
            // would otherwise append the word null.
            if (datas.getCompletiontime() == null) {
                holder.tv_dotime.setText("时间:");
            } else {
                holder.tv_dotime.setText("时间:" + datas.getCompletiontime());
            }
        }
        // A new listener is attached on every bind so the captured position matches the record now
        // shown, replacing the one left on a recycled row.
        holder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback field is read at click time, so a callback registered after the
                // rows are drawn still receives clicks.
                if (onClickMyTextView != null) {
                    onClickMyTextView.myTextViewClick(position);
                }
            }
        });
        // Empty driver name, car number or phone clear the old text of a recycled view.
        if (!TextUtils.isEmpty(datas.getDrivername())) {
            holder.name.setText(datas.getDrivername());
        } else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty(datas.getCarnumber())) {
            holder.carnum.setText(datas.getCarnumber());
        } else {
            holder.carnum.setText("");
        }
        if (!TextUtils.isEmpty(datas.getDriverphone())) {
            holder.call.setText(datas.getDriverphone());
        } else {
            holder.call.setText("");
        }
        return convertView;
    }

    /**
     * Caches one row's child views; one instance lives in each inflated row's tag.
     */
    class ViewHolder {
        private TextView name, carnum, call, tv_status, tv_dotime;
        private LinearLayout ll_call;
        private CheckBox check_Box;
    }

    /**
     * Replaces any earlier callback; passing null stops row clicks from being reported.
     */
    public void setOnClickMyTextView(onClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    public interface onClickMyTextView {
        void myTextViewClick(int position);
    }
}
