/*
 * Device description that Gson writes under device, name and os_version, with name always
 * "Android".
 */
package io.audioengine.mobile;

import com.google.gson.annotations.SerializedName;

public class SystemInfo {
    @SerializedName("device")
    public String mDevice;

    @SerializedName("name")
    public String mOsName;

    @SerializedName("os_version")
    public String mOsVersion;

    public SystemInfo(String device, String osVersion) {
        mOsName = "Android";
        mDevice = device;
        mOsVersion = osVersion;
    }
}
