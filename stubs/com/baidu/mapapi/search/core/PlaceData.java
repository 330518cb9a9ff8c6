// Stand-in for the Baidu SDK: the places its searches, geocoder, map POIs and location addresses work on (the real
// SDK asks Baidu's servers; this class has no SDK counterpart). It reads places.json from the directory in system
// property gps.stub.data (default stubs/data), the same file the web-service stand-in serves place/v2/search from.
// Format: a JSON array of {"name", "province", "city", "district", "address", "phone", "tag", "hours", "lat", "lng"};
// address is street and number ("花园路39号"), tag holds ';'-separated categories, lat/lng are bd09ll degrees.
// A place's uid is "p" followed by its index in the array.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlaceData {
    /** Reverse geocoding and location addresses use the nearest place no farther than this. */
    private static final double NEAR_METRES = 30000;
    private static final Pattern STREET = Pattern.compile("^(.*(?:路|街|道|巷))(.*)$");
    private static List<PlaceData> all;

    public final String uid, name, province, city, district, address, phone, tag, hours;
    public final LatLng location;

    private PlaceData(int index, JSONObject o) {
        uid = "p" + index;
        name = o.optString("name");
        province = o.optString("province");
        city = o.optString("city");
        district = o.optString("district");
        address = o.optString("address");
        phone = o.optString("phone");
        tag = o.optString("tag");
        hours = o.optString("hours");
        location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
    }

    public static synchronized List<PlaceData> all() {
        if (all == null) {
            List<PlaceData> list = new ArrayList<>();
            File file = new File(System.getProperty("gps.stub.data", "stubs/data"), "places.json");
            try {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) list.add(new PlaceData(i, array.getJSONObject(i)));
            } catch (Exception e) {
                System.err.println("Baidu stand-in: no places from " + file + ": " + e);
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** True when the name, tag or address holds the keyword (letters compared without case). */
    public boolean matches(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        return (name + "|" + tag + "|" + district + address).toLowerCase(Locale.ROOT).contains(k);
    }

    /** True when the city names the place's city, with or without its "市". */
    public boolean inCity(String city) {
        return city != null && !city.trim().isEmpty() && bare(this.city).equals(bare(city));
    }

    public static String bare(String city) {
        String c = city == null ? "" : city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    public String street() {
        Matcher m = STREET.matcher(address);
        return m.matches() ? m.group(1) : address;
    }

    public String streetNumber() {
        Matcher m = STREET.matcher(address);
        return m.matches() ? m.group(2) : "";
    }

    /** Province, city, district and address as one line; a city that is its own province is named once. */
    public String fullAddress() {
        return (province.equals(city) ? "" : province) + city + district + address;
    }

    /** The place nearest to the point, or null when none lies within 30 km. */
    public static PlaceData nearest(LatLng point) {
        PlaceData best = null;
        double bestDistance = NEAR_METRES;
        for (PlaceData p : all()) {
            double d = DistanceUtil.getDistance(point, p.location);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    public PoiInfo toPoiInfo() {
        PoiInfo info = new PoiInfo();
        info.uid = uid;
        info.name = name;
        info.province = province;
        info.city = city;
        info.area = district;
        info.address = address;
        info.phoneNum = phone;
        info.location = location;
        return info;
    }
}
