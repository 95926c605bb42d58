// Stand-in for the platform's com.matrixone.apps.domain.util.CacheUtil: named values kept in the
// Context.
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class CacheUtil {

	public static Object getCacheObject(Context context, String name) {
		return context.cache().get(name);
	}

	public static void setCacheObject(Context context, String name, Object value) {
		context.cache().put(name, value);
	}
}
