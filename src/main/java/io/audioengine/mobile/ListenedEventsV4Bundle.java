/*
 * Groups a device id, engine info, system info and V4 events into one object that Gson writes
 * under the keys udid, audioengine, system and events.
 */
package io.audioengine.mobile;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

class ListenedEventsV4Bundle {

    @SerializedName("udid")
    String mUuID;

    @SerializedName("audioengine")
    AudioEngineInfo mAudioEngineInfo;

    @SerializedName("system")
    SystemInfo mSystemInfo;

    @SerializedName("events")
    Object[] mEvents;

    ListenedEventsV4Bundle(String uuidString, AudioEngineInfo audioEngineInfo, SystemInfo systemInfo,
                           ArrayList<ListenedEventV4> events) {
        mUuID = uuidString;
        mAudioEngineInfo = audioEngineInfo;
        mSystemInfo = systemInfo;
        // The events are copied into an array at construction, so later changes to the list are
        // not sent; a null list throws.
        mEvents = events.toArray();
    }

}
