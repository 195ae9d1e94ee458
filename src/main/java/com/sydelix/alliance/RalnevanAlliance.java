/*
 * Routes a game's login, logout, quit, lifecycle and menubar calls to one channel utility class
 * chosen at runtime by a string key. A key-to-class-name table is built once, and each channel
 * dispatch loads the class by name, calls its public static getInstance(), then invokes a named
 * method by reflection; reflection failures are caught and logged instead of thrown. The singleton
 * keeps the current key in mChannelName, which onCreate or executeLogin sets and every later
 * dispatch reads, so one of them has to run first. Listeners passed in are stored so they can be
 * read back through the getters.
 */
package com.sydelix.alliance;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.RalnevanResource;
import com.sydelix.alliance.utils.Utils;

import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Set;

/**
 * Core class of the alliance SDK; dispatches lifecycle and login calls to the channel utility class via reflection.
 */
public class RalnevanAlliance
{	
	private static  final String TAG = "RalnevanAlliance";
    /**
     * Written by execute() and setCurrentActivity(); this class itself only hands it back through
     * getCurrentActivity().
     */
    private Activity mCurrentActivity;
    /**
     * execute() starts its Intent with this code, so the result comes back to the calling
     * activity's onActivityResult with requestCode 1.
     */
    public static final int ALLIANCE_REQUEST_CODE = 0x01;
    public static final int ALLIANCE_COIN_HIST_REFRESH_CODE = 0x09;
    /**
     * Public static and overwritten on every execute() call, so all readers see only the values
     * from the latest call.
     */
    public static String COOKIE_DOMAIN;
    public static String USER_AGENT;

    /**
     * Created lazily by getInstance(); the private constructor keeps it the only instance.
     */
    private static RalnevanAlliance mAllianceBase = null;

    /**
     * Starts as "non_naked", which has no map entry and is skipped by onCreate and onResume. Every
     * dispatch method compares it with equals(), so it has to be non-null.
     */
    private String mChannelName = "non_naked";
    
    private RalnevanAllianceSwitchAccountListener ralnevanAllianceSwitchAccountListener;
    private RalnevanAllianceLogoutCompleteListener ralnevanAllianceLogoutListener;
    private RalnevanAllianceQuitCompleteListener ralnevanAllianceQuitCompleteListener;
    
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private Activity gameActivity;
    
    /**
     * Maps a channel key to a fully qualified class name. Keys missing from the map give null from
     * get(), and Class.forName(null) then throws a NullPointerException that the dispatchers catch
     * and log.
     */
    private HashMap<String, String> channelUtilityMap = null;
    
    
    
    /**
     * Holds the listener most recently passed to quitAlliance(), or null if quitAlliance() has not
     * run yet.
     */
    public RalnevanAllianceQuitCompleteListener getRalnevanAllianceQuitCompleteListener() {
		return ralnevanAllianceQuitCompleteListener;
	}

	/**
	 * Set only through setRalnevanAllianceLogoutListener(); null until then.
	 */
	public RalnevanAllianceLogoutCompleteListener getRalnevanAllianceLogoutCompleteListener() {
		return ralnevanAllianceLogoutListener;
	}
	
	public void setRalnevanAllianceLogoutListener(
			RalnevanAllianceLogoutCompleteListener ralnevanAllianceLogoutListener) {
		this.ralnevanAllianceLogoutListener = ralnevanAllianceLogoutListener;
	}
	
	/**
	 * Placement values 0 to 3 for showMenubar(Activity, int). They are passed to the channel class
	 * as plain ints.
	 */
	public class RalnevanAllianceMenubarType
    {
    	public static final int RalnevanMenubarPlaceLeftUpper = 0;
		public static final int RalnevanMenubarPlaceLeftLower = 1;
		public static final int RalnevanMenubarPlaceRightUpper = 2;
		public static final int RalnevanMenubarPlaceRightLower = 3;
    }
    
