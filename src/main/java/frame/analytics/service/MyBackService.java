/*
 * Background handler that turns three kinds of intent into uploads and reacts to the replies.
 * onHandleIntent matches the intent action against the three public action constants, builds a
 * RequestData through EventRequests and passes it to submitRequest with a numeric id (110, 114 or
 * 115 to 118). onResult and onStatus later receive that same id and switch on it to decide which
 * log, preference write or EventTracker step follows. EventTracker.debugMode is shared state: it
 * is raised before the 114 upload and lowered by each 114 outcome handled here.
 * MyApplication.deviceInfo.userId gates the event path and feeds both the login and event
 * requests.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventTracker;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.AppInfo;
import frame.analytics.config.EventConstants;
import frame.analytics.network.EventRequests;
import frame.net.FrameHelper;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.util.Arrays;

import org.json.JSONObject;

public class MyBackService extends BaseService {
    /**
     * Senders must use these constants as intent actions, because onHandleIntent compares them
     * with TextUtils.equals and an unmatched action reaches only the closing log.
     */
    @Deprecated
    public static final String loginSyncAction = StringDecryptor.decrypt("");
    public static final String microspotAction = StringDecryptor.decrypt("");
    public static final String eventAction = StringDecryptor.decrypt("");

    private final String logTag = StringDecryptor.decrypt("");

    public MyBackService() {
        super(MyBackService.class.getName());
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * At most one branch runs per intent; a null intent or an unknown action skips every request
     * and only logs.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log(logTag, StringDecryptor.decrypt(""));
        // Stays null unless a builder runs; the event path relies on this to decide whether
        // anything is sent at all.
        RequestData requestData = null;

        if (intent != null) {

        	if (TextUtils.equals(intent.getAction(), loginSyncAction)) {
        		requestData = EventRequests.buildLegacyRequest(MyApplication.deviceInfo.userId);
                // Id 110 pairs this request with the case in onResult that stores a preference
                // flag when the reply status is 200.
                submitRequest(requestData, 110, StringDecryptor.decrypt(""));
            }
        	
        	else if (TextUtils.equals(intent.getAction(), microspotAction)) {
            	
                User user = (User) intent.getSerializableExtra(StringDecryptor.decrypt(""));
                // The boolean extra defaults to true when the sender leaves it out.
                boolean isForeignUser = intent.getBooleanExtra(StringDecryptor.decrypt(""), true);
                
                LocalMicrospot localMicrospot = EventTracker.loadMicrospot();
                // Nothing is uploaded when no stored data exists or its count is zero, so an empty
                // store never produces a 114 request and only logs.
                if (localMicrospot != null && localMicrospot.getCount() > 0) {
                    // Raised before submitting; onResult and onStatus lower it again for id 114,
                    // whether the upload succeeds or fails.
                    EventTracker.debugMode = true;
                	requestData = EventRequests.buildUserRequest(user, isForeignUser, localMicrospot.getData());
                    submitRequest(requestData, 114, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                }
                
            } 
        	
        	// 打点
        	
        	else if (TextUtils.equals(intent.getAction(), eventAction)) {
                 // Events without a user id are dropped rather than queued, and only the else
                 // branch's log records them.
                 if(!TextUtils.isEmpty(MyApplication.deviceInfo.userId)){
                    	String eventName = intent
     							.getStringExtra(StringDecryptor.decrypt(""));
     					String eventV = intent
     							.getStringExtra(StringDecryptor.decrypt(""));
     					Double eventValue = null;
     					// A missing, empty or non-numeric value leaves eventValue null. For
     					// example, "3.5" gives 3.5, while "abc" is swallowed by the catch and the
     					// event is still sent without a value.
     					if (!TextUtils.isEmpty(eventV)) {
     						try {
     							eventValue = Double.parseDouble(eventV);
     						} catch (NumberFormatException e) {

     						}
     					}

     					// pick the event parameters that match the current channel
     					if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
     						// Only the first outer condition that holds is tried. If the channel
     						// is in neither of its lists, requestData stays null, later outer
     						// branches are not consulted, and the event is skipped.
     						if (Arrays.asList(EventConstants.eventParamListE).contains(AppInfo.channel)) {
     							requestData = EventRequests
     									.buildEventRequest(
     											"",
     											"",
     											"",
     											eventName, MyApplication.deviceInfo.userId, AppUtils2.getLocalIpAddress(this),
     											eventValue);
     						} else if (Arrays.asList(EventConstants.eventParamListA).contains(
     								AppInfo.channel)) {
     							// Every builder call differs only in its first three arguments.
     							// The event name, user id, local IP from AppUtils2 and parsed
     							// value are passed the same way in each branch.
     							requestData = EventRequests
     									.buildEventRequest(
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											eventName, MyApplication.deviceInfo.userId, AppUtils2.getLocalIpAddress(this),
     											eventValue);
     						}
     					} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
     						if (Arrays.asList(EventConstants.eventParamListM).contains(AppInfo.channel)) {
     							requestData = EventRequests
     									.buildEventRequest(
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											eventName, MyApplication.deviceInfo.userId, AppUtils2.getLocalIpAddress(this),
     											eventValue);	
     						}else if (Arrays.asList(EventConstants.eventParamListI).contains(AppInfo.channel)) {
     							requestData = EventRequests
     									.buildEventRequest(
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											eventName, MyApplication.deviceInfo.userId, AppUtils2.getLocalIpAddress(this),
     											eventValue);
     						}
     					
     					} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
     						if (Arrays.asList(EventConstants.eventParamListU).contains(AppInfo.channel)) {
     							requestData = EventRequests
     									.buildEventRequest(
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											eventName, MyApplication.deviceInfo.userId, AppUtils2.getLocalIpAddress(this),
     											eventValue);
     						}else if (Arrays.asList(EventConstants.eventParamListQ).contains(AppInfo.channel)) {
     							requestData = EventRequests
     									.buildEventRequest(
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											eventName, MyApplication.deviceInfo.userId, AppUtils2.getLocalIpAddress(this),
     											eventValue);
     						}
     					} else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
     						if (Arrays.asList(EventConstants.eventParamListY).contains(AppInfo.channel)) {
     							requestData = EventRequests
     									.buildEventRequest(
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											eventName, MyApplication.deviceInfo.userId, AppUtils2.getLocalIpAddress(this),
     											eventValue);
     						}
     					}else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
     						if (Arrays.asList(EventConstants.eventParamListUpperC).contains(AppInfo.channel)) {
     							requestData = EventRequests
     									.buildEventRequest(
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											eventName, MyApplication.deviceInfo.userId, AppUtils2.getLocalIpAddress(this),
     											eventValue);
     						}
     					}else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
     						if (Arrays.asList(EventConstants.eventParamListUpperG).contains(AppInfo.channel)) {
     							requestData = EventRequests
     									.buildEventRequest(
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											StringDecryptor.decrypt(""),
     											eventName, MyApplication.deviceInfo.userId, AppUtils2.getLocalIpAddress(this),
     											eventValue);
     						}
     					}
     					 

     					// A built request is sent only if eventName equals one of the four names
     					// below; any other name is discarded here without a log.
     					if (requestData != null) {

     						// These checks are separate ifs rather than else-if, so each name
     						// match submits the same request under its own id from 115 to 118.
     						if (TextUtils
     								.equals(eventName,
     										StringDecryptor
     												.decrypt(""))) {
     							submitRequest(requestData, 115, StringDecryptor.decrypt(""));
     						}
     						if (TextUtils
     								.equals(eventName,
     										StringDecryptor
     												.decrypt(""))) {
     							submitRequest(requestData, 116, StringDecryptor.decrypt(""));
     						}
     						if (TextUtils
     								.equals(eventName,
     										StringDecryptor
     												.decrypt(""))) {
     							submitRequest(requestData, 117, StringDecryptor.decrypt(""));
     						}
     						if (TextUtils
     								.equals(eventName,
     										StringDecryptor
     												.decrypt(""))) {
     							submitRequest(requestData, 118, StringDecryptor.decrypt(""));
     						}
     					}

                }else{
                	  Logger.log(logTag, StringDecryptor.decrypt(""));
                }
            } 
            
           
        }

        Logger.log(logTag, StringDecryptor.decrypt(""));

    }

    /**
     * Replies arrive keyed by the id given to submitRequest, so each case here must stay paired
     * with its submitRequest call in onHandleIntent.
     */
    @Override
    public void onResult(ApiResponse response, int requestId) {
        JSONObject body = response.getJson();
        // optInt yields 0 when the key is absent, so a body without this field never counts as
        // status 200.
        int status = body.optInt(StringDecryptor.decrypt(""));
        switch (requestId) {
        	case 110:
                // Only a status of exactly 200 stores the flag; any other code just logs.
                if (status == 200) {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                }
                break;
            case 114:
                // On success the code clears debugMode first, then closes the current session and
                // starts a new one, in that order. On any other status it clears debugMode and
                // pauses the session instead.
                if (status == 200) {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                    EventTracker.debugMode = false;
                    EventTracker.endSession();
                    EventTracker.recordSessionStart();
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                    EventTracker.debugMode = false;
                    EventTracker.pauseSession();
                }
                break;
            case 115:
                // Success here means the field reads 0. Because optInt also returns 0 for a
                // missing key, a reply lacking the field takes the success branch and stores the
                // flag. Cases 116 to 118 use the same test but only log.
                if (body.optInt(StringDecryptor.decrypt("")) == 0) {
                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt("") + body.optInt(StringDecryptor.decrypt("")));
                }
                break;
            case 116:
                if (body.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt("") + body.optInt(StringDecryptor.decrypt("")));
                }
                break;
            case 117:
                if (body.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt("") + body.optInt(StringDecryptor.decrypt("")));
                }
                break;
            case 118:
                if (body.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt("") + body.optInt(StringDecryptor.decrypt("")));
                }
                break;

            default:
                break;
        }

    }

    /**
     * Only id 114 is handled here. It repeats the failure branch of onResult, so debugMode is not
     * left raised after this callback; other ids are ignored.
     */
    @Override
    public void onStatus(int requestId) {
        switch (requestId) {
            case 114:
                Logger.log(logTag, StringDecryptor.decrypt(""));
                EventTracker.debugMode = false;
                EventTracker.pauseSession();
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then FrameHelper.release is given this service.
        super.onDestroy();
        FrameHelper.release(this);

        Logger.log(logTag, StringDecryptor.decrypt(""));

    }

}
