/*
 * Fills each contact row with the contact's name and phone. A sort-key header is shown only on the
 * first row of each section, using the SectionIndexer passed in through setIndexer. Tapping the
 * name area sends a fixed text message to that contact through SendMsgUtil, with thisPhone
 * appended. setIndexer has to be called before rows are drawn, because getView reads mIndexer on
 * every call.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.Contact;
import com.selralia.app.gps.utils.SendMsgUtil;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<Contact> {
    private int resource;
    /**
     * Phone number of the current user; it is put at the end of the message sent to any tapped
     * contact.
     */
    private String thisPhone;
    Context context;

    public ContactAdapter(Context context, int textViewResourceId, List<Contact> objects, String thisPhone) {
        super(context, textViewResourceId, objects);
        resource = textViewResourceId;
        this.context = context;
        this.thisPhone = thisPhone;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Contact contact = getItem(position);
        LinearLayout contactView;
        // Reuses the recycled row when the list offers one; the cast requires the row layout's
        // root to be a LinearLayout.
        if (convertView == null) {
            contactView = (LinearLayout) LayoutInflater.from(getContext()).inflate(resource, null);
        } else {
            contactView = (LinearLayout) convertView;
        }

        TextView contactName = contactView.findViewById(R.id.name);
        TextView contactNames = contactView.findViewById(R.id.tv_names);
        LinearLayout keyView = contactView.findViewById(R.id.sort_key_layout);
        FrameLayout flName = contactView.findViewById(R.id.fl_name_layout);
        TextView catalog = contactView.findViewById(R.id.sort_key);

        contactName.setText(contact.getName());
        contactNames.setText(contact.getPhone());

        // A row shows the header only if it is the first position of its section. For example, if
        // section 2 starts at position 7, row 7 shows the key and rows 8 onward hide it. Both
        // branches set visibility, so a recycled row never keeps a stale header.
        int section = mIndexer.getSectionForPosition(position);
        if (position == mIndexer.getPositionForSection(section)) {
            catalog.setText(contact.getSortKey());
            keyView.setVisibility(View.VISIBLE);
        } else {
            keyView.setVisibility(View.GONE);
        }

        // The listener is set again on each bind so it captures this position's contact, not the
        // one a recycled row showed before.
        flName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendMsgUtil.sendMsg(contact.getPhone(), "亲,您的汽车还没装拉卡吗?马上购买拉卡盒子,下载APP(http://t.cn/R488PxT),开启车载WIFI,随时远程诊断,监控车辆安全,享受移动互联精彩生活。安装加我:"+thisPhone +".",context,"已发送短信邀请");
            }
        });
        return contactView;

    }

    private SectionIndexer mIndexer;

    public void setIndexer(SectionIndexer mIndexer) {
        this.mIndexer = mIndexer;
    }

}
