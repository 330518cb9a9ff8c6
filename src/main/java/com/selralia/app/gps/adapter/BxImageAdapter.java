/*
 * Shows picture entries, one image_list_item row each, and loads each entry's picture path into
 * the row with Glide. Tapping a picture opens BxImageListActivity with the tapped position and the
 * whole list. Tapping the delete icon passes the position to an optional OnDeleteCallBack, which
 * the owner sets with setCallBack and clears with removeCallback. When flag is not 1, the delete
 * icons are hidden.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selralia.app.gps.BxImageListActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.model.BxDetailBean;
import com.selralia.app.gps.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BxImageAdapter extends BaseAdapter {
    private List<BxDetailBean.DataBean.PiclistBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnDeleteCallBack callBack;
    private int flag;//flag=1 表示可以删除图片

    public BxImageAdapter(Context context, List<BxDetailBean.DataBean.PiclistBean> list, int flag) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.flag = flag;
        // The size is logged here, so the list passed in must not be null.
        LogUtil.d("list条目:" + list.size());
    }

    public void setCallBack(OnDeleteCallBack callBack) {
        this.callBack = callBack;
    }

    public void removeCallback() {
        this.callBack = null;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.image_list_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image1);
            holder.iv_delete = (ImageView) view.findViewById(R.id.id_imv_dele);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // When flag is 1, the icon keeps the visibility it has in the layout.
        if (flag != 1) {
            holder.iv_delete.setVisibility(View.GONE);
        }
        Glide.with(context).load(list.get(i).getPicpath()).into(holder.image);
        // Both listeners are replaced on every bind and capture this bind's position i. A recycled
        // row therefore always acts on the item it currently shows.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BxImageListActivity.class);
                intent.putExtra("position", i);
                // The list is cast to Serializable, which works only if the List implementation
                // and its entries can be serialized. The receiver gets the full list together with
                // the tapped index.
                intent.putExtra("imageurlList", (Serializable) list);
                context.startActivity(intent);
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("删除了图片");
                // The callback may be null, for example after removeCallback. In that case the tap
                // only writes the log line.
                if (callBack != null) {
                    callBack.onDeleye(i);
                }
            }
        });

        return view;
    }

    public static class ViewHolder {
        ImageView image;
        ImageView iv_delete;
    }

    //接口回调函数，实现item中删除数据
    public interface OnDeleteCallBack {
        /**
         * Receives the position whose delete icon was tapped. The adapter does not change its own
         * list.
         */
        public void onDeleye(int position);
    }
}
