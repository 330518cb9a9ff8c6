/*
 * Lists vehicles, one car_item1 row each. A row shows the plate number, the department in
 * brackets, the terminal id, a status label with a matching icon, and five action links.
 * changeData swaps in a new list and refreshes the view, and getCount expects the list to be
 * non-null. Each action link starts a different activity for the car in that row. The extras are
 * the car id as a string, or the terminal id and plate number.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selralia.app.gps.CarLocation;
import com.selralia.app.gps.R;
import com.selralia.app.gps.activity.AlarmDetailActivity;
import com.selralia.app.gps.activity.DeviceDetailActivity;
import com.selralia.app.gps.activity.HistoryTrackActivity;
import com.selralia.app.gps.activity.SendInstructionActivity;
import com.selralia.app.gps.model.CarBean;
import com.selralia.app.gps.utils.GlideUtils;

import java.util.List;

public class CarAdapter extends BaseAdapter {
	private List<CarBean.Result> cars;
	private LayoutInflater inflater;
	private Context context;
	
	public CarAdapter(Context context, List<CarBean.Result> cars){
		this.context=context;
		this.cars=cars;
		inflater=LayoutInflater.from(context);
		
	}
	/**
	 * Replaces the reference rather than copying the items, so later edits to the caller's list
	 * appear at the next refresh.
	 */
	public void changeData(List<CarBean.Result> cars){
		this.cars=cars;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// cars must be non-null from construction on, because size() is called on it directly.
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view==null){
			view=inflater.inflate(R.layout.car_item1, null);
			holder=new ViewHolder();
			holder.tv_number=(TextView) view.findViewById(R.id.carnum);
			holder.dept_name=(TextView) view.findViewById(R.id.dept_name);
			holder.imei=(TextView) view.findViewById(R.id.imei);
			holder.device_status=(TextView) view.findViewById(R.id.device_status);
			holder.location_status=(TextView) view.findViewById(R.id.location_status);
			holder.position=(TextView) view.findViewById(R.id.position);
			holder.track=(TextView) view.findViewById(R.id.track);
			holder.alarm=(TextView) view.findViewById(R.id.alarm);
			holder.iv=(ImageView) view.findViewById(R.id.img);
			holder.instruction=(TextView) view.findViewById(R.id.instruction);
			holder.detail=(TextView) view.findViewById(R.id.detail);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		CarBean.Result result=cars.get(position);
		holder.tv_number.setText(result.getCarnumber());
		// The department name is wrapped in square brackets. A null name shows as the text null
		// inside them, through string concatenation.
		holder.dept_name.setText("["+result.getDeptname()+"]");
		holder.imei.setText(result.getTerminal());
		//1：长时间离线  2:离线  3:熄火  4:停车  5:行驶  6:报警  7:在线 8:未定位
		int status= result.getCarstatus();
		if (status==1){
			// Glide receives the application context, so the load follows the application's
			// lifecycle rather than an activity's.
			GlideUtils.LoadImage(Glide.with(context.getApplicationContext()),result.getIcon2(),holder.iv);
			holder.device_status.setText("长时间离线");
		}else if (status==2){
			GlideUtils.LoadImage(Glide.with(context.getApplicationContext()),result.getIcon2(),holder.iv);
			holder.device_status.setText("离线");
		}else if (status==3){
			GlideUtils.LoadImage(Glide.with(context.getApplicationContext()),result.getIcon3(),holder.iv);
			holder.device_status.setText("熄火");
		}else if (status==4){
			GlideUtils.LoadImage(Glide.with(context.getApplicationContext()),result.getIcon4(),holder.iv);
			holder.device_status.setText("停车");
		}else if (status==5){
			GlideUtils.LoadImage(Glide.with(context.getApplicationContext()),result.getIcon5(),holder.iv);
			holder.device_status.setText("行驶");
		}else if (status==6){
			GlideUtils.LoadImage(Glide.with(context.getApplicationContext()),result.getIcon6(),holder.iv);
			holder.device_status.setText("报警");
		}else if (status==7){
			GlideUtils.LoadImage(Glide.with(context.getApplicationContext()),result.getIcon7(),holder.iv);
			holder.device_status.setText("在线");
		}else if (status==8){
			GlideUtils.LoadImage(Glide.with(context.getApplicationContext()),result.getIcon4(),holder.iv);
			holder.device_status.setText("未定位");
		}

		// The location source label is the same fixed text on every row.
		holder.location_status.setText("卫星定位");
		// The listeners are reattached on each bind. They read cars.get(position) at click time,
		// so they use whatever list the field holds when the user taps.
		holder.position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CarLocation.class);
				// Appending an empty string turns the id into a String extra, so the receiving
				// screen reads carid as a string.
				intent.putExtra("carid",cars.get(position).getId()+"");
				context.startActivity(intent);
			}
		});
		holder.track.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,HistoryTrackActivity.class);
				intent.putExtra("carid",cars.get(position).getId()+"");
				context.startActivity(intent);
			}
		});
		// The alarm and instruction screens are keyed by terminal id, not by car id, and the
		// instruction screen also gets the plate number.
		holder.alarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AlarmDetailActivity.class);
				intent.putExtra("terminal",cars.get(position).getTerminal());
				intent.putExtra("title","报警信息");
				context.startActivity(intent);
			}
		});

		holder.detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, DeviceDetailActivity.class);
				intent.putExtra("carid",cars.get(position).getId()+"");
				context.startActivity(intent);
			}
		});

		holder.instruction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context,SendInstructionActivity.class);
				intent.putExtra("terminal",cars.get(position).getTerminal());
				intent.putExtra("carnum",cars.get(position).getCarnumber());
				context.startActivity(intent);
			}
		});
		
		return view;
	}
	
	/**
	 * Holds the row's views so that findViewById runs once per inflated row.
	 */
	class ViewHolder{
		private TextView tv_number,dept_name,imei,device_status,location_status,position,track,alarm,instruction,detail;
		private ImageView iv;
		
	}

}
