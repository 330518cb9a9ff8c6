// Stand-in for the Baidu SDK's ICloudCenter, the interface the app's cloud search centre (cloud/a.java) implements:
// a listener, and nearby, detail and reverse geocoding requests by URL.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {
    void a(CloudListener listener);

    boolean a(String url);

    boolean b(String url);

    boolean c(String url);
}
