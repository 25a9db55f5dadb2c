package com.velrerel.kit.utils;

import com.velrerel.kit.logger.Logger;

/**
 * Log工具方法
 */
public class LogUtils {
	/**
	 * INFORMATION
	 * @param tag 记录的标签
	 * @param msg 记录的消息
	 */
	public static void i(String tag, String msg) {
		// All four methods forward to Logger.get(tag) at the matching level and add nothing else.
		Logger.get(tag).i(msg);
	}
	
	/**
	 * DEBUG
	 * @param tag 记录的标签
	 * @param msg 记录的消息
	 */
	public static void d(String tag, String msg) {
		Logger.get(tag).d(msg);
	}

	/**
	 * WARNING
	 * @param tag 记录的标签
	 * @param msg 记录的消息
	 */
	public static void w(String tag, String msg) {
		Logger.get(tag).w(msg);
	}

	/**
	 * ERROR 
	 * @param tag 记录的标签
	 * @param msg 记录的消息
	 */
	public static void e(String tag, String msg) {
		Logger.get(tag).e(msg);
	}
}
