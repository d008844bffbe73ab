/*
 * Carries a list of option strings as a Rong IM message content tagged "YH:OptionsMessage",
 * turning it into JSON bytes for sending and a Parcel for passing between Android components, and
 * back again. encode puts the options into a JSON array under one key, and the byte constructor
 * reads the array back from the key returned by the same StringDecryptor call; the charset is
 * obtained the same way. The Parcel constructor and writeToParcel mirror each other through a
 * single string list, and CREATOR lets the platform rebuild instances from a Parcel.
 */
package cn.pelderix.meetoftuhao.module.message.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.util.Logger;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择-消息
 */

@MessageTag(value = "YH:OptionsMessage", flag = 3)
public class OptionsMessage extends MessageContent {
    /**
     * Starts empty for the byte and Parcel constructors, which append to it; only the no-argument
     * constructor pre-fills it.
     */
    private List<String> options = new ArrayList();

    /**
     * Builds a message with three default options, each a string returned by StringDecryptor.
     */
    public OptionsMessage(){
        this.options.add(StringDecryptor.decrypt(""));
        this.options.add(StringDecryptor.decrypt(""));
        this.options.add(StringDecryptor.decrypt(""));
    }

    /**
     * Any failure is caught and logged, and the options read so far are kept. This includes bad
     * JSON, or a missing array, where optJSONArray yields null and array.length() throws. With no
     * array the list stays empty.
     */
    public OptionsMessage(byte[] data) {
        try {
            String json = new String(data, StringDecryptor.decrypt(""));
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray(StringDecryptor.decrypt(""));
            for (int i= 0;i<array.length();i++){
                String text = array.optString(i);
                this.options.add(text);
            }
        } catch (Exception e) {
            Logger.log(StringDecryptor.decrypt(""), e.getMessage());
        }
    }

    public List<String> getOptions() {
        return options;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference show up in
     * this message.
     */
    public void setOptions(List<String> options) {
        this.options = options;
    }

    /**
     * get a byte array in this method
     * @return a byte array
     */
    public byte[] encode() {
        // Returns null instead of bytes when building the JSON or converting it to bytes fails;
        // the failure is only logged.
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (String option:this.options){
                array.put(option);
            }
            jsonObj.put(StringDecryptor.decrypt(""), array);
            return jsonObj.toString().getBytes(StringDecryptor.decrypt(""));
        } catch (Exception e) {
            Logger.log(StringDecryptor.decrypt(""), e.getMessage());
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads into the already created empty list; it must stay in step with writeToParcel, which
     * writes just this one list.
     */
    public OptionsMessage(Parcel in) {
        in.readStringList(options);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(options);
    }

    /**
     * Required by Parcelable; createFromParcel routes to the Parcel constructor.
     */
    public static final Parcelable.Creator<OptionsMessage> CREATOR = new Parcelable.Creator() {
        public OptionsMessage createFromParcel(Parcel source) {
            return new OptionsMessage(source);
        }

        public OptionsMessage[] newArray(int size) {
            return new OptionsMessage[size];
        }
    };
}
