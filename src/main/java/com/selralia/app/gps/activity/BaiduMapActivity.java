/*
 * Declares an empty placeholder activity class with no members or behavior.
 */
package com.selralia.app.gps.activity;

public class BaiduMapActivity {}
