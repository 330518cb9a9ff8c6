package com.selralia.app.gps.receiver;

import cn.jpush.android.service.JCommonService;

/**
 * 极光消息后台服务
 */
public class MyService extends JCommonService {
}
