// Stand-in for the Baidu SDK's BaiduMapAppNotSupportNaviException: no Baidu Map app takes the navigation.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
