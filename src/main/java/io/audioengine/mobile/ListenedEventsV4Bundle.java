package io.audioengine.mobile;

import java.util.ArrayList;

import json.JsonKey;

class ListenedEventsV4Bundle {

    @JsonKey("udid")
    String mUuID;

    @JsonKey("audioengine")
    AudioEngineInfo mAudioEngineInfo;

    @JsonKey("system")
    SystemInfo mSystemInfo;

    @JsonKey("events")
    Object[] mEvents;

    /**
     * The events are copied into a new array here. Later changes to the list don't reach the
     * bundle, and a null list throws.
     */
    ListenedEventsV4Bundle(String uuidString, AudioEngineInfo audioEngineInfo, SystemInfo systemInfo,
                           ArrayList<ListenedEventV4> events) {
        mUuID = uuidString;
        mAudioEngineInfo = audioEngineInfo;
        mSystemInfo = systemInfo;
        mEvents = events.toArray();
    }

}
