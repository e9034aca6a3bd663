/*
 * Holds the conditions of an SDK task, as Gson reads them from JSON. Most conditions come in
 * pairs: a List<String> under a plural key and a List<Object> under a singular key. For the Object
 * lists, Gson turns JSON objects into maps and numbers into Double, so callers must cast each
 * element. Any list whose key is absent stays null.
 */
package com.tordaza.networkmodels.tasklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.networkmodels.tasklist.segment.RageSegment;

import java.util.List;

public class SdkTaskConditionDTO {

    @Expose
    @SerializedName("crashOrAnr")
    private boolean crashOrAnr;
    @Expose
    @SerializedName("tags")
    private List<String> tags;
    /**
     * "tags" and "tag" are separate keys with separate fields. The screen, event, message and user
     * id pairs below follow the same pattern.
     */
    @Expose
    @SerializedName("tag")
    private List<Object> tagList;
    @Expose
    @SerializedName("screens")
    private List<String> screens;
    @Expose
    @SerializedName("screen")
    private List<Object> screenList;
    @Expose
    @SerializedName("events")
    private List<String> events;
    @Expose
    @SerializedName("event")
    private List<Object> eventList;
    @Expose
    @SerializedName("messages")
    private List<String> messages;
    @Expose
    @SerializedName("message")
    private List<Object> messageList;
    @Expose
    @SerializedName("userIds")
    private List<String> userIds;
    /**
     * Note the lowercase "userid" key, as opposed to "userIds" above.
     */
    @Expose
    @SerializedName("userid")
    private List<Object> userIdList;
    @Expose
    @SerializedName("userproperty")
    private List<Object> userPropertyList;
    @Expose
    @SerializedName("rage")
    private RageSegment rage;
    /**
     * The key is all lowercase, apisresponsetime, while appLaunchTime below is camel case.
     */
    @Expose
    @SerializedName("apisresponsetime")
    private List<Object> apiResponseTimeList;
    @Expose
    @SerializedName("appLaunchTime")
    private List<Object> appLaunchTimeList;

    public List<Object> getApiResponseTimeList() {
        return apiResponseTimeList;
    }

    public List<Object> getAppLaunchTimeList() {
        return appLaunchTimeList;
    }

    public List<Object> getEventList() {

        return eventList;
    }

    public List<String> getEvents() {
        return events;
    }

    public List<Object> getMessageList() {
        return messageList;
    }

    public List<String> getMessages() {
        return messages;
    }

    /**
     * Returns null whatever the rage field holds, so this getter gives callers no RageSegment.
     */
    public RageSegment getRage() {
        return null;
    }

    public List<Object> getScreenList() {
        return screenList;
    }

    public List<String> getScreens() {
        return screens;
    }

    public List<Object> getTagList() {
        return tagList;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<Object> getUserIdList() {
        return userIdList;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public List<Object> getUserPropertyList() {
        return userPropertyList;
    }

    /**
     * False when the crashOrAnr key is absent.
     */
    public boolean isCrashOrAnr() {
        return crashOrAnr;
    }
}
