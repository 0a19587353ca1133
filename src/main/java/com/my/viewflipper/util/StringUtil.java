/*
 * Null-safe emptiness checks: a null string, map or list counts as empty, and so does a string of
 * only spaces.
 */
package com.my.viewflipper.util;

import java.util.List;
import java.util.Map;

/**
 * 字符串与集合的判空工具类
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static int size(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
