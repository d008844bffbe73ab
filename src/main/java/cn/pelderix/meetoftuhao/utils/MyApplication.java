/*
 * Process-wide state and start-up for the app: it keeps the logged-in user, the server's per-user
 * settings, lookup tables and device data in static fields that any screen reads and writes.
 * onCreate creates the working folders, records the launch, tracks live activities, gathers device
 * data, and starts the time service and the host check. It then restores the cached user and
 * settings and starts the IM service, connecting it only when a user was restored. Province and
 * city tables load lazily from assets on first use, and logout and exit clear the state or close
 * every tracked activity.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppConfig;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.config.ApiUrls;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.command.CommandDispatcher;
import cn.pelderix.meetoftuhao.module.message.message.OptionsMessage;
import cn.pelderix.meetoftuhao.module.message.provider.OptionsMessageProvider;
import cn.pelderix.meetoftuhao.module.message.provider.PrivateConversationItemProvider;
import cn.pelderix.meetoftuhao.module.message.provider.RichContentMessageProvider;
import cn.pelderix.meetoftuhao.module.message.provider.TextMessageProvider;
import cn.pelderix.meetoftuhao.recevier.Receiver;

import frame.base.FrameApplication;
import frame.cache.CacheUtil;
import frame.service.SysTimeService;
import frame.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app: holds the logged-in user, the server's settings and the shared tables, and wires the IM service.
 */
public class MyApplication extends FrameApplication {

    /**
     * Set in onCreate. getInstance2 and getContext return null before then, and collectDeviceInfo
     * and readTable need it set.
     */
    private static MyApplication instance;

    // the logged-in user, and the server's settings for this user (quotas, prices, VIP state, IM token),
    // empty until the server gives them
    public static User currentUser;
    /**
     * Starts as an empty object rather than null. onCreate replaces it with the cached copy when
     * one exists, and logout resets it to a new empty object.
     */
    public static UserDataConfig userDataConfig = new UserDataConfig();
    public static AppConfig appConfig = new AppConfig();
    // the user whose home was last opened, the user held during phone binding
    public static User cachedUser;
    public static User cachedOtherUser;
    // screen size and device ids
    public static ScreenInfo deviceInfo;

    public static boolean analyticsFlag;
    public static boolean isNotificationEnabled;
    public static String cachedKey;
    public static String pendingAction;
    // the screen to return to after a purchase
    public static Class<?> mainClass;

    public static Dynamic currentDynamic;
    public static Dynamic selectedDynamic;
    /**
     * A ConcurrentHashMap, so each single get or put is atomic across threads.
     */
    public static ConcurrentHashMap<Long, Dynamic> dynamicCache = new ConcurrentHashMap<Long, Dynamic>();
    // gifts bought for cachedUser while browsing the mall
    public static Vector<Goods> purchasedGifts;
    public static Vector<User> userList;
    /**
     * Filled by the IM user info provider in initRongIM on each miss that the database can answer.
     */
    public static Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();
    public static JumpMall jumpMall;

