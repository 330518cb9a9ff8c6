package com.selralia.app.gps.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.BDLocation;

/** Starts driving navigation in the Baidu, Amap (Gaode) or Tencent map app installed on the phone. */
public class OpenLocalMapUtil {

    public static void startNative_Baidu(Context context, BDLocation start, String endLat, String endLng) {
        // coord_type=bd09ll says the points are in Baidu's own coordinates, as a BDLocation gives
        // them.
        open(context, "baidumap://map/direction?origin=" + start.getLatitude() + "," + start.getLongitude()
                + "&destination=" + endLat + "," + endLng + "&mode=driving&coord_type=bd09ll", "百度地图");
    }

    public static void starGaoDeMap(Context context, String lat, String lng, String endLat, String endLng, String endName) {
        // The name is encoded because it may hold Chinese or "&". The coordinates go in as given.
        open(context, "amapuri://route/plan/?sourceApplication=gps&slat=" + lat + "&slon=" + lng + "&dlat=" + endLat
                + "&dlon=" + endLng + "&dname=" + Uri.encode(endName) + "&dev=0&t=0", "高德地图");
    }

    public static void startQQMap(Context context, String lat, String lng, String endLat, String endLng, String endName) {
        // Both names are encoded. The coordinates are raw "lat,lng".
        open(context, "qqmap://map/routeplan?type=drive&from=" + Uri.encode("我的位置") + "&fromcoord=" + lat + "," + lng
                + "&to=" + Uri.encode(endName) + "&tocoord=" + endLat + "," + endLng, "腾讯地图");
    }

    private static void open(Context context, String uri, String app) {
        try {
            // With no app for the scheme, startActivity throws ActivityNotFoundException. The user
            // then gets a toast asking to install the app.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "请先安装" + app);
        }
    }
}
