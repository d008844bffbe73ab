// Stand-in for the RongCloud push SDK class io.rong.push.notification.PushNotificationMessage, written for this project from its callers.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.push.RongPushClient;

/**
 * Carries six push fields through a Parcel. They are written and read back in the same order, with
 * the conversation type stored as its enum name or null. The SDK class carries more fields, such
 * as target and sender ids.
 */
public class PushNotificationMessage implements Parcelable {
    private RongPushClient.ConversationType conversationType;
    private String pushTitle;
    private String pushContent;
    private String pushData;
    private String senderName;
    private String extra;

    public PushNotificationMessage() {
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(RongPushClient.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getExtra() {
        return extra;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType != null ? conversationType.name() : null);
        dest.writeString(pushTitle);
        dest.writeString(pushContent);
        dest.writeString(pushData);
        dest.writeString(senderName);
        dest.writeString(extra);
    }

    public static final Parcelable.Creator<PushNotificationMessage> CREATOR = new Parcelable.Creator<PushNotificationMessage>() {
        public PushNotificationMessage createFromParcel(Parcel source) {
            PushNotificationMessage message = new PushNotificationMessage();
            String type = source.readString();
            message.conversationType = type != null ? RongPushClient.ConversationType.valueOf(type) : null;
            message.pushTitle = source.readString();
            message.pushContent = source.readString();
            message.pushData = source.readString();
            message.senderName = source.readString();
            message.extra = source.readString();
            return message;
        }

        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