    // gift market names, temperament names (1-12), date type names (0-17), provinces
    public static String[] firstStringTable = new String[] {};
    /**
     * Thirteen entries, index 0 to 12.
     */
    public static String[] secondStringTable = new String[] { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
    /**
     * Eighteen entries, one for each date type 0 to 17.
     */
    public static String[] thirdStringTable = new String[] { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
    /**
     * Empty until getAssetMap first loads the province table; after that it holds the provinces in
     * the table's order.
     */
    public static String[] fifthStringTable = new String[] {};
    // city code or name -> its districts
    public static Map<String, String[]> cityMap = new LinkedHashMap<String, String[]>();
    /**
     * Null until getAssetMap runs. Once set, it is never reloaded, even if it came out empty.
     */
    private static Map<String, Object> provinceMap;

    // date type -> icon, icon of an ended date, picture; banner index -> picture
    public static Map<Integer, Integer> dateTypeIcons = new HashMap<Integer, Integer>();
    public static Map<Integer, Integer> dateTypeEndIcons = new HashMap<Integer, Integer>();
    public static Map<Integer, Integer> categoryPicMap = new HashMap<Integer, Integer>();
    public static Map<Integer, Integer> bannerPicMap = new HashMap<Integer, Integer>();

    public static String externalFilesPath;
    public static String externalLogPath;
    public static String externalTempPath;

    /**
     * Decided once in onCreate and read through isFirstLaunch.
     */
    private static boolean firstLaunch;
    /**
     * Every live activity in creation order, kept by the lifecycle callbacks registered in
     * onCreate and used by finishAllActivities.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    static {
        // Types 0 to 11 and 13 to 17 have icons. Type 12 has none, so dateTypeIcons.get(12) gives
        // null.
        dateTypeIcons.put(0, R.drawable.datedetails_label_other);
        dateTypeIcons.put(1, R.drawable.datedetails_label_food);
        dateTypeIcons.put(2, R.drawable.datedetails_label_movie);
        dateTypeIcons.put(3, R.drawable.datedetails_label_sing);
        dateTypeIcons.put(4, R.drawable.datedetails_label_sport);
        dateTypeIcons.put(5, R.drawable.icon_game);
        dateTypeIcons.put(6, R.drawable.datedetails_label_bar);
        dateTypeIcons.put(7, R.drawable.icon_travel);
        dateTypeIcons.put(8, R.drawable.icon_savor);
        dateTypeIcons.put(9, R.drawable.datedetails_label_show);
        dateTypeIcons.put(10, R.drawable.icon_study);
        dateTypeIcons.put(11, R.drawable.icon_skill);
        dateTypeIcons.put(13, R.drawable.datedetails_label_shopping);
        dateTypeIcons.put(14, R.drawable.datedetails_label_play);
        dateTypeIcons.put(15, R.drawable.datedetails_label_holiday);
        dateTypeIcons.put(16, R.drawable.datedetails_label_beauty);
        dateTypeIcons.put(17, R.drawable.datedetails_label_adventure);
        // The other two maps get exactly the keys of dateTypeIcons, 17 of them, each with one
        // shared drawable.
        for (Integer type : dateTypeIcons.keySet()) {
            dateTypeEndIcons.put(type, R.drawable.date_type_end_icon);
            categoryPicMap.put(type, R.drawable.date_type_pic);
        }
        // Banner indexes 0, 1 and 2 all map to the same picture.
        for (int i = 0; i < 3; i++) {
            bannerPicMap.put(i, R.drawable.date_banner_pic);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, since collectDeviceInfo and the table readers reach the
        // context through it.
        instance = this;

        // getExternalFilesDir returns null when external storage is not available; the internal
        // files folder is used then.
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        externalFilesPath = base + File.separator + StringDecryptor.decrypt("");
        externalLogPath = base + File.separator + StringDecryptor.decrypt("");
        externalTempPath = base + File.separator + StringDecryptor.decrypt("");
        // mkdirs leaves folders that already exist as they are, so running it on every start
        // changes nothing once they exist.
        new File(externalFilesPath).mkdirs();
        new File(externalLogPath).mkdirs();
        new File(externalTempPath).mkdirs();

        // the first run is the one that finds no launch recorded in the app's own preferences file
        SharedPreferences launches = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The check comes before the write below, so this start is judged before its own launch is
        // recorded.
        firstLaunch = !launches.contains(StringDecryptor.decrypt(""));
        // commit writes synchronously, so the record is on disk before start-up goes on.
        launches.edit().putLong(StringDecryptor.decrypt(""), System.currentTimeMillis()).commit();

        // Only creation and destruction are tracked; the other callbacks are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                activities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });

        // Runs after instance is set, because it reads resources and system services through it.
        collectDeviceInfo();
        // keeps the server's time (SysTimeService's alarms, TimerReceiver)
        startService(new Intent(this, SysTimeService.class));
        // finds a server host that answers, falling over to the others
        HostChecker.checkAsync();
        // Null when no user was cached; in that case the IM connection below is skipped.
        currentUser = new CacheUtil<User>().get(StringDecryptor.decrypt(""));
        UserDataConfig savedConfig = new CacheUtil<UserDataConfig>().get(StringDecryptor.decrypt(""));
        // A missing cache entry leaves the empty default in place, so userDataConfig stays
        // non-null.
        if (savedConfig != null) {
            userDataConfig = savedConfig;
        }

        // IM setup always runs so its listeners are registered. Connecting needs a user and a
        // token, so it waits for a restored user.
        initRongIM();
        if (currentUser != null) {
            setupRongIM();
        }
    }

    // Starts the IM service and registers the app's message types, item providers and listeners
    private void initRongIM() {
        RongIM.init(this);
        // The app's own message type, and the providers that draw its messages and private
        // conversations in the IM screens.
        RongIM.registerMessageType(OptionsMessage.class);
        RongIM.registerMessageTemplate(new OptionsMessageProvider());
        RongIM.registerMessageTemplate(new TextMessageProvider());
        RongIM.registerMessageTemplate(new RichContentMessageProvider());
        RongIM.registerConversationTemplate(new PrivateConversationItemProvider());
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // Command messages go to CommandDispatcher even with nobody logged in; all other
                // messages are handled only while currentUser is set. The listener returns false
                // for every message.
                if (message.getContent() instanceof CommandMessage) {
                    CommandDispatcher.dispatch(message, (CommandMessage) message.getContent());
                } else if (currentUser != null) {
                    ImMessageHelper.handleMessage(message);
                }
                return false;
            }
        });
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                // Memory is checked first, then UserInfoDao. A user found in neither gives null
                // and is looked up again next time, since only hits are cached.
                UserInfo info = userInfoCache.get(userId);
                if (info == null) {
                    info = UserInfoDao.findByUserId(userId);
                    if (info != null) {
                        userInfoCache.put(userId, info);
                    }
                }
                return info;
            }
        }, true);
    }

    /**
     * The address of a server domain. It comes from the system property "meetoftuhao.server", a setting that
     * points at this machine (a local address and port); without it, http://127.0.0.1:8080/.
     */
    public static String resolveDomain(ServerDomain domain) {
        return System.getProperty("meetoftuhao.server", "http://127.0.0.1:8080/");
    }

    public static MyApplication getInstance2() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Returns 0 if the package manager cannot find this app's own package.
     */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to a fixed text from StringDecryptor.
            return StringDecryptor.decrypt("");
        }
    }