    /**
     * The null guard means the table is filled only once. A new channel needs an entry here, a
     * class with a public static getInstance(), and its key added to each lifecycle list that
     * should forward to it. Two keys map to the same class name, so both load the same class.
     */
    private void initUtilityMap(){
    	if(channelUtilityMap == null){
    		channelUtilityMap = new HashMap<String, String>();
    		channelUtilityMap.put("anzhi", "com.sydelix.anzhi.AnzhiUtility");
    		channelUtilityMap.put("appchina", "com.sydelix.appchina.AppChinaUtility");
    		channelUtilityMap.put("downjoy", "com.sydelix.downjoy.DownjoyUtility");
    		channelUtilityMap.put("duoku", "com.sydelix.duoku.DuokuUtility");
    		channelUtilityMap.put("newduoku", "com.sydelix.baidu.BaiduUtility");
    		channelUtilityMap.put("fgwan", "com.sydelix.fgwan.FgwanUtility");
    		channelUtilityMap.put("huawei", "com.sydelix.huawei.HuaweiUtility");
    		channelUtilityMap.put("ifox", "com.sydelix.ifox.IfoxUtility");
    		channelUtilityMap.put("lenovo", "com.sydelix.lenovo.LenovoUtility");
    		channelUtilityMap.put("menhu", "com.sydelix.menhu.MenhuUtility");
    		channelUtilityMap.put("mumayi", "com.sydelix.mumayi.MumayiUtility");
    		channelUtilityMap.put("mzw", "com.sydelix.mzw.MzwUtility");
    		channelUtilityMap.put("nine_one", "com.sydelix.nineone.NineOneUtility");
    		channelUtilityMap.put("oppo", "com.sydelix.nearme.NearMeUtility");
    		channelUtilityMap.put("paojiao", "com.sydelix.paojiao.PaojiaoUtility");
    		channelUtilityMap.put("qihu", "com.sydelix.qihoopay.QihooUtility");
    		channelUtilityMap.put("sanqiwan", "com.sydelix.sanqiwan.SanqiwanUtility");
    		channelUtilityMap.put("sina", "com.sydelix.sina.SinaUtility");
    		channelUtilityMap.put("sogou", "com.sydelix.sogou.SogouUtility");
    		channelUtilityMap.put("tencentmyapp", "com.sydelix.tencent.TencentUtility");
    		channelUtilityMap.put("uc", "com.sydelix.uc.UcUtility");
    		channelUtilityMap.put("wdj", "com.sydelix.wdj.WdjUtility");
    		channelUtilityMap.put("xiaomi", "com.sydelix.xiaomi.XiaomiUtility");
    		channelUtilityMap.put("aligame", "com.sydelix.ali.AliUtility");
    		channelUtilityMap.put("pps", "com.sydelix.pps.PpsUtility");
    		channelUtilityMap.put("ewanport", "com.sydelix.ewanport.EwanPortUtility");
    		channelUtilityMap.put("baiduduoku91", "com.sydelix.baidu.BaiduUtility");
    		channelUtilityMap.put("momo", "com.sydelix.momo.MomoUtility");
            channelUtilityMap.put("lengjing", "com.sydelix.lengjing.LengjingUtility");
    	}
    }

    private RalnevanAlliance()
    {
        // Building the map here means any instance returned by getInstance() already has its
        // table.
        AllianceMLog.w(TAG, "RalnevanAlliance_CN_Common v1.0");
        initUtilityMap();
    }

    /**
     * The first call constructs the instance and its map. Later calls return that same object.
     */
    public static RalnevanAlliance getInstance()
    {
        if (mAllianceBase == null)
            mAllianceBase = new RalnevanAlliance();

        return mAllianceBase;
    }

