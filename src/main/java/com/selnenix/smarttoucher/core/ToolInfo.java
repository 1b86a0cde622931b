package com.selnenix.smarttoucher.core;

/**
 * One tool read from xml/tools_list: the defaultShortcuts key it stands for, its label, package,
 * icon name and icon resource.
 */
class ToolInfo {
    String uri;
    String name;
    String packageName;
    String iconName;
    int iconRes;

    ToolInfo(String uri, String name, String packageName, String iconName, int iconRes) {
        this.uri = uri;
        this.name = name;
        this.packageName = packageName;
        this.iconName = iconName;
        this.iconRes = iconRes;
    }
}