    // Asks NewsService, through the Receiver, to fetch the configuration again (after the host changed)
    public void sendReceiverBroadcast() {
        // The Intent names Receiver directly, so only Receiver gets this broadcast, and it starts
        // NewsService with the same action.
        sendBroadcast(new Intent(this, Receiver.class).setAction(StringDecryptor.decrypt("")));
    }

    // Asks NewsService, through the Receiver, to report the device again (after the host changed)
    public void sendStartupBroadcast() {
        sendBroadcast(new Intent(this, Receiver.class).setAction(StringDecryptor.decrypt("")));
    }

    // ---- the logged-in user ----

    public static Long getCurrentUserId() {
        // Null when nobody is logged in.
        return currentUser != null ? currentUser.getUserId() : null;
    }

    // the account name sent with the id in requests
    public static String getCurrentUserName() {
        return currentUser != null ? currentUser.getAccount() : null;
    }

    public static String getToken() {
        // The token is the account name, the same value getCurrentUserName returns.
        return getCurrentUserName();
    }

    public static String getUserNickname() {
        // These come from the server's settings, not from currentUser.
        return userDataConfig != null ? userDataConfig.getNickname() : null;
    }

    public static String getUserAvatar() {
        return userDataConfig != null ? userDataConfig.getAvatarUrl() : null;
    }

    public static String getTagSuffix() {
        // String.valueOf of a null id gives "null" when nobody is logged in, and gives "42" for id
        // 42.
        return String.valueOf(getCurrentUserId());
    }

    public static String getChannel() {
        return ApiUrls.channelId;
    }

    // the strings the location and push services saved
    public static String getSavedStringOne() {
        // Each getter reads a preference through PrefsHelper under a key taken from
        // StringDecryptor.
        return frame.cache.PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getSavedStringTwo() {
        return frame.cache.PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getSavedStringThree() {
        return frame.cache.PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getSavedStringFour() {
        return frame.cache.PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getSavedStringFive() {
        return frame.cache.PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getSavedStringSix() {
        return frame.cache.PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    // ---- what the server allows this user ----

    // an active VIP membership
    public static boolean hasActiveMembership() {
        // isVip, isUserValid and isPrivileged below all return this same value.
        return userDataConfig != null && userDataConfig.isVip();
    }

    public static boolean isVip() {
        return hasActiveMembership();
    }

    public static boolean isUserValid() {
        return hasActiveMembership();
    }

    public static boolean isPrivileged() {
        return hasActiveMembership();
    }

    // the app is under review: paid extras such as gifts are hidden
    public static boolean isReviewMode() {
        // Review mode is the value 1 from restoreCachedInfo; any other value means not under
        // review.
        return userDataConfig != null && userDataConfig.restoreCachedInfo() == 1;
    }

    public static boolean isFeatureEnabled() {
        return userDataConfig != null && userDataConfig.isFeatureEnabled();
    }

    public static boolean isConfigEnabled() {
        return appConfig != null && appConfig.isEnabled();
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    // ---- saving and updating ----

    public static void saveUserData() {
        // The user and the settings are each saved through CacheUtil.put. A null one is skipped,
        // which leaves its earlier entry as it was.
        if (currentUser != null) {
            CacheUtil.put(StringDecryptor.decrypt(""), currentUser);
        }
        if (userDataConfig != null) {
            CacheUtil.put(StringDecryptor.decrypt(""), userDataConfig);
        }
    }

    // the two balances, kept in the user's longitude and latitude fields; null leaves one as it is
    public static void updateLocation(Double longitude, Double latitude) {
        // With nobody logged in, nothing is changed or saved.
        if (currentUser == null) {
            return;
        }
        if (longitude != null) {
            currentUser.setLongitude(longitude);
        }
        if (latitude != null) {
            currentUser.setLatitude(latitude);
        }
        // Saves both user and settings, so the new balances outlast a restart.
        saveUserData();
    }

    // Hands the user's name and avatar to the IM service
    public static void refreshUserState() {
        if (currentUser != null) {
            // The IM id is the user id as text. A null picture becomes the text "null" through the
            // string join, and the name here is currentUser's, not the nickname from the server
            // settings.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + currentUser.getUserId().longValue(),
                    currentUser.getNickname(), Uri.parse("" + currentUser.getPicture())));
        }
    }

    // Connects the IM service with the token the server gave this user
    public static void setupRongIM() {
        // Without a token, no connection is tried; the reason is only logged.
        if (userDataConfig == null || userDataConfig.getToken() == null) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        // The outcome arrives later through this callback; only success does more than log.
        RongIM.connect(userDataConfig.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }

            @Override
            public void onSuccess(String userId) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + userId);
                // Once connected, the IM service is given this user's name and avatar.
                refreshUserState();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + errorCode);
            }
        });
    }

