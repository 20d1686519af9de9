package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A pushed message: the ids it was delivered with, and what its JSON body says: title, content,
 * what a click opens ("clickType" 0 the app, 1 "activity", 2 "url", with "uriPackageName" and
 * "params"), the notification "style" ("base", "inner", "text", "image"), "advance" (sound,
 * vibrate, lights, soundTitle), "timeDisplay" (start and end, ms), "brightRemind", "adPackage",
 * "notifyKey" and "notifyId".
 */
public class MessageV3 implements Parcelable {
    private String taskId;
    private String seqId;
    private String deviceId;
    private String packageName;
    private String uploadDataPackageName;
    private String pushTimestamp;
    private String throughMessage;
    private String notificationMessage;
    private long delayedReportMillis;
    private String title = "";
    private String content = "";
    private int clickType;
    private String activity = "";
    private String webUrl = "";
    private String uriPackageName;
    private Map<String, String> paramsMap;
    private NotificationStyle notificationStyle;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;
    private AdvertisementOption advertisementOption;
    private TimeDisplaySetting timeDisplaySetting;
    private BrightRemindSetting brightRemindSetting;

    public MessageV3() {
    }

    public static MessageV3 parse(String packageName, String uploadDataPackageName, String pushTimestamp, String deviceId,
                                  String taskId, String seqId, String message, boolean whiteList, long delayedReportMillis) {
        MessageV3 messageV3 = new MessageV3();
        messageV3.packageName = packageName;
        messageV3.uploadDataPackageName = uploadDataPackageName;
        messageV3.pushTimestamp = pushTimestamp;
        messageV3.deviceId = deviceId;
        messageV3.taskId = taskId;
        messageV3.seqId = seqId;
        messageV3.delayedReportMillis = delayedReportMillis;
        messageV3.parseBody(message);
        return messageV3;
    }

    public static MessageV3 parse(String uploadDataPackageName, String deviceId, String taskId, MPushMessage message) {
        return parse(uploadDataPackageName, uploadDataPackageName, null, deviceId, taskId, null,
                message.getNotificationMessage(), false, 0);
    }

