/*
 * Groups a device id, engine info, system info and V3 events into one object that Gson writes
 * under the keys udid, audioengine, system and events.
 */
package io.audioengine.mobile;

import java.util.List;

import com.google.gson.annotations.SerializedName;

class ListenedEventsV3Bundle {

    @SerializedName("udid")
    String mUuID;

    @SerializedName("audioengine")
    AudioEngineInfo mAudioEngineInfo;

    @SerializedName("system")
    SystemInfo mSystemInfo;

    @SerializedName("events")
    Object[] mEvents;

    ListenedEventsV3Bundle(String uuid, AudioEngineInfo audioEngineInfo, SystemInfo systemInfo,
                           List<ListenedEventV3> events) {
        mUuID   = uuid;
        mAudioEngineInfo = audioEngineInfo;
        mSystemInfo = systemInfo;
        // Copied into an array here, so later changes to the list are not sent; a null list
        // throws.
        mEvents = events.toArray();
    }

}
