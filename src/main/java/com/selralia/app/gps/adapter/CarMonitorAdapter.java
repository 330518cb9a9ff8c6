/*
 * Renders a department tree as nested lists. Each car_monitor_item row shows one DepBean's name
 * and an open or closed arrow, plus its online and total car counts when type is empty. An
 * expanded department hosts a new CarMonitorAdapter for its children inside an MListView, with
 * padding+20 as the child indent. Tapping a department that has children flips its visibility and
 * open flags on the bean and refreshes. Tapping a leaf with leaftype 1 either opens CarList or,
 * when type is set, returns the department to the calling activity with result code 1001 and
 * finishes.
 */
package com.selralia.app.gps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.activity.CarList;
import com.selralia.app.gps.model.DepBean;
import com.selralia.app.gps.utils.Tools;
import com.selralia.app.gps.view.MListView;

import java.util.List;

public class CarMonitorAdapter extends BaseAdapter {
    private List<DepBean> list;
    private LayoutInflater inflater;
    private int padding;
    private Activity context;
    private String type;//为空时点击部门打开车辆列表，否则把所选部门返回给上一页
    public CarMonitorAdapter(Activity context, List<DepBean> list, int p, String type){
        inflater=LayoutInflater.from(context);
        this.list=list;
        this.padding=p;
        this.context=context;
        this.type=type;
    }

    /**
     * Swaps the list and the indent used for newly inflated rows, then refreshes.
     */
    public void changeData(List<DepBean> list,int p){
        this.list=list;
        this.padding=p;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(list!=null){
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
        return i;
    }

    @Override
    public View getView(int i, View view,final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            viewHolder=new ViewHolder();
            view=inflater.inflate(R.layout.car_monitor_item,null);
            viewHolder.tv=(TextView)view.findViewById(R.id.complan_name);
            viewHolder.listview=(MListView)view.findViewById(R.id.listview);
            viewHolder.iv=(ImageView) view.findViewById(R.id.iv);
            viewHolder.num=(TextView)view.findViewById(R.id.num);
            viewHolder.lin=(RelativeLayout)view.findViewById(R.id.lin);
            // The left padding grows with nesting depth, while top, right and bottom stay at 10.
            // All four values go through Tools.dip2px, and the padding is applied only when a row
            // is inflated.
            viewHolder.iv.setPadding(Tools.dip2px(context,padding),Tools.dip2px(context,10),Tools.dip2px(context,10),Tools.dip2px(context,10));
            viewHolder.line=(LinearLayout)view.findViewById(R.id.line);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        final DepBean depBean=list.get(i);
        viewHolder.tv.setText(depBean.getDeptname());
        // Children are shown only when the bean is marked visible and has a non-empty child list.
        // A new child adapter is built on every bind and reads the flags stored on the child
        // beans, so nested expand state lives in the DepBean objects and survives rebinding.
        if(depBean.isVisibility()){
            if(depBean.getList()!=null&&depBean.getList().size()>0){
                viewHolder.listview.setVisibility(View.VISIBLE);
                CarMonitorAdapter adapter=new CarMonitorAdapter(context,depBean.getList(),padding+20,type);
                viewHolder.listview.setAdapter(adapter);
            }else {
                viewHolder.listview.setVisibility(View.GONE);
            }
        }else {
            viewHolder.listview.setVisibility(View.GONE);
        }
        // The arrow follows isopen, which each tap toggles together with the visibility flag.
        if(depBean.isopen()){
            viewHolder.iv.setImageResource(R.drawable.close_jiao);
        }else {
            viewHolder.iv.setImageResource(R.drawable.open_close);
        }
        // With type empty, the count shows as online/total, so 3 of 10 shows as 3/10. When type is
        // set, the count is blank.
        if(TextUtils.isEmpty(type)){
            viewHolder.num.setText(depBean.getInlinecars()+"/"+depBean.getTotalcars());
        }else {
            viewHolder.num.setText("");
        }
        // The listener captures this bind's depBean, so a tap acts on the department the row
        // currently shows.
        viewHolder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 有子部门时展开或收起，否则叶子部门按 type 打开列表或返回结果
                if(depBean.getList()!=null&&depBean.getList().size()>0){
                    if(depBean.isVisibility()){
                        depBean.setVisibility(false);
                    }else {
                        depBean.setVisibility(true);
                    }
                    if(depBean.isopen()){
                        depBean.setIsopen(false);
                    }else {
                        depBean.setIsopen(true);
                    }
                    // Refreshing rebinds every row, which rebuilds the child adapters from the
                    // toggled flags.
                    notifyDataSetChanged();
                }else if(depBean.getLeaftype()==1){
                    Intent intent = new Intent();
                    if(TextUtils.isEmpty(type)){
                        intent.setClass(context,CarList.class);
                        intent.putExtra("dept_id",depBean.getDeptid());
                        intent.putExtra("dept_name",depBean.getDeptname());
                        context.startActivity(intent);
                    }else {
                        intent.putExtra("dept_id",depBean.getDeptid());
                        intent.putExtra("dept_name",depBean.getDeptname());
                        // Calling setResult and finish needs the context to be an Activity, which
                        // is why the constructor takes one. The caller receives dept_id and
                        // dept_name under result code 1001.
                        context.setResult(1001, intent);
                        context.finish();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Caches the row's views; the padding on iv is set once when the holder is created.
     */
    class ViewHolder{
        private TextView tv,num;
        private MListView listview;
        private ImageView iv;
        private RelativeLayout lin;
        private LinearLayout line;
    }

}
