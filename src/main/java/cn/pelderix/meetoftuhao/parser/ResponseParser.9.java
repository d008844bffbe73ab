package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import frame.util.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
	public static void applyUserData(JSONObject data,boolean isUpdateLastTime) {
	  	
		if (!data.isNull(StringDecryptor.decrypt(""))) {
			JSONObject user = data.optJSONObject(StringDecryptor.decrypt(""));
			if (!Double.isNaN(user.optDouble(StringDecryptor.decrypt("")))) {
				MyApplication.currentUser.setStep(user.optDouble(StringDecryptor.decrypt("")));
			}
			if (!Double.isNaN(user.optDouble(StringDecryptor.decrypt("")))) {
				MyApplication.currentUser.setRadius(user.optDouble(StringDecryptor.decrypt("")));
			}
		}
		if(!data.isNull(StringDecryptor.decrypt(""))){
			if (MyApplication.userDataConfig == null) {
		  		  MyApplication.userDataConfig = new UserDataConfig();
		  	  }
			MyApplication.userDataConfig.setToken(data.optString(StringDecryptor.decrypt("")));
			AnalyticsTracker.trackingKey = data.optString(StringDecryptor.decrypt(""));
		}
		if(!data.isNull(StringDecryptor.decrypt(""))){
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				MyApplication.userDataConfig.setMaxPhotos(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setVipLevel(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if (!captcha.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setMaxDistance(captcha.optDouble(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				MyApplication.userDataConfig.setMaxAge(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setMinAge(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setStep(captcha.optDouble(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setRadius(captcha.optDouble(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setPageSize(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setOffset(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setCount(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setTotal(captcha.optInt(StringDecryptor.decrypt("")));
			}
		}
		if(!data.isNull(StringDecryptor.decrypt(""))){
			JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setStatus(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setStatus(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setLimit(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setLimit(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setLocationEnabled(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setLocationEnabled(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setNotifyEnabled(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setNotifyEnabled(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setSoundEnabled(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setSoundEnabled(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setVibrateEnabled(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setVibrateEnabled(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setHidden(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setHidden(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setReadCount(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setReadCount(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setLikeCount(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setLikeCount(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setSortType(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setSortType(1);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setFansCount(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setFansCount(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setVerified(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setVerified(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setCommentCount(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setCommentCount(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setBalance(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setBalance(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setLastTime((long) captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setLastTime(54887137L);
				}
				if (!captcha.isNull(StringDecryptor.decrypt(""))) {
					MyApplication.userDataConfig.setAuthed(true);
					JSONObject auth = captcha.optJSONObject(StringDecryptor.decrypt(""));
					if (!auth.isNull(StringDecryptor.decrypt(""))) {
						MyApplication.userDataConfig.setScore(auth.optInt(StringDecryptor.decrypt("")));
					}
					if (!auth.isNull(StringDecryptor.decrypt(""))) {
						List<Integer> tagIds = new ArrayList<Integer>();
						JSONArray temp = auth.optJSONArray(StringDecryptor.decrypt(""));
						if (temp != null) {
							for(int i=0;i<temp.length();i++) {
								tagIds.add(temp.optInt(i));
							}
						}
						MyApplication.userDataConfig.setTagIds(tagIds);
					}
					if (!auth.isNull(StringDecryptor.decrypt(""))) {
						MyApplication.userDataConfig.setPendingCount(auth.optInt(StringDecryptor.decrypt("")));
					}
				} else {
					MyApplication.userDataConfig.setAuthed(false);
				}
		}
    	if(!data.isNull(StringDecryptor.decrypt(""))){
    		JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
    		if (MyApplication.userDataConfig == null) {
    	  		  MyApplication.userDataConfig = new UserDataConfig();
    	  	  }
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setSex(captcha.optInt(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setAvatarUrl(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setSignature(captcha.optString(StringDecryptor.decrypt("")));
    		}
    	}
    	if(!data.isNull(StringDecryptor.decrypt(""))){
    		JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
    		if (MyApplication.userDataConfig == null) {
    	  		  MyApplication.userDataConfig = new UserDataConfig();
    	  	  }
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setHobby(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setJob(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setLanguage(captcha.optString(StringDecryptor.decrypt("")));
    		}
    	}
    	if(!data.isNull(StringDecryptor.decrypt(""))){
    		JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
    		if (MyApplication.userDataConfig == null) {
    	  		  MyApplication.userDataConfig = new UserDataConfig();
    	 	  }
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setReligion(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setIncome(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setMarriageStatus(captcha.optString(StringDecryptor.decrypt("")));
    		}
    	}
    	if (!data.isNull(StringDecryptor.decrypt(""))) {
			JSONObject cuser = data.optJSONObject(StringDecryptor.decrypt(""));
			if (!cuser.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.currentUser.setFansCount(cuser.optInt(StringDecryptor.decrypt("")));
			}
			if (!cuser.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.currentUser.setVerified(cuser.optInt(StringDecryptor.decrypt("")));
			}
			if (!cuser.isNull(StringDecryptor.decrypt(""))) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cuser.optString(StringDecryptor.decrypt("")));
				MyApplication.currentUser.setCity(cuser.optString(StringDecryptor.decrypt("")));
			}
			if (!cuser.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.currentUser.setLastTime(cuser.optLong(StringDecryptor.decrypt("")));
			}
		}
    	if(!data.isNull(StringDecryptor.decrypt(""))){
    		MyApplication.userDataConfig.setOnline(true);
    		JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
    		if (!captcha.isNull(StringDecryptor.decrypt(""))) {
    			MyApplication.userDataConfig.setNickname(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if (!captcha.isNull(StringDecryptor.decrypt(""))) {
    			MyApplication.userDataConfig.setDistance(captcha.optDouble(StringDecryptor.decrypt("")));
    		}
    		if (!captcha.isNull(StringDecryptor.decrypt(""))) {
    			MyApplication.userDataConfig.setAge(captcha.optInt(StringDecryptor.decrypt("")));
    		}
    		if (!captcha.isNull(StringDecryptor.decrypt(""))) {
    			MyApplication.userDataConfig.setCity(captcha.optString(StringDecryptor.decrypt("")));
    		} else {
    			MyApplication.userDataConfig.setCity(StringDecryptor.decrypt(""));
    		}
    	} else {
    		MyApplication.userDataConfig.setOnline(false);
    	}
    	if(!data.isNull(StringDecryptor.decrypt(""))){
    		JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
    		if (MyApplication.userDataConfig == null) {
    	  		  MyApplication.userDataConfig = new UserDataConfig();
    	  	  }
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setFollowCount(captcha.optInt(StringDecryptor.decrypt("")));
    		}
    	}
		// the page index is advanced only while it is below 2
		if(isUpdateLastTime&&MyApplication.userDataConfig != null){
			if(MyApplication.userDataConfig.getPageIndex()<2){
				MyApplication.userDataConfig.setPageIndex(MyApplication.userDataConfig.getPageIndex()+1);
			}
		}
    
    	MyApplication.saveUserData();
	}


	public static LinkedList<String> parseStringList(JSONObject data) {
		LinkedList<String> strings = new LinkedList<String>();
		if (!data.isNull(StringDecryptor.decrypt(""))){
			JSONArray array = data.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				strings.add(array.optString(i));
			}
		}
		return strings;
	}

	public static Agora parseAgora(JSONObject data) {
		Agora agora = new Agora();
		if (!data.isNull(StringDecryptor.decrypt(""))) {
			agora.setAppId(data.optString(StringDecryptor.decrypt("")));
		}
		if (!data.isNull(StringDecryptor.decrypt(""))) {
			agora.setChannelName(data.optString(StringDecryptor.decrypt("")));
		}
		if (!data.isNull(StringDecryptor.decrypt(""))) {
			agora.setChannelKey(data.optString(StringDecryptor.decrypt("")));
		}

		return agora;
	}

}
