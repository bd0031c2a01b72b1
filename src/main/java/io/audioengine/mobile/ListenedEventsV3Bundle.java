package io.audioengine.mobile;

import java.util.List;

import json.JsonKey;

class ListenedEventsV3Bundle {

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
    ListenedEventsV3Bundle(String uuid, AudioEngineInfo audioEngineInfo, SystemInfo systemInfo,
                           List<ListenedEventV3> events) {
        mUuID   = uuid;
        mAudioEngineInfo = audioEngineInfo;
        mSystemInfo = systemInfo;
        mEvents = events.toArray();
    }

}
