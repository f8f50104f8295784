/*
 * Stand-in for the Log class of an outside messaging SDK that no registry serves: only the member
 * that this app calls, handing on to android.util.Log.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
