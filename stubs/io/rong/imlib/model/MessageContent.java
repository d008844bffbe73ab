// Stand-in for the RongCloud IM SDK class io.rong.imlib.model.MessageContent, written for this project from its callers.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The content of a message. Subclasses carry a MessageTag, give their bytes through encode() and may
 * override the Parcelable members; by default a content is parcelled as its encoded bytes.
 */
public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
