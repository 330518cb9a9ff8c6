/*
 * Shows pairs of a scheduling car and a driver, one iterms row each, built from two parallel lists
 * where row n reads index n of both. setData appends one car and one driver together and
 * refreshes, which keeps the two lists aligned. Both lists must be non-null and must accept add.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.DriverBean;
import com.selralia.app.gps.model.SchedulingCarBean;

import java.util.List;

public class CarDAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SchedulingCarBean.Result>cars;
    private List<DriverBean.Result>drivers;
    private Context context;

    public CarDAdapter(Context context, List<SchedulingCarBean.Result>cars,List<DriverBean.Result> drivers) {
        this.context=context;
        this.cars = cars;
        this.drivers = drivers;
        inflater=LayoutInflater.from(context);
    }
    /**
     * Adds to the caller's own lists, so the caller sees the new entries as well.
     */
    public void setData(SchedulingCarBean.Result car,DriverBean.Result driver){
        cars.add(car);
        drivers.add(driver);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view==null){
            view=inflater.inflate(R.layout.iterms, null);
            holder=new ViewHolder();
            holder.tv_car=(TextView) view.findViewById(R.id.tv_car);
            holder.tv_driver=(TextView) view.findViewById(R.id.tv_driver);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
       SchedulingCarBean.Result car=cars.get(position);
        holder.tv_car.setText(car.getCarnumber());
        // drivers must have at least as many entries as cars, because only cars sets the row
        // count.
        DriverBean.Result driver=drivers.get(position);
        holder.tv_driver.setText(driver.getDrivername());

        return view;
    }
    class ViewHolder{
        private TextView tv_car,tv_driver;
    }

}
