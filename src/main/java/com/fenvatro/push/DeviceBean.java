/*
 * An immutable value passed between `DBControler`, `PushService` and the push handler. className
 * must name a class with a public static method called methodName that takes (Context,
 * DeviceBean).
 */
package com.fenvatro.push;

/**
 * 注册推送的设备：应用、通知的图标和标题，以及推送服务要调用的类和静态方法。
 */
public class DeviceBean {
	private String appId;
	private int icon;
	private String title;
	private String className;
	private String methodName;

	public DeviceBean(String appId, int icon, String title, String className, String methodName) {
		this.appId = appId;
		this.icon = icon;
		this.title = title;
		this.className = className;
		this.methodName = methodName;
	}

	public String getAppId() {
		return appId;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}
}