    private void parseBody(String message) {
        notificationMessage = message;
        advanceSetting = new AdvanceSetting();
        advanceSettingEx = new AdvanceSettingEx();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject body = new JSONObject(message);
            title = body.optString("title");
            content = body.optString("content");
            clickType = body.optInt("clickType");
            activity = body.optString("activity");
            webUrl = body.optString("url");
            uriPackageName = body.optString("uriPackageName", null);
            JSONObject params = body.optJSONObject("params");
            if (params != null) {
                paramsMap = new HashMap<>();
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    paramsMap.put(key, params.getString(key));
                }
            }
            JSONObject style = body.optJSONObject("style");
            if (style != null) {
                notificationStyle = new NotificationStyle(style.optInt("base"), style.optInt("inner"),
                        style.optString("text"), style.optString("image"));
            }
            JSONObject advance = body.optJSONObject("advance");
            if (advance != null) {
                advanceSetting.getNotifyType().setSound(advance.optBoolean("sound", true));
                advanceSetting.getNotifyType().setVibrate(advance.optBoolean("vibrate", true));
                advanceSetting.getNotifyType().setLights(advance.optBoolean("lights", true));
                advanceSettingEx.setSoundTitle(advance.optString("soundTitle", null));
            }
            JSONObject timeDisplay = body.optJSONObject("timeDisplay");
            if (timeDisplay != null) {
                timeDisplaySetting = new TimeDisplaySetting(timeDisplay.optString("start"), timeDisplay.optString("end"));
            }
            if (body.has("brightRemind")) {
                brightRemindSetting = new BrightRemindSetting(body.optBoolean("brightRemind"));
            }
            if (body.has("adPackage")) {
                advertisementOption = new AdvertisementOption(body.optString("adPackage"));
            }
        } catch (Exception e) {
            DebugLogger.e("MessageV3", "message body not parsed: " + e.getMessage());
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public String getThroughMessage() {
        return throughMessage;
    }

    public void setThroughMessage(String throughMessage) {
        this.throughMessage = throughMessage;
    }

    /** The message body as it came, JSON. */
    public String getNotificationMessage() {
        return notificationMessage;
    }

    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getClickType() {
        return clickType;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getUriPackageName() {
        return uriPackageName;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public TimeDisplaySetting getTimeDisplaySetting() {
        return timeDisplaySetting;
    }

    public BrightRemindSetting getBrightRemindSetting() {
        return brightRemindSetting;
    }

    @Override
    public String toString() {
        return "MessageV3{taskId='" + taskId + "', title='" + title + "', content='" + content
                + "', uploadDataPackageName='" + uploadDataPackageName + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(taskId);
        parcel.writeString(seqId);
        parcel.writeString(deviceId);
        parcel.writeString(packageName);
        parcel.writeString(uploadDataPackageName);
        parcel.writeString(pushTimestamp);
        parcel.writeString(throughMessage);
        parcel.writeString(notificationMessage);
        parcel.writeLong(delayedReportMillis);
        AdvanceSetting.NotifyType notifyType = advanceSetting == null ? new AdvanceSetting.NotifyType() : advanceSetting.getNotifyType();
        parcel.writeInt((notifyType.isSound() ? 1 : 0) | (notifyType.isVibrate() ? 2 : 0) | (notifyType.isLights() ? 4 : 0));
        parcel.writeString(advanceSettingEx == null ? null : advanceSettingEx.getSoundTitle());
    }

    protected MessageV3(Parcel parcel) {
        taskId = parcel.readString();
        seqId = parcel.readString();
        deviceId = parcel.readString();
        packageName = parcel.readString();
        uploadDataPackageName = parcel.readString();
        pushTimestamp = parcel.readString();
        throughMessage = parcel.readString();
        parseBody(parcel.readString());
        delayedReportMillis = parcel.readLong();
        int effects = parcel.readInt();
        advanceSetting.getNotifyType().setSound((effects & 1) != 0);
        advanceSetting.getNotifyType().setVibrate((effects & 2) != 0);
        advanceSetting.getNotifyType().setLights((effects & 4) != 0);
        advanceSettingEx.setSoundTitle(parcel.readString());
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel parcel) {
            return new MessageV3(parcel);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    /** The notification's look: its base style, its inner layout, the long text and picture it shows. */
    public static class NotificationStyle {
        private final int baseStyle;
        private final int innerStyle;
        private final String expandableText;
        private final String expandableImageUrl;

        NotificationStyle(int baseStyle, int innerStyle, String expandableText, String expandableImageUrl) {
            this.baseStyle = baseStyle;
            this.innerStyle = innerStyle;
            this.expandableText = expandableText;
            this.expandableImageUrl = expandableImageUrl;
        }

        public int getBaseStyle() {
            return baseStyle;
        }

        public int getInnerStyle() {
            return innerStyle;
        }

        public String getExpandableText() {
            return expandableText;
        }

        public String getExpandableImageUrl() {
            return expandableImageUrl;
        }
    }

    /** The window, in epoch milliseconds as text, in which the notification may show. */
    public static class TimeDisplaySetting {
        private final String startShowTime;
        private final String endShowTime;

        TimeDisplaySetting(String startShowTime, String endShowTime) {
            this.startShowTime = startShowTime;
            this.endShowTime = endShowTime;
        }

        public boolean isTimeDisplay() {
            return true;
        }

        public String getStartShowTime() {
            return startShowTime;
        }

        public String getEndShowTime() {
            return endShowTime;
        }
    }

    /** Whether the notification waits for the screen to come on. */
    public static class BrightRemindSetting {
        private final boolean brightRemind;

        BrightRemindSetting(boolean brightRemind) {
            this.brightRemind = brightRemind;
        }

        public boolean getIsBrightRemind() {
            return brightRemind;
        }
    }

    /** The ad a message advertises, by the ad app's package. */
    public static class AdvertisementOption {
        private final String adPackage;

        AdvertisementOption(String adPackage) {
            this.adPackage = adPackage;
        }

        public String getAdPackage() {
            return adPackage;
        }
    }
}
