/*
 * Builds the JSON request bodies as strings. Each method fills a fresh org.json JSONObject, using
 * keys obtained from StringDecryptor and putting the fields in parameter order, then returns its
 * toString(). A JSONException is only printed, and whatever fields were already put are still
 * returned. With org.json, putting a null String value removes the key, so null arguments are
 * simply absent from the output.
 */
package cn.pelderix.meetoftuhao.utils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class JsonBuilder {
	
	/**
	 * Besides the six arguments, this always adds a seventh field with the constant int 0. The
	 * long userId stays a JSON number, so no precision is lost for large ids.
	 */
	public static String buildRequest(String sessionId, long userId, int value, String info, String ext,int cmd){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(StringDecryptor.decrypt(""), sessionId);
            jObject.put(StringDecryptor.decrypt(""), userId);
            jObject.put(StringDecryptor.decrypt(""), value);
            jObject.put(StringDecryptor.decrypt(""), info);
            jObject.put(StringDecryptor.decrypt(""), ext);
            jObject.put(StringDecryptor.decrypt(""), cmd);
            jObject.put(StringDecryptor.decrypt(""), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject.toString();
    }
	
	/**
	 * A tagId of 0 means "no tag", so that key is left out entirely rather than sent as 0. The
	 * last two fields carry constant strings that are also taken from StringDecryptor instead of
	 * from the arguments.
	 */
	public static String buildTimedRequest(String sessionId, long userId, long tagId, long createTime, String placeName){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(StringDecryptor.decrypt(""), sessionId);
            jObject.put(StringDecryptor.decrypt(""), userId);
            if (tagId != 0)
            	jObject.put(StringDecryptor.decrypt(""), tagId);
            jObject.put(StringDecryptor.decrypt(""), createTime);
            jObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            jObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject.toString();
    }
    
    /**
     * This produces a three-field object with the session and two user ids, both kept as JSON
     * numbers.
     */
    public static String buildPairRequest(String sessionId, long userId, long targetUserId){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(StringDecryptor.decrypt(""), sessionId);
            jObject.put(StringDecryptor.decrypt(""), userId);
            jObject.put(StringDecryptor.decrypt(""), targetUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject.toString();
    }
    
    /**
     * The body holds only the session id. If sessionId is null the put removes the key, and the
     * result is the empty object "{}".
     */
    public static String buildStringRequest(String sessionId){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(StringDecryptor.decrypt(""), sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject.toString();
    }
    
    /**
     * This has the same construction as buildStringRequest: a single session field under a key
     * from StringDecryptor.
     */
    public static String buildSimpleRequest(String sessionId){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(StringDecryptor.decrypt(""), sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject.toString();
    }
    
    /**
     * This puts fourteen fields in the exact order of the parameters: cmd, userId, sessionId,
     * page, from, firstName, photoId, age, job, gotGifts, status, intro, school, sex. Callers must
     * keep argument order matching, since the types alone do not catch swapped ints or Strings.
     */
    public static String buildDetailedRequest(int cmd, long userId,String sessionId,
    		int page, int from, String firstName,
    		String photoId, long age, String job, 
    		int gotGifts, int status, String intro,
    		String school, int sex){
    	JSONObject jObject = new JSONObject();
        try {
            jObject.put(StringDecryptor.decrypt(""), cmd);
            jObject.put(StringDecryptor.decrypt(""), userId);
            jObject.put(StringDecryptor.decrypt(""), sessionId);
            jObject.put(StringDecryptor.decrypt(""), page);
            jObject.put(StringDecryptor.decrypt(""), from);
            jObject.put(StringDecryptor.decrypt(""), firstName);
            jObject.put(StringDecryptor.decrypt(""), photoId);
            jObject.put(StringDecryptor.decrypt(""), age);
            jObject.put(StringDecryptor.decrypt(""), job);
            jObject.put(StringDecryptor.decrypt(""), gotGifts);
            jObject.put(StringDecryptor.decrypt(""), status);
            jObject.put(StringDecryptor.decrypt(""), intro);
            jObject.put(StringDecryptor.decrypt(""), school);
            jObject.put(StringDecryptor.decrypt(""), sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject.toString();
    }
}
