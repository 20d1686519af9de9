package com.velrimex.widget.model;

/**
 * 一个可启动的应用：名称与包名
 */
public class AppInfo {

    public String name;
    public String packageName;

    public AppInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
