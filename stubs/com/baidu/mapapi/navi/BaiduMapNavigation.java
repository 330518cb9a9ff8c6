// Plain stand-in for the Baidu SDK's BaiduMapNavigation: hands the route to the Baidu Map app through its
// baidumap://map/direction link, as the SDK does; with no app to take the link it throws.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=" + place(option.startPoint, option.startName)
                + "&destination=" + place(option.endPoint, option.endName) + "&mode=driving&coord_type=bd09ll"));
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new BaiduMapAppNotSupportNaviException("no Baidu Map app to navigate");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String place(LatLng point, String name) {
        return Uri.encode("latlng:" + point.latitude + "," + point.longitude + "|name:" + (name == null ? "" : name));
    }
}