    public void setCurrentActivity(Activity activity)
    {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity()
    {
        return mCurrentActivity;
    }
    
    public void setGameActivity(Activity activity)
    {
    	gameActivity = activity;
    }
    
    public Activity getGameActivity()
    {
    	return gameActivity;
    }

    /**
     * Opens a URL as an activity for result and does not touch the channel key. The activity, user
     * agent and cookie domain are stored first, and resources are initialized, before the launch.
     */
    public void execute(Activity activity, String url, String user_agent, String cookie_domain)
    {
        AllianceMLog.d(TAG, "execute!");
        try{
            setCurrentActivity(activity);
            RalnevanResource.getInstance().initialize(activity);			
            USER_AGENT = user_agent;
            COOKIE_DOMAIN = cookie_domain;
            // A malformed URL throws URISyntaxException and nothing is started. An Intent that no
            // activity can handle throws ActivityNotFoundException at startActivityForResult. Both
            // are only logged; any other runtime exception reaches the caller.
            Intent mintent = Intent.parseUri(url, 0);
            if (mintent != null) {
                // success, run the URL
                AllianceMLog.d(TAG, "mintent=" + mintent);
                activity.startActivityForResult(mintent, ALLIANCE_REQUEST_CODE);
            }
        } catch (URISyntaxException myEx) {
            AllianceMLog.e(TAG, myEx.toString());
        } catch (ActivityNotFoundException myEx) {
            AllianceMLog.e(TAG, myEx.toString());
        }
    }

    public void executeLogin(Activity activity, String channelName, String redirect_url, RalnevanAllianceLoginCompleteListener loginListener)
    {
    	AllianceMLog.d(TAG, "executeLogin -- "+channelName);
        // The key becomes current before it is validated, so an unknown key is still what later
        // lifecycle and menubar calls use.
        mChannelName = channelName;

       	Set<String> set = channelUtilityMap.keySet();
		if(set.contains(channelName)){
			AllianceMLog.d(TAG, channelName + " is in channel map");
			allianceLogin(activity, channelName, redirect_url, loginListener);
		}else{
			AllianceMLog.e(TAG, "Fatal Error: not found "+channelName+" login function! Please check and try again");
			// If the key has no map entry, the activity passed in is closed and no listener is
			// called.
			activity.finish();    
		}        
    }
    
    /**
     * You can invoke this function to logout Ralnevan's platform
     * @param activity : The current game activity.
     * @return true if the channel's logout was invoked successfully
     */
    public boolean executeLogout(Activity activity)
    {
        // Stays false for every key outside this list, so the caller learns that no channel logout
        // ran.
        boolean hasImplementLogout = false;
        if (mChannelName.equals("wdj") || mChannelName.equals("downjoy") || mChannelName.equals("baiduduoku91")
                || mChannelName.equals("qihu") || mChannelName.equals("anzhi") || mChannelName.equals("lengjing")) {
            hasImplementLogout = allianceLogout(activity, mChannelName);
        } else {
            AllianceMLog.e(TAG, "Logout Error: the affcode was not right! Please check and try again");
        }
        return hasImplementLogout;
    }

    /**
     * Every channel class is loaded by name at runtime, so its public static no-arg getInstance()
     * and its public initial(Activity, String, RalnevanAllianceLoginCompleteListener) must match
     * exactly, or the call fails with an exception that is only logged; the login listener is then
     * never called from here.
     */
    private void allianceLogin(Activity activity, String channelName, String redirect_url, RalnevanAllianceLoginCompleteListener loginListener)
    {
    	try {
			// The key is known to be in the map because executeLogin checked it before calling
			// here.
			String className = channelUtilityMap.get(channelName);
			AllianceMLog.d(TAG, "login class name: "+ className);
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			// getInstance is static, so the receiver passed to invoke is ignored; passing the
			// Class object has no effect on the call.
			Object obj = getInstance_method.invoke(utility_clazz);
			Method initial_method = utility_clazz.getMethod("initial", Activity.class, String.class, RalnevanAllianceLoginCompleteListener.class);
			initial_method.invoke(obj, activity, redirect_url, loginListener);
	    	AllianceMLog.i(TAG, channelName + " executeLogin");
		} catch (Exception e) {
			AllianceMLog.e(TAG, channelName + " executeLogin "+e.toString());
			e.printStackTrace();
		}
    }

    private boolean allianceLogout(Activity activity, String channelName)
    {
    	// Starts true and becomes false on any exception, including a missing method and an
    	// exception thrown inside the channel's own logout (wrapped in InvocationTargetException).
    	boolean isRunSuccess = true;
    	String className = channelUtilityMap.get(channelName);
    	AllianceMLog.d(TAG, "logout class name: "+ className);
    	try {
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method logout_method = utility_clazz.getMethod("logout", Activity.class);
			logout_method.invoke(obj, activity);
	    	AllianceMLog.i(TAG, channelName + " executeLogout");
		} catch (Exception e) {
			AllianceMLog.e(TAG, channelName + " executeLogout "+e.toString());
			e.printStackTrace();
			isRunSuccess = false;
		} 
    	return isRunSuccess;
    }

    /**
     * func selects the channel method's signature. For example, onResume with a key from its first
     * list calls getMethod("onResume", Activity.class) and passes the activity; a key from its
     * second list calls getMethod("onResume") with no arguments. A missing method of the chosen
     * signature returns false.
     */
    private boolean allianceOnMethod(String methodName, Activity activity, boolean func, String channelName){
    	boolean hasMethod = true;
        try {
        	String className = channelUtilityMap.get(channelName);
        	AllianceMLog.d(TAG, channelName + " " + methodName + "; with activity: "+ func+"; class name: "+ className);
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method method = null;
			if(func){
				method = utility_clazz.getMethod(methodName, Activity.class);
				method.invoke(obj, activity);
			}else{
				method = utility_clazz.getMethod(methodName);
				method.invoke(obj);
			}
	    	
		} catch (Exception e) {
			AllianceMLog.e(TAG, channelName + " " + methodName + " "+ e.toString());
			e.printStackTrace();
			hasMethod = false;
		} 
        return hasMethod;
    }
    
    /**
     * Overload for activity results. The channel class must declare the method with exactly
     * (Activity, int, int, Intent); the ints are boxed by invoke and unboxed for the primitive
     * parameters.
     */
    private boolean allianceOnMethod(String methodName, Activity activity, int requestCode, int resultCode, Intent data, String channelName){
    	boolean hasMethod = true;
        try {
            String className = channelUtilityMap.get(channelName);
            AllianceMLog.d(TAG, channelName + " " + methodName + "; requestCode: "+ requestCode+"; resultCode: "+
                    resultCode + "; Intent data: "+data);
            Class<?> utility_clazz = Class.forName(className);
            Method getInstance_method = utility_clazz.getMethod("getInstance");
            Object obj = getInstance_method.invoke(utility_clazz);
            Method method = utility_clazz.getMethod(methodName, Activity.class, int.class, int.class, Intent.class);
            method.invoke(obj, activity, requestCode, resultCode, data);

        } catch (Exception e) {
            AllianceMLog.e(TAG, channelName + " " + methodName + " "+ e.toString());
            e.printStackTrace();
            hasMethod = false;
        }
        return hasMethod;
    }

	/**
	 * Overload for new Intents. Unlike the other two it returns nothing and logs only the
	 * exception text, with no stack trace.
	 */
	private void allianceOnMethod(String methodName, Intent intent, String channelName){
		try {
			String className = channelUtilityMap.get(channelName);
			AllianceMLog.d(TAG, channelName + " " + methodName +  "; class name: "+ className);
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method method = utility_clazz.getMethod(methodName, Intent.class);
			method.invoke(obj, intent);

		} catch (Exception e) {
			AllianceMLog.e(TAG, channelName + " " + methodName + " "+ e.toString());
		}
	}

    public void onCreate(Activity activity)
    {
        // Overwrites any key that executeLogin set earlier, so whichever of the two runs last
        // decides the channel.
        mChannelName = Utils.getChannelFromAffCode(activity);
        AllianceMLog.d(TAG, "onCreate - channel name: "+mChannelName);
        AllianceMLog.d(TAG, "Channel version: "+Utils.getChannelVersion(activity));
        // Every other key is forwarded, including keys missing from the map; those fail inside
        // allianceOnMethod and are only logged.
        if (!mChannelName.equals("") && !mChannelName.equals("non_naked")) {
            allianceOnMethod("onCreate", activity, true, mChannelName);
        }
    }

    public void onResume(Activity activity)
    {
    	AllianceMLog.d(TAG, "onResume -- channel: "+mChannelName);
        // Channels with an Activity-taking onResume are listed first, and channels with a
        // no-argument onResume second. A key in neither list gets no call.
        if (!mChannelName.equals("non_naked")) {
            if (mChannelName.equals("downjoy") || mChannelName.equals("oppo") || mChannelName.equals("uc") || mChannelName.equals("nine_one") || mChannelName.equals("qihu")
                    || mChannelName.equals("wdj") || mChannelName.equals("sogou") || mChannelName.equals("ewanport") || mChannelName.equals("lengjing") || mChannelName.equals("tencentmyapp")){
                allianceOnMethod("onResume", activity, true, mChannelName);
            } else if (mChannelName.equals("anzhi") || mChannelName.equals("menhu") || mChannelName.equals("aligame") || mChannelName.equals("huawei") || mChannelName.equals("baiduduoku91")
                    || mChannelName.equals("newduoku") || mChannelName.equals("momo")){
                allianceOnMethod("onResume", activity, false, mChannelName);
            }
        }
    }
    
    public void onNewIntent(Intent intent){
        // Only these two keys receive onNewIntent; for every other channel the Intent is dropped
        // here.
        if(mChannelName.equals("lengjing") || mChannelName.equals("tencentmyapp")){
		    allianceOnMethod("onNewIntent", intent, mChannelName);
        }
	}

    public void onPause(Activity activity)
    {
        // As in onResume, the first list forwards onPause(Activity) and the second forwards
        // onPause(). Unlisted keys, including "non_naked", fall through with no call.
        if (mChannelName.equals("oppo") || mChannelName.equals("wdj") || mChannelName.equals("lengjing")) {
            allianceOnMethod("onPause", activity, true, mChannelName);
        } else if (mChannelName.equals("nine_one") || mChannelName.equals("anzhi") || mChannelName.equals("downjoy") || mChannelName.equals("menhu")  || mChannelName.equals("tencentmyapp") || mChannelName.equals("sogou")
                 || mChannelName.equals("aligame")  || mChannelName.equals("huawei") ||mChannelName.equals("ewanport") || mChannelName.equals("baiduduoku91") || mChannelName.equals("newduoku")){
            allianceOnMethod("onPause", activity, false, mChannelName);
        }
    }

    public void onStop(Activity activity)
    {
        // Only one key uses the Activity form of onStop; three keys use the no-argument form.
        if(mChannelName.equals("lengjing")) {
            allianceOnMethod("onStop", activity, true, mChannelName);
        } else if(mChannelName.equals("baiduduoku91") || mChannelName.equals("newduoku") || mChannelName.equals("momo")){
            allianceOnMethod("onStop", activity, false, mChannelName);
        }
    }
    
    public void onRestart(Activity activity)
    {
        // Forwarded only for a single key; every other channel ignores restarts.
        if(mChannelName.equals("lengjing")){
            allianceOnMethod("onRestart", activity, true, mChannelName);
        }
    }

    public void onDestroy(Activity activity)
    {
        // The first list receives onDestroy(Activity) and the second onDestroy(). The key is not
        // cleared afterwards, so a later onCreate or executeLogin sets the next one.
        if (mChannelName.equals("uc") || mChannelName.equals("duoku") || mChannelName.equals("ewanport") || mChannelName.equals("mzw")
                || mChannelName.equals("anzhi") || mChannelName.equals("lenovo") || mChannelName.equals("lengjing") || mChannelName.equals("qihu") || mChannelName.equals("tencentmyapp")){
            allianceOnMethod("onDestroy", activity, true, mChannelName);
        } else if (mChannelName.equals("downjoy") || mChannelName.equals("nine_one") || mChannelName.equals("paojiao") || mChannelName.equals("aligame") 
                || mChannelName.equals("huawei") || mChannelName.equals("sanqiwan") || mChannelName.equals("baiduduoku91") || mChannelName.equals("newduoku") || mChannelName.equals("menhu")) {
            allianceOnMethod("onDestroy", activity, false, mChannelName);
        } 
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
    	AllianceMLog.d(TAG, "onActivityResult -- channel: "+mChannelName);
        // Results are forwarded to only one channel, and requestCode is not filtered, so results
        // for ALLIANCE_REQUEST_CODE are passed along like any other.
        if(mChannelName.equals("lengjing")){
            allianceOnMethod("onActivityResult", activity, requestCode, resultCode, data, mChannelName);
        }
    }

	/**
     * You can invoke this function to end up the Alliance.
     * @param activity : It is current game activity.
     * @return
     * 		true if the channel's quit was invoked successfully;
     * 		otherwise you should  handle by yourselves 
     */
    public boolean quitAlliance(Activity activity, RalnevanAllianceQuitCompleteListener ralnevanAllianceQuitCompleteListener){
		AllianceMLog.d(TAG, "quit -- channel: "+mChannelName);
		boolean hasQuit = false;
		// Stored before dispatch, including for channels without quit, so the channel's quit can
		// read it through getRalnevanAllianceQuitCompleteListener().
		this.ralnevanAllianceQuitCompleteListener = ralnevanAllianceQuitCompleteListener;
		// Only these keys forward quit(Activity). For any other key, or when reflection fails,
		// false is returned and the caller has to finish the quit itself.
		if(mChannelName.equals("lengjing") || mChannelName.equals("nine_one") || mChannelName.equals("qihu") ||
				mChannelName.equals("sogou") || mChannelName.equals("uc")){
			hasQuit =  allianceOnMethod("quit", activity, true, mChannelName);
		}
		return hasQuit;
	}
    
    public RalnevanAllianceSwitchAccountListener getRalnevanAllianceSwitchAccountListener()
	{
		return ralnevanAllianceSwitchAccountListener;
	}

	public void setRalnevanAllianceSwitchAccountListener(
			RalnevanAllianceSwitchAccountListener ralnevanAllianceSwitchAccountListener) 
	{
		this.ralnevanAllianceSwitchAccountListener = ralnevanAllianceSwitchAccountListener;
	}

	/**
	 * user contral alliance menubar
	 * 
	 */
	public boolean hasMenubar()
    {
    	// Defaults to false, so an unmapped key, a missing hasMenubar method or a failing call all
    	// report no menubar.
    	boolean hasMenubar = false;
    	String className = channelUtilityMap.get(mChannelName);
    	AllianceMLog.d(TAG, "hasMenubar class name: "+ className);
    	try {
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method hasmenubar_method = utility_clazz.getMethod("hasMenubar");
			// invoke returns an Object; the cast and unboxing assume the channel method returns
			// boolean, and any exception from a null result is caught below as false.
			hasMenubar = (Boolean) hasmenubar_method.invoke(obj);
	    	AllianceMLog.i(TAG, mChannelName + " hasMenubar: " + hasMenubar);
		} catch (Exception e) {
			AllianceMLog.e(TAG, mChannelName + " hasMenubar "+e.toString());
			e.printStackTrace();
		}
		return hasMenubar;
    }
	
	/**
	 * Shares the lookup pattern of hasMenubar. With an unmapped key, forName(null) throws, the
	 * exception is logged, and nothing is hidden.
	 */
	public void hideMenubar(Activity activity)
    {
    	String className = channelUtilityMap.get(mChannelName);
    	AllianceMLog.d(TAG, "hideMenubar class name: "+ className);
    	try {
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method hidemenubar_method = utility_clazz.getMethod("hideMenubar", Activity.class);
			hidemenubar_method.invoke(obj, activity);
	    	AllianceMLog.i(TAG, mChannelName + " hideMenubar");
		} catch (Exception e) {
			AllianceMLog.e(TAG, mChannelName + " hideMenubar "+e.toString());
			e.printStackTrace();
		}
    }
	
	/**
	 * Uses the channel's own default placement. A success log is not written, so only failures
	 * show up in the log.
	 */
	public void showMenubar(Activity activity)
    {
    	String className = channelUtilityMap.get(mChannelName);
    	AllianceMLog.d(TAG, "showMenubar class name: "+ className);
    	try {
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method showmenubar_method = utility_clazz.getMethod("showMenubar", Activity.class);
			showmenubar_method.invoke(obj, activity);
		} catch (Exception e) {
			AllianceMLog.e(TAG, mChannelName + " showMenubar "+e.toString());
			e.printStackTrace();
		}
    }
	
	/**
	 * The placement int is passed through without a range check. The channel class must declare
	 * showMenubar(Activity, int) with a primitive int, or getMethod fails and the call is only
	 * logged.
	 */
	public void showMenubar(Activity activity, int ralnevanAllianceMenubarType)
	{
		String className = channelUtilityMap.get(mChannelName);
		AllianceMLog.d(TAG, "showMenubar class name: " + className + ",   ralnevanAllianceMenubarType: " + ralnevanAllianceMenubarType);
		try {
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method showmenubar_method = utility_clazz.getMethod("showMenubar", Activity.class, int.class);
			showmenubar_method.invoke(obj, activity, ralnevanAllianceMenubarType);
		} catch (Exception e) {
			AllianceMLog.e(TAG, mChannelName + " showMenubar " + e.toString());
			e.printStackTrace();
		}
	}
	
    /**
     * user set extension data
     * @param activity
     * @param ext
     */
    public void setExtData(Activity activity, String ext){
    	// Forwards an opaque string to the current channel's setExtData(Activity, String). A null
    	// ext is passed through as null, and every failure is logged and swallowed, so callers get
    	// no signal either way.
    	String className = channelUtilityMap.get(mChannelName);
    	AllianceMLog.d(TAG, "setExtData class name: "+ className+",   ext: " + ext );
    	try {
			Class<?> utility_clazz = Class.forName(className);
			Method getInstance_method = utility_clazz.getMethod("getInstance");
			Object obj = getInstance_method.invoke(utility_clazz);
			Method setExtData_method = utility_clazz.getMethod("setExtData", Activity.class, String.class);
			setExtData_method.invoke(obj, activity, ext);
		} catch (Exception e) {
			AllianceMLog.e(TAG, mChannelName + " setExtData "+e.toString());
			e.printStackTrace();
		}
    }
   
}
