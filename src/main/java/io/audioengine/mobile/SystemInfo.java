package io.audioengine.mobile;

import v7.c_2;

public class SystemInfo {
    @c_2("device")
    public String mDevice;

    @c_2("name")
    public String mOsName;

    @c_2("os_version")
    public String mOsVersion;

    /**
     * The OS name is always "Android"; only device and version vary.
     */
    public SystemInfo(String device, String osVersion) {
        mOsName = "Android";
        mDevice = device;
        mOsVersion = osVersion;
    }
}
