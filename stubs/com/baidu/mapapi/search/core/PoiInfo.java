// Stand-in for the Baidu SDK's PoiInfo: one place of a POI search result, parcelable as in the SDK.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements Parcelable {
    public String uid;
    public String name;
    public String province;
    public String city;
    public String area;
    public String address;
    public String phoneNum;
    public LatLng location;

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uid);
        out.writeString(name);
        out.writeString(province);
        out.writeString(city);
        out.writeString(area);
        out.writeString(address);
        out.writeString(phoneNum);
        out.writeParcelable(location, flags);
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        public PoiInfo createFromParcel(Parcel in) {
            PoiInfo info = new PoiInfo();
            info.uid = in.readString();
            info.name = in.readString();
            info.province = in.readString();
            info.city = in.readString();
            info.area = in.readString();
            info.address = in.readString();
            info.phoneNum = in.readString();
            info.location = in.readParcelable(LatLng.class.getClassLoader());
            return info;
        }

        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
