/*
 * Declares paired calls to start and stop a location service.
 */
package com.selralia.app.gps.service;

public interface ILocationService {
	 /**
	 * 开启定位服务
	 */
	void startLocation();

	/**
	 * 关闭定位服务
	 */
	void stopLocation();	 
	 
}
