package io.audioengine.mobile;

import com.google.gson.annotations.SerializedName;

/**
 * Base SDK information regarding {@link #mSdkVersion} available on this device and {@link #mApiVersion} that this SDK should shell out to.
 */
public class AudioEngineInfo {

    /** Mobile SDK Version */
    @SerializedName("sdk_version")
    public String mSdkVersion;

    /** Audio Engine API Version */
    @SerializedName("api_version")
    public String mApiVersion;

    /**
     * Both values are stored exactly as given, with no checks; either one may be null.
     */
    public AudioEngineInfo(String sdkVersion, String apiVersion) {
        this.mSdkVersion = sdkVersion;
        this.mApiVersion = apiVersion;
    }

}