    public static void collectDeviceInfo() {
        // Created on first use and then updated in place, so holders of the old reference see the
        // new values.
        if (deviceInfo == null) {
            deviceInfo = new ScreenInfo();
        }
        DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
        deviceInfo.width = metrics.widthPixels;
        deviceInfo.height = metrics.heightPixels;
        deviceInfo.screenWidth = metrics.widthPixels;
        deviceInfo.screenHeight = metrics.heightPixels;
        deviceInfo.deviceWidth = metrics.widthPixels;
        // The longer side bounds both image sizes; for example, 1080 by 1920 pixels gives 1920.
        deviceInfo.maxImageSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        deviceInfo.maxBitmapSize = deviceInfo.maxImageSize;
        deviceInfo.resolution = metrics.widthPixels + StringDecryptor.decrypt("") + metrics.heightPixels;
        // ANDROID_ID serves as the device, client and user id alike.
        deviceInfo.deviceId = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceInfo.clientId = deviceInfo.deviceId;
        deviceInfo.userId = deviceInfo.deviceId;
        deviceInfo.clientVersion = instance.getVersionName();
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        NetworkInfo network = ((ConnectivityManager) instance.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Null when there is no active network.
        deviceInfo.networkType = network != null ? network.getTypeName() : null;
    }

    // ---- tables ----

    // province -> its cities (String[]); the provinces also fill fifthStringTable
    public static Map<String, Object> getAssetMap() {
        // Loaded once. readTable gives an empty table on failure, which is kept too and leaves
        // fifthStringTable empty.
        if (provinceMap == null) {
            provinceMap = new LinkedHashMap<String, Object>(readTable(StringDecryptor.decrypt("")));
            // The province names, in the table's order, become the province wheel's items.
            fifthStringTable = provinceMap.keySet().toArray(new String[0]);
        }
        return provinceMap;
    }

    // city -> its districts, into cityMap
    public static Map<String, String[]> getSecondAssetMap() {
        // Reads only while the map is empty, so a failed or empty read is tried again on the next
        // call.
        if (cityMap.isEmpty()) {
            cityMap.putAll(readTable(StringDecryptor.decrypt("")));
        }
        return cityMap;
    }

    // Reads an asset holding a JSON object whose values are arrays of names
    private static Map<String, String[]> readTable(String assetName) {
        // The LinkedHashMap keeps the keys in the order json.keys() gives them.
        Map<String, String[]> table = new LinkedHashMap<String, String[]>();
        try {
            InputStream in = instance.getAssets().open(assetName);
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            JSONObject json = new JSONObject(new String(data));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray array = json.optJSONArray(key);
                // A key whose value is not an array gets an empty name list.
                String[] names = new String[array != null ? array.length() : 0];
                for (int i = 0; i < names.length; i++) {
                    names[i] = array.optString(i);
                }
                table.put(key, names);
            }
        } catch (Exception e) {
            // Any error is logged, and the entries read so far are returned, possibly none.
            Logger.log(StringDecryptor.decrypt(""), String.valueOf(e));
        }
        return table;
    }

    // ---- leaving ----

    public static void finishAllActivities() {
        // Loops over a copy, because finishing leads the destroy callback to remove activities
        // from the shared list.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    public static void exitApp() {
        finishAllActivities();
        // Killing the process also drops every static field here.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void exitApp(Context context) {
        // The context is not used.
        exitApp();
    }

    // Closes every screen and starts again from the launcher screen
    public static void restartToLoading(Context context) {
        finishAllActivities();
        Intent intent = new Intent(context, LoadingActivity.class);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP clears any activities
        // above an existing loading screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // Forgets the logged-in user and leaves the IM service
    public static void logout2() {
        currentUser = null;
        // A new empty settings object, not null, so the getters keep working while logged out.
        userDataConfig = new UserDataConfig();
        CacheUtil.remove(StringDecryptor.decrypt(""));
        RongIM.getInstance().disconnect();
    }
}
