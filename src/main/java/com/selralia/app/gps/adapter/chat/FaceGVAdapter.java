/*
 * Feeds a grid with one cell per string in the list. Each cell inflates the face_image layout,
 * shows a bitmap decoded from the app assets at "p/" plus that string, and labels the cell with
 * the same asset path. Cells are recycled through a holder stored in the view tag, so inflation
 * and view lookups happen only for new cells.
 */
package com.selralia.app.gps.adapter.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralia.app.gps.R;

import java.io.IOException;
import java.util.List;

/**
 * 表情gridview的数据适配器
 */
public class FaceGVAdapter extends BaseAdapter {
    private List<String> list;
    private Context mContext;

    public FaceGVAdapter(List<String> list, Context mContext) {
        super();
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * getView inflates layouts and opens assets through mContext, so this should be called only
     * once the grid will no longer ask for cells.
     */
    public void clear() {
        this.mContext = null;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHodler vh = null;
        // A null convertView means no recycled cell is available; otherwise its tag already holds
        // the holder set up in this branch.
        if (convertView == null) {
            vh = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.face_image, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.face_img);
            vh.tv = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHodler) convertView.getTag();
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(mContext.getAssets()
                    .open("p/" + list.get(position)));
            vh.iv.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        vh.tv.setText("p/" + list.get(position));
        return convertView;
    }

    class ViewHodler {
        ImageView iv;
        TextView tv;
    }

}
