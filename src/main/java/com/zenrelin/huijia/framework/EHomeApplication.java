/*
 * Application singleton that builds app-wide services when the process starts and hands them to
 * the rest of the program through getInstance(). onCreate publishes the static instance first. It
 * then opens the database, loads the private SharedPreferences, sets up the image loader and emoji
 * tables, and starts the EHomeHXSDKHelper. Last, it builds the message, forum and user-info caches
 * and passes the message cache to MessageProcessor. Most getters fill a null or empty field from
 * SharedPreferences on demand and fall back to built-in defaults when nothing is stored or parsing
 * fails, while logout and account-conflict handling clear both the in-memory fields and the stored
 * keys.
 */
package com.zenrelin.huijia.framework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.baidu.frontia.FrontiaApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.ActivityStackManager;
import com.zenrelin.huijia.activity.AlertDialogManager;
import com.zenrelin.huijia.activity.MainActivity;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.component.entity.FeedCategory;
import com.zenrelin.huijia.component.entity.User;
import com.zenrelin.huijia.component.listener.DisplayAvatarListener;
import com.zenrelin.huijia.db.InitDB;
import com.zenrelin.huijia.net.business.common.model.GuidingMessageData;
import com.zenrelin.huijia.net.business.common.model.PublicDataModel;
import com.zenrelin.huijia.net.business.community.model.CommunityNeighborsUserModel;
import com.zenrelin.huijia.third.huanxin.EHomeHXSDKHelper;
import com.zenrelin.huijia.util.Constants;
import com.zenrelin.huijia.util.DeviceUtil;
import com.zenrelin.huijia.util.LogUtil;
import com.zenrelin.huijia.util.SdcardManager;
import com.zenrelin.huijia.view.community.UserInfoCache;
import com.zenrelin.huijia.view.forum.component.ForumCache;
import com.zenrelin.huijia.view.forum.component.ForumViewUtils;
import com.zenrelin.huijia.view.message.MessageCache;
import com.zenrelin.huijia.view.message.MessageProcessor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class EHomeApplication extends FrontiaApplication {

    /**
     * Starts as an empty User. getNewUser swaps in the stored JSON copy while user_id is empty or
     * "0", and clearUser sets it to null to force that reload on the next read.
     */
    private User newUser = new User();

    /**
     * One BitmapUtils shared by every caller. It is built in initImageLoader during onCreate, so
     * the getBitmapUtils overloads depend on onCreate having run.
     */
    private BitmapUtils bitmapUtils;
    private SharedPreferences sharedPreferences;
    /**
     * Location values start as "0", "0" and "" and change only through their setters; nothing in
     * this class writes them to storage.
     */
    private String locationLatitude = "0";
    private String locationLongitude = "0";
    private String locationCity = "";

    /**
     * When one of these is empty, its getter reads SharedPreferences again on every call until a
     * stored or set value makes it non-empty.
     */
    private String localCommunityId = "";
    private String localCommunityName = "";
    private String localCity = "";

    /**
     * Assigned at the start of onCreate; getInstance returns null before that point.
     */
    private static EHomeApplication eHomeApplication;
    private String username;
    private String password;
    private String uuid;
    private String neighborShareTextTitle;
    private String neighborShareTextContent;
    private String invitationShareTextTitle;
    private String invitationShareTextContent;
    private String activeShareTextTitle;
    private String activeShareTextContent;
    private String dynamicShareTextTitle;
    private String dynamicShareTextContent;
    private String galleryShareTextContent;
    private String galleryShareTextTitle;
    private String appVersionName;
    /**
     * Public static lookup tables filled by initEmojData; they stay null until onCreate has run.
     */
    public static HashMap<String, String> emojMap;
    public static HashMap<String, String> emojMapValue;
    /**
     * Filled by parsePublicData from the stored public-data JSON; null means it has not been
     * parsed yet or parsing stopped before reaching it.
     */
    private List<String> hobbies;
    private List<String> skills;
    private List<FeedCategory> dynamicCategory;
    private String managerName;

    private DisplayAvatarListener displayAvatarListener;

    private EHomeHXSDKHelper hxSDKHelper;

    /**
     * Created in initBusinessCache. The setters can replace these caches, and logOut
     * re-initialises the message and user-info caches in place.
     */
    private MessageCache mMessageCache = null;

    private ForumCache mForumCache = null;

    private UserInfoCache mUserInfoCache = null;

    /**
     * Computed once by initAppCache; getIMEI and getHardwareSymbol then serve them from memory
     * unless they are empty.
     */
    private String imei;
    private String hardwareSymbol;
    /**
     * Public and never assigned in this class, so they stay null unless other code sets them.
     */
    public  Integer screenWidth;
    public  Integer screenHeight;

    /**
     * Public fields that other code writes directly; they start as empty strings.
     */
    public String customSelectCity = "";
    public String customSelectCommunityID = "";

    @Override
    public void onCreate() {
        // The base application's own setup runs first, before any of this class's initialisation.
        super.onCreate();
        // Published before any init step so that code reached from InitDB, the SDK helper or
        // MessageProcessor can already call getInstance().
        eHomeApplication = this;
        try {
            // Any database init exception is swallowed, so startup continues even if the database
            // could not be prepared.
            InitDB.init(this);
        } catch (Exception e) {

        }
        
        // Must be loaded before the developmentHost5 lookup below and before any getter that reads
        // stored values.
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // prepare runs before initImageLoader, which asks SdcardManager for the cache directory.
        SdcardManager.prepare();
        initImageLoader();
        initEmojData();

        hxSDKHelper = new EHomeHXSDKHelper();
        hxSDKHelper.onInit(this);

        //开发环境
        if (sharedPreferences.getString("developmentHost5", null) != null){
            // A stored host replaces Constants.HOST_TEST for this process; when the key is absent,
            // the constant keeps the value it already had.
            Constants.HOST_TEST = sharedPreferences.getString("developmentHost5", null);
        }

        // initBusinessCache must run before initDataFromServer, because the message cache it
        // creates is what gets handed to MessageProcessor; in the other order that call would
        // receive null.
        initAppCache();
        initBusinessCache();
        initDataFromServer();
    }

    public EHomeHXSDKHelper getHxsdkHelper() {
        return hxSDKHelper;
    }

    /**
     * Appends image-resize query parameters to an image URL. For example, ("a.jpg", 100, 200)
     * gives "a.jpg?imageView2/2/w/100/h/200/interlace/1". The suffix starts with "?", so the URL
     * is expected to carry no query string of its own.
     */
    public static String getQiniuUrl(String url, int width, int height) {
        return url + "?imageView2/2/w/" + width + "/h/" + height + "/interlace/1";
    }

    public static EHomeApplication getInstance() {
        return eHomeApplication;
    }

    /**
     * Created on first request and reused for every later call.
     */
    public DisplayAvatarListener getDisplayAvatarListener() {
        if (displayAvatarListener == null) {
            displayAvatarListener = new DisplayAvatarListener(this, 360);
        }
        return displayAvatarListener;
    }


    /**
     * Sets the global bitmap cache on the SD-card cache directory with disk and memory caching and
     * MD5-hashed file names. Decoding uses RGB_565, which takes 2 bytes per pixel instead of 4,
     * and the decode size is capped at the screen size.
     */
    private void initImageLoader() {
        String cacheDir = SdcardManager.getCacheDirectory(this).getAbsolutePath();
        BitmapGlobalConfig globalConfig = BitmapGlobalConfig.getInstance(this, cacheDir);
        globalConfig.setDiskCacheEnabled(true);
        globalConfig.setMemoryCacheEnabled(true);
        globalConfig.setFileNameGenerator(new MD5FileNameGenerator());

        BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
        defaultDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        defaultDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this));

        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultDisplayConfig(defaultDisplayConfig);
    }

    /**
     * Every overload rewrites the loading and failure placeholders on the one shared BitmapUtils.
     * A display started after some other caller's overload therefore shows that caller's
     * placeholder, not the image this overload set.
     */
    public BitmapUtils getBitmapUtils() {
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_img_small);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_small);
        return bitmapUtils;
    }

    public BitmapUtils getBitmapUtils(int resId) {
        bitmapUtils.configDefaultLoadingImage(resId);
        bitmapUtils.configDefaultLoadFailedImage(resId);
        return bitmapUtils;
    }

    public BitmapUtils getBitmapUtils(Bitmap resIdBitmap) {
        bitmapUtils.configDefaultLoadingImage(resIdBitmap);
        bitmapUtils.configDefaultLoadFailedImage(resIdBitmap);
        return bitmapUtils;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Reloads from the "userJsonNew5" JSON when the cached user is null or has an empty or "0"
     * user_id. If nothing is stored, a fresh empty User is kept, so callers never receive null.
     */
    public User getNewUser() {
        if (newUser == null || TextUtils.isEmpty(newUser.user_id) || "0".equals(newUser.user_id)) {
            String userJson = sharedPreferences.getString("userJsonNew5", null);
            if (!TextUtils.isEmpty(userJson)) {
                newUser = JSON.parseObject(userJson, User.class);
            }
        }
        if (newUser == null) {
            newUser = new User();
        }
        return newUser;
    }

    /**
     * Only drops the in-memory copy. The next getNewUser reparses the stored JSON unless that key
     * has also been removed.
     */
    public void clearUser() {
        newUser = null;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    /**
     * Clears memory only. The next getUsername or getPassword reads the stored keys again unless
     * they were removed, as clearShareReferencesInfo does.
     */
    public void clearUsernameAndPassword(){
        username = null;
        password = null;
    }

    public void clearPassword(){
        password = null;
    }

    /**
     * While username is null, every call reads "username5" again; if the key is absent the result
     * stays null.
     */
    public String getUsername() {
        if (username == null){
           username = sharedPreferences.getString("username5", null);
        }
        return username;
    }

    /**
     * Same lazy pattern as getUsername, using the "password5" key.
     */
    public String getPassword() {
        if (password == null){
        password = sharedPreferences.getString("password5", null);
        }
        return password;
    }

    /**
     * Takes guiding_message from the stored public-data JSON. A parse failure, a missing object or
     * an empty choice_community replaces the whole object with four built-in texts, so partly
     * filled server data is never mixed with the defaults.
     */
    public GuidingMessageData getCommunityUserInfoGuidingMsgList() {
        GuidingMessageData guidingMessageData = null;
        String publicDataJson = getInstance().getSharedPreferences().getString("publicDataJson5", null);
        if (publicDataJson != null) {
            try {
                PublicDataModel publicDataModel = JSON.parseObject(publicDataJson, PublicDataModel.class);
                guidingMessageData = publicDataModel.guiding_message;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (guidingMessageData == null || TextUtils.isEmpty(guidingMessageData.choice_community)){
             guidingMessageData = new GuidingMessageData();
             guidingMessageData.verify_community = "社区里有许多好玩的活动，完成住户认证立刻参加活动";
             guidingMessageData.choice_community =  "请选择你居住的小区";
             guidingMessageData.finish_userinfo = "完善个人信息，赚积分，换大礼";
             guidingMessageData.set_psw = "为了保护你的账户安全，请设置密码";
        }
        return guidingMessageData;
    }

    /**
     * Reads the package info on every call and returns "0.0.0" if the lookup fails.
     * getAppVersionName caches the value instead and gives null on failure.
     */
    public String getVersion() {
        String version = "0.0.0";
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getPackageCode() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public String getDevice() {
        String device = Build.MODEL;
        return device;
    }

    /**
     * Tries three sources in order: the telephony device id if it is non-empty and not all '0';
     * otherwise the Wi-Fi MAC with colons removed; otherwise a random 32-hex-digit UUID. For
     * example, "000000000000000" fails check, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". The
     * UUID fallback is new on every call, so it is not stable across calls.
     */
    public String getPhoneIMEI() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = tm.getDeviceId();
        boolean isImei = check(device_id);
        if (!TextUtils.isEmpty(device_id) && isImei) {
            return device_id;
        }
        if (TextUtils.isEmpty(device_id) || !isImei) {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null && info.getMacAddress() != null) {
                    device_id = info.getMacAddress().replaceAll(":", "");
                    return device_id;
                }
            }
        }
        if (TextUtils.isEmpty(device_id) || !isImei) {
            device_id = UUID.randomUUID().toString().replaceAll("-", "");
        }
        return device_id;
    }
    /**
     * 检查字符串是否不为空并且不全是0
     */
    private boolean check(String check) {
        // Returns true at the first character that is not '0'. For example, "0001" returns true at
        // index 3, while "0000" runs the loop to the end and returns false.
        if (!TextUtils.isEmpty(check)) {
            for (int i = 0; i < check.length(); i++) {
                char checkTemp = check.charAt(i);
                if (checkTemp != '0') {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Generated once per process and kept only in memory, so it changes after every restart.
     */
    public String getUUID() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * 获取当前手机自身在局域网中的ip地址
     */

    public String getPhoneIp() {
        // Returns the first non-loopback IPv4 address in interface enumeration order. It returns
        // "" when there is none or when the enumeration throws.
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {

        }
        return "";
    }

    /**
     * Drops the in-memory user and credentials, then removes the stored keys with a synchronous
     * commit. After this, getNewUser finds no JSON and returns an empty User, and getUsername
     * returns null.
     */
    public void clearShareReferencesInfo() {
        getInstance().clearUser();
        getInstance().clearUsernameAndPassword();
        getInstance().getSharedPreferences().edit().remove("username5").remove("password5").remove("userJsonNew5").remove("hasPassword5").commit();
    }

    /**
     * Shows the verify icon only when verify_type is "7"; any other value, including null, hides
     * it with GONE so a reused ImageView loses an earlier icon.
     */
    public void setVerifyIcon(CommunityNeighborsUserModel user, ImageView ivAuthen) {
        if ("7".equals(user.verify_type)) {
            ivAuthen.setImageResource(R.drawable.verify_icon);
            ivAuthen.setVisibility(View.VISIBLE);
        } else {
            ivAuthen.setVisibility(View.GONE);
        }
    }


    /**
     * Cached after the first successful lookup; after a failed lookup it stays null and the lookup
     * is retried on the next call.
     */
    public String getAppVersionName() {
        if (appVersionName == null) {
            try {
                appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appVersionName;
    }

    /**
     * Reads every share text, hobbies, skills and the manager name from the stored public-data
     * JSON inside one try block. A missing key stops the parse at that point: fields set earlier
     * keep their values and later ones stay null. For example, with no "share_activity" object,
     * the neighbor and invitation texts are set but the activity, dynamic and gallery texts,
     * hobbies, skills and manager name are not. Nothing happens when no JSON is stored.
     */
    public void parsePublicData()  {
        try {
            String publicDataJson = sharedPreferences.getString("publicDataJson5", null);
            if (publicDataJson != null) {
                JSONObject publicDataJsonObject = new JSONObject(publicDataJson);
                JSONObject neighborJsonObject = publicDataJsonObject.getJSONObject("share_neighbor");
                neighborShareTextTitle = neighborJsonObject.getString("title");
                neighborShareTextContent = neighborJsonObject.getString("message");

                JSONObject invitationJsonObject = publicDataJsonObject.getJSONObject("share_invitation");
                invitationShareTextTitle = invitationJsonObject.getString("title");
                invitationShareTextContent = invitationJsonObject.getString("message");

                JSONObject activeJsonObject = publicDataJsonObject.getJSONObject("share_activity");
                activeShareTextTitle = activeJsonObject.getString("title");
                activeShareTextContent = activeJsonObject.getString("message");

                JSONObject dynamicJsonObject = publicDataJsonObject.getJSONObject("share_linlinbang");
                dynamicShareTextTitle = dynamicJsonObject.getString("title");
                dynamicShareTextContent = dynamicJsonObject.getString("message");

                JSONObject galleryJsonObject = publicDataJsonObject.getJSONObject("share_activityphote");
                galleryShareTextTitle = galleryJsonObject.getString("title");
                galleryShareTextContent = galleryJsonObject.getString("message");

                hobbies = JSON.parseArray(publicDataJsonObject.getString("hobbies"), String.class);
                skills = JSON.parseArray(publicDataJsonObject.getString("signature"), String.class);
                managerName = publicDataJsonObject.getString("jiajia_name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each of these getters calls parsePublicData while its field is null, so a missing key
     * triggers a full reparse on every call. It then returns the parsed value or a built-in
     * fallback; fallbacks with %s placeholders expect String.format arguments from the caller.
     */
    public String getNeighborShareTextTitle() {
        if (neighborShareTextTitle == null)  {
            parsePublicData();
        }
        return neighborShareTextTitle == null ? "世界那么大，远亲还是不如近邻吧" : neighborShareTextTitle;
    }


    public String getNeighborShareTextContent() {
        if (neighborShareTextContent == null) {
            parsePublicData();
        }
        return neighborShareTextContent == null ? "中国好邻居%s邀请你加入咱们的社区%s。" : neighborShareTextContent;
    }

    public String getActiveShareTextContent() {
        if (activeShareTextContent == null) {
            parsePublicData();
        }
        return activeShareTextContent == null ? "hey小伙伴～ %s喊你下楼参加活动了，快点来哟！" : activeShareTextContent;
    }

    /**
     * Always returns this fixed template and never looks at the stored public data.
     */
    public String getPurchasesShareTextContent(){
        return  "hey小伙伴～ %s发现了一个不错的团购，快来看看吧~";
    }


    public String getActiveShareTextTitle() {
        if (activeShareTextTitle == null) {
            parsePublicData();
        }
        return activeShareTextTitle == null ? "【回家么】%s" : activeShareTextTitle;
    }

    public String getInvitationShareTextContent() {
        if (invitationShareTextContent == null) {
            parsePublicData();
        }
        return invitationShareTextContent == null ? "%s让你赶快回%s，麻溜的开门邀请码:%s。" : invitationShareTextContent;
    }

    public String getInvitationShareTextTitle() {
        if (invitationShareTextTitle == null) {
            parsePublicData();
        }
        return invitationShareTextTitle == null ? "不管世界有多大，我在这等你回家" : invitationShareTextTitle;
    }

    public String getDynamicShareTextContent() {
        if (dynamicShareTextContent == null) {
            parsePublicData();
        }
        return dynamicShareTextContent == null ? "我发布了新的照片" : dynamicShareTextContent;
    }

    public String getDynamicShareTextTitle() {
        if (dynamicShareTextTitle == null) {
            parsePublicData();
        }
        return dynamicShareTextTitle == null ? "【回家么】一起玩，一起吃，一起学" : dynamicShareTextTitle;
    }

    public String getGalleryShareTextContent() {
        if (galleryShareTextContent == null) {
            parsePublicData();
        }
        return galleryShareTextContent == null ? "我发布的活动图片，快来点赞" : galleryShareTextContent;
    }

    public String getGalleryShareTextTitle() {
        if (galleryShareTextTitle == null) {
            parsePublicData();
        }
        return galleryShareTextTitle == null ? "【回家么】%s" : galleryShareTextTitle;
    }

    /**
     * Returns a new empty list when nothing was parsed, so callers never receive null; changes to
     * that empty list are not kept.
     */
    public List<String> getHobbies() {
        if (hobbies == null) {
            parsePublicData();
        }
        return hobbies == null ? new ArrayList<String>() : hobbies;
    }

    public List<String> getSkills() {
        if (skills == null) {
            parsePublicData();
        }
        return skills == null ? new ArrayList<String>() : skills;
    }

    /**
     * Falls back to a built-in name when the stored data has no "jiajia_name".
     */
    public String getManagerName() {
        if (managerName == null) {
            parsePublicData();
        }
        return managerName == null ? "依依姐姐" : managerName;
    }

    // 未登录: 1， 待验证: 2， 已验证: 3
    public int getUserLoginStatus() {
        // getNewUser never returns null, so only an empty user_id gives 1. After that, an
        // is_verify of "0" gives 2, and any other value, null included, gives 3.
        if (getNewUser() == null || TextUtils.isEmpty(getNewUser().user_id)) {
            return 1;
        } else {
            if ("0".equals(getNewUser().is_verify)) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * Passes the current user's verify_type to ForumViewUtils.isUserTalent, which decides the
     * result.
     */
    public boolean getUserIsTalent() {
        String verify_type = "";
        if (getNewUser() != null) {
            verify_type = getNewUser().verify_type;
        }
        return ForumViewUtils.isUserTalent(verify_type);
    }

    /**
     * Parsed once from "dynamicCategory5" and cached. If nothing is stored or parsing fails, a
     * list of seven default categories with empty second values is cached instead. The list
     * returned is the cached instance itself, so changes to it last for the whole process.
     */
    public List<FeedCategory> getDynamicCategory() {
        if (dynamicCategory == null) {
            try {
                String categoryJson = sharedPreferences.getString("dynamicCategory5", null);
                if (categoryJson != null) {
                    dynamicCategory = JSON.parseArray(categoryJson, FeedCategory.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dynamicCategory == null) {
            dynamicCategory = new ArrayList<>();
            dynamicCategory.add(new FeedCategory("邻里互助", ""));
            dynamicCategory.add(new FeedCategory("美食分享", ""));
            dynamicCategory.add(new FeedCategory("活动图片", ""));
            dynamicCategory.add(new FeedCategory("图书共享", ""));
            dynamicCategory.add(new FeedCategory("社区安全", ""));
            dynamicCategory.add(new FeedCategory("跳蚤市场", ""));
            dynamicCategory.add(new FeedCategory("其他", ""));
        }
        return dynamicCategory;
    }

    /**
     * Fills two maps that are exact inverses: tag text to code in emojMap and code back to tag in
     * emojMapValue, 60 entries each. An entry added to one map needs its mirror in the other, or
     * conversion works in one direction only.
     */
    private void initEmojData() {
        emojMap = new HashMap<String, String>();
        emojMap.put("[微笑]", "f001");
        emojMap.put("[憋嘴]", "f002");
        emojMap.put("[色]", "f003");
        emojMap.put("[发呆]", "f004");
        emojMap.put("[得意]", "f005");
        emojMap.put("[流泪]", "f006");
        emojMap.put("[害羞]", "f007");
        emojMap.put("[闭嘴]", "f008");
        emojMap.put("[睡]", "f009");
        emojMap.put("[大哭]", "f010");
        emojMap.put("[尴尬]", "f011");
        emojMap.put("[发怒]", "f012");
        emojMap.put("[调皮]", "f013");
        emojMap.put("[呲牙]", "f014");
        emojMap.put("[惊讶]", "f015");
        emojMap.put("[难过]", "f016");
        emojMap.put("[酷]", "f017");
        emojMap.put("[冷汗]", "f018");
        emojMap.put("[抓狂]", "f019");
        emojMap.put("[吐]", "f020");
        emojMap.put("[偷笑]", "f021");
        emojMap.put("[愉快]", "f022");
        emojMap.put("[白眼]", "f023");
        emojMap.put("[傲慢]", "f024");
        emojMap.put("[饥饿]", "f025");
        emojMap.put("[困]", "f026");
        emojMap.put("[惊恐]", "f027");
        emojMap.put("[流汗]", "f028");
        emojMap.put("[憨笑]", "f029");
        emojMap.put("[悠闲]", "f030");
        emojMap.put("[奋斗]", "f031");
        emojMap.put("[咒骂]", "f032");
        emojMap.put("[疑问]", "f033");
        emojMap.put("[嘘]", "f034");
        emojMap.put("[晕]", "f035");
        emojMap.put("[疯了]", "f036");
        emojMap.put("[衰]", "f037");
        emojMap.put("[骷髅]", "f038");
        emojMap.put("[敲打]", "f039");
        emojMap.put("[再见]", "f040");
        emojMap.put("[擦汗]", "f041");
        emojMap.put("[抠鼻]", "f042");
        emojMap.put("[鼓掌]", "f043");
        emojMap.put("[糗大了]", "f044");
        emojMap.put("[坏笑]", "f045");
        emojMap.put("[左哼哼]", "f046");
        emojMap.put("[右哼哼]", "f047");
        emojMap.put("[哈欠]", "f048");
        emojMap.put("[鄙视]", "f049");
        emojMap.put("[委屈]", "f050");
        emojMap.put("[快哭了]", "f051");
        emojMap.put("[阴险]", "f052");
        emojMap.put("[亲亲]", "f053");
        emojMap.put("[吓]", "f054");
        emojMap.put("[可怜]", "f055");
        emojMap.put("[菜刀]", "f056");
        emojMap.put("[西瓜]", "f057");
        emojMap.put("[啤酒]", "f058");
        emojMap.put("[篮球]", "f059");
        emojMap.put("[乒乓]", "f060");

        emojMapValue = new HashMap<String, String>();
        emojMapValue.put("f001", "[微笑]");
        emojMapValue.put("f002", "[憋嘴]");
        emojMapValue.put("f003", "[色]");
        emojMapValue.put("f004", "[发呆]");
        emojMapValue.put("f005", "[得意]");
        emojMapValue.put("f006", "[流泪]");
        emojMapValue.put("f007", "[害羞]");
        emojMapValue.put("f008", "[闭嘴]");
        emojMapValue.put("f009", "[睡]");
        emojMapValue.put("f010", "[大哭]");
        emojMapValue.put("f011", "[尴尬]");
        emojMapValue.put("f012", "[发怒]");
        emojMapValue.put("f013", "[调皮]");
        emojMapValue.put("f014", "[呲牙]");
        emojMapValue.put("f015", "[惊讶]");
        emojMapValue.put("f016", "[难过]");
        emojMapValue.put("f017", "[酷]");
        emojMapValue.put("f018", "[冷汗]");
        emojMapValue.put("f019", "[抓狂]");
        emojMapValue.put("f020", "[吐]");
        emojMapValue.put("f021", "[偷笑]");
        emojMapValue.put("f022", "[愉快]");
        emojMapValue.put("f023", "[白眼]");
        emojMapValue.put("f024", "[傲慢]");
        emojMapValue.put("f025", "[饥饿]");
        emojMapValue.put("f026", "[困]");
        emojMapValue.put("f027", "[惊恐]");
        emojMapValue.put("f028", "[流汗]");
        emojMapValue.put("f029", "[憨笑]");
        emojMapValue.put("f030", "[悠闲]");
        emojMapValue.put("f031", "[奋斗]");
        emojMapValue.put("f032", "[咒骂]");
        emojMapValue.put("f033", "[疑问]");
        emojMapValue.put("f034", "[嘘]");
        emojMapValue.put("f035", "[晕]");
        emojMapValue.put("f036", "[疯了]");
        emojMapValue.put("f037", "[衰]");
        emojMapValue.put("f038", "[骷髅]");
        emojMapValue.put("f039", "[敲打]");
        emojMapValue.put("f040", "[再见]");
        emojMapValue.put("f041", "[擦汗]");
        emojMapValue.put("f042", "[抠鼻]");
        emojMapValue.put("f043", "[鼓掌]");
        emojMapValue.put("f044", "[糗大了]");
        emojMapValue.put("f045", "[坏笑]");
        emojMapValue.put("f046", "[左哼哼]");
        emojMapValue.put("f047", "[右哼哼]");
        emojMapValue.put("f048", "[哈欠]");
        emojMapValue.put("f049", "[鄙视]");
        emojMapValue.put("f050", "[委屈]");
        emojMapValue.put("f051", "[快哭了]");
        emojMapValue.put("f052", "[阴险]");
        emojMapValue.put("f053", "[亲亲]");
        emojMapValue.put("f054", "[吓]");
        emojMapValue.put("f055", "[可怜]");
        emojMapValue.put("f056", "[菜刀]");
        emojMapValue.put("f057", "[西瓜]");
        emojMapValue.put("f058", "[啤酒]");
        emojMapValue.put("f059", "[篮球]");
        emojMapValue.put("f060", "[乒乓]");
    }


    /**
     * getIMEI runs first, so getHardwareSymbol reuses the cached imei rather than querying
     * DeviceUtil again.
     */
    private void initAppCache(){
        imei = getIMEI();
        hardwareSymbol = getHardwareSymbol();
    }

    /**
     * Fresh caches for each process; logOut later resets the message and user-info caches through
     * init().
     */
    private void initBusinessCache(){
        mMessageCache = new MessageCache();
        mForumCache = new ForumCache();
        mUserInfoCache = new UserInfoCache();
    }

    /**
     * Passes the message cache built just before to MessageProcessor to fill.
     */
    private void initDataFromServer(){
        MessageProcessor.getInstance().processData(mMessageCache);
    }

    public MessageCache getMessageCache(){
        return mMessageCache;
    }

    public  void setMessageCache(MessageCache cache){
        mMessageCache = cache;
    }

    public ForumCache getForumCache(){
        return mForumCache;
    }

    public  void setForumCache(ForumCache cache){
        mForumCache = cache;
    }

    public UserInfoCache getUserInfoCache(){
        return  mUserInfoCache;
    }

    public  void setUserInfoCache(UserInfoCache cache){
        mUserInfoCache = cache;
    }


    /**
     * Built as imei + "_" + MAC address on first use and cached; it is rebuilt only while it is
     * empty.
     */
    public String getHardwareSymbol(){
        if(TextUtils.isEmpty(hardwareSymbol)){
              hardwareSymbol = getIMEI() + "_" + DeviceUtil.getMacaddress(EHomeApplication.this);
        }
        return hardwareSymbol;
    }

    /**
     * Resets the message and user-info caches, logs out of the chat SDK helper, then clears the
     * stored credentials and user through clearShareReferencesInfo.
     */
    public void logOut(){
        if(getInstance().getMessageCache() != null){
            getInstance().getMessageCache().init();
        }
        if(getInstance().getUserInfoCache() != null){
            getInstance().getUserInfoCache().init();
        }
        EHomeHXSDKHelper.getInstance().logout(null);
        getInstance().clearShareReferencesInfo();
    }



    /**
     * Stops a second conflict dialog from opening while one is showing. Only the confirm button
     * clears it; cancelling leaves it set, so later calls return early.
     */
    boolean isConflictShowed = false;
    /**
     * Acts only on the main looper and only while no conflict dialog is up; calls from any other
     * thread are ignored. The top activity is cast to BaseActivity, and nothing happens when the
     * stack is empty.
     */
    public void userConflict(final String conflictStr){
        if(Looper.myLooper() != Looper.getMainLooper()){
            return;
        }
        if(isConflictShowed){
            return;
        }
        BaseActivity currentActivity = (BaseActivity) ActivityStackManager.getInstance().currentActivity();
        if(currentActivity == null) {
            return;
        }

        // isDestroyed is checked only on API 17 and above, where it exists; older devices rely on
        // isFinishing alone.
        if (!(Build.VERSION.SDK_INT >= 17 ? currentActivity.isDestroyed() : false) && !currentActivity.isFinishing()) {
            isConflictShowed = true;
            //弹出框
            AlertDialogManager.getInstance().showTipDialog(currentActivity, getString(R.string.tips), conflictStr, new AlertDialogManager.AlertDialogListener() {
                @Override
                public void onClickConfirm() {
                    // Clears the flag, logs out, then reopens MainActivity with CLEAR_TOP so the
                    // activities above it are closed, passing ENTRY_KEY_USER_CONFLICT=1 so
                    // MainActivity can tell why it was opened.
                    isConflictShowed = false;
                    EHomeApplication.getInstance().logOut();
                    Intent intent = new Intent(EHomeApplication.getInstance(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("ENTRY_KEY_USER_CONFLICT", 1);
                    // Starts from whatever activity is on top when the button is tapped, which may
                    // differ from the one that showed the dialog.
                    ActivityStackManager.getInstance().currentActivity().startActivity(intent);
                }

                @Override
                public void onClickCancel() {

                }

            }, false);
        }
    }


    /**
     * Reads "communityId5" while the cached value is empty; a missing key gives "", which keeps
     * triggering rereads.
     */
    public String getLocalCommunityId(){
        if(TextUtils.isEmpty(localCommunityId)){
            localCommunityId = sharedPreferences.getString("communityId5", "");
        }
        return localCommunityId;
    }
    public String getLocalCommunityName(){
        if(TextUtils.isEmpty(localCommunityName)){
            localCommunityName = sharedPreferences.getString("communityName5", "");
        }
        return localCommunityName;
    }
    /**
     * The setters update memory only; the stored keys are left unchanged, so after a restart the
     * getters return the stored values again.
     */
    public void setLocalCommunityId(String communityId){
        localCommunityId = communityId;
    }
    public void setLocalCommunityName(String communityName){
          localCommunityName = communityName;
    }

    /**
     * Nulls both fields and removes the stored keys. apply updates the in-memory preference map at
     * once, so the next getter reads "" straight away.
     */
    public void clearLocalCommunity(){
        localCommunityId = null;
        localCommunityName = null;
        sharedPreferences.edit().remove("communityId5").remove("communityName5").apply();
    }
    /**
     * Defaults to "上海" when no city is stored; the setter-less field is only ever filled from
     * storage.
     */
    public String getLocalCity(){
        if(TextUtils.isEmpty(localCity)){
         localCity =  sharedPreferences.getString("city5","上海");
        }
        return localCity;
    }

    /**
     * Returns the path of the "hj.db" database, or "" if the lookup throws, and logs the result
     * either way.
     */
    public String getDBPath(){
        String path = "";
        try{
               path = getDatabasePath("hj.db").getPath();
        }catch (Exception e){
        }
        LogUtil.log("DB path=" + path);
        return  path;
    }

    /**
     * Asks DeviceUtil only while the cached value is empty, so a device that yields an empty id is
     * queried on every call.
     */
    public String getIMEI(){
        if(TextUtils.isEmpty(imei)){
            imei = DeviceUtil.getImei(this);
        }
        return imei;
    }


}
