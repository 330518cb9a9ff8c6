/*
 * Pages a fixed list of prebuilt views in a ViewPager and makes each page a link for the ad at the
 * same index in adEntityL. instantiateItem adds the view to the pager and returns the view itself
 * as the page key. isViewFromObject checks that key by identity, and destroyItem removes the view.
 * A tap opens the ad's target with an ACTION_VIEW intent chosen by its pictype.
 */
package com.selralia.app.gps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selralia.app.gps.model.ADEntity;
import com.selralia.app.gps.utils.LogUtil;

import java.util.ArrayList;

public class MyAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private Activity activity;
    private  ArrayList<ADEntity> adEntityL;
    public MyAdapter(ArrayList<View> views, Activity activity, ArrayList<ADEntity> adEntityL) {
        // A null view list becomes an empty one so getCount returns 0; adEntityL is stored as
        // given in both branches.
        if (views != null) {
            this.views = views;
            this.activity = activity;
            this.adEntityL = adEntityL;
        } else {
            this.views = new ArrayList<View>();
            this.activity = activity;
            this.adEntityL = adEntityL;
        }
    }

    @Override
    public int getCount() {
        // 返回有效数据
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = views.get(position);
        container.addView(view);
        views.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtil.d(  "viewPager-onClick:getCurrentItem:" + position);

                // Any failure, such as no app handling the intent or no ad entry at this position,
                // is caught and printed, so the tap does nothing.
                try {

                    // adEntityL is indexed by page position, so it has to run parallel to views.
                    ADEntity adEntity = adEntityL.get(position);
                    // pictype 2 opens linkPath, 1 opens url, and 3 plays linkPath as video; other
                    // types or empty links do nothing.
                    if (adEntity.getPictype() == 2 && !TextUtils.isEmpty(adEntity.getLinkPath())) {
                        Uri uri = Uri.parse(adEntity.getLinkPath());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(it);
                    } else if (adEntity.getPictype() == 1 && !TextUtils.isEmpty(adEntity.getUrl())) {
                        Uri uri = Uri.parse(adEntity.getUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(it);
                    } else if (adEntity.getPictype() == 3 && !TextUtils.isEmpty(adEntity.getLinkPath())) {
                        Uri uri = Uri.parse(adEntity.getLinkPath());
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        String type = "video/*";
                        // Setting the MIME type together with the uri lets video players claim the
                        // intent.
                        it.setDataAndType(uri, type);
                        activity.startActivity(it);
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }


            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as its own key, so reference equality identifies the
        // page.
        return view == object;
    }
}
