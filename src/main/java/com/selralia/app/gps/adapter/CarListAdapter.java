/*
 * Lists the cars of a scheduling entry, one carlist_item row each, showing car number, driver name
 * and phone, each with a fixed prefix. The list is kept by reference and getCount treats null as
 * zero rows. The constructor calls list.toString(), so the list passed in must not be null.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.SchedulingBean;
import com.selralia.app.gps.utils.LogUtil;

import java.util.List;

class CarListAdapter extends BaseAdapter {
    private List<SchedulingBean.Result.CarlistBean> list;
    private Context context;
    private LayoutInflater inflater;

    public CarListAdapter(Context context, List<SchedulingBean.Result.CarlistBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Logs the full contents and the size each time an adapter is built.
        LogUtil.d("list:" + list.toString() + list.size());

    }

    @Override
    public int getCount() {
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
            view = inflater.inflate(R.layout.carlist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.carnumber = (TextView) view.findViewById(R.id.carnumber);
            viewHolder.drivername = (TextView) view.findViewById(R.id.drivername);
            viewHolder.phone = (TextView) view.findViewById(R.id.phone);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The entry comes from the shared list, so i must be below its current size.
        SchedulingBean.Result.CarlistBean carlistBean = list.get(i);
        // Empty values clear the field, so a recycled row does not keep the previous item's text.
        if (!TextUtils.isEmpty(carlistBean.getCarnumber())) {
            // For example, a car number of 123 shows as the car prefix and colon followed by 123.
            viewHolder.carnumber.setText("车辆:" + carlistBean.getCarnumber());
        } else {
            viewHolder.carnumber.setText("");
        }
        if (!TextUtils.isEmpty(carlistBean.getDrivername())) {
            viewHolder.drivername.setText("司机:" + carlistBean.getDrivername());
        } else {
            viewHolder.drivername.setText("");
        }
        if (!TextUtils.isEmpty(carlistBean.getPhone())) {
            viewHolder.phone.setText("电话" + carlistBean.getPhone());
        } else {
            viewHolder.phone.setText("");
        }

        return view;
    }

    /**
     * Caches the row's three TextViews so each is looked up once per inflated row.
     */
    class ViewHolder {
        private TextView carnumber, drivername, phone;
    }
}
