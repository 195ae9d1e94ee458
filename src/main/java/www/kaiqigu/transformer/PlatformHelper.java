/*
 * Connects a cocos2d-x activity to the Ralnevan platform SDK and to UMGameAgent analytics. init
 * registers this object as the AndroidNDKHelper receiver, builds the platform listener,
 * initializes Ralnevan and plays the intro video, and it must run before the other methods because
 * they use the stored activity and listener. logIn asks Ralnevan for the login status, and the
 * listener's callbacks report the outcome back to native code through dispatchMessage. The
 * lifecycle methods forward to Ralnevan and UMGameAgent. Several callbacks end the process with
 * activity.finish followed by System.exit(0).
 */
package www.kaiqigu.transformer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import cn.ralnevan.g13001229.R;

import com.easyndk.classes.AndroidNDKHelper;
import com.ralnevan.android.Ralnevan;
import com.ralnevan.android.Ralnevan.ServerMode;
import com.umeng.analytics.game.UMGameAgent;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class PlatformHelper {
	private Cocos2dxActivity activity;
	private Ralnevan.PlatformListener mPlatformListener;
	/**
	 * True until the first onLoginComplete. The first login is reported to native code as logIn,
	 * and each later one goes through restartGame as userLogout.
	 */
	private Boolean isFirstLogin = true;
	/**
	 * Set by init to the instance that ran it last; the listener calls restartGame through it.
	 */
	private static PlatformHelper helper;
	
	void init(Cocos2dxActivity context){
		AndroidNDKHelper.SetNDKReciever(this);
		activity = context;
		UMGameAgent.init(activity);
		helper = this;
		// The listener must exist before initCN, which adds it to Ralnevan; if it were created
		// afterwards, addPlatformListener would receive null.
		createPlatformListener();
		initCN(activity);
		
		VideoView.playVideo("introdution.mp4", activity);
	}

	private void dispatchMessage(final String method,final JSONObject params){
		// The native side is driven from the cocos2d-x GL thread, so every message back to it is
		// posted there, whatever thread the Ralnevan callback arrived on.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AndroidNDKHelper.SendMessageWithParameters(method, params);
			}
		});
	}
	
	public void playShenkaVideo(JSONObject params){
		VideoView.playVideo("main0.mp4", this.activity);
	}
	

	
	/**
	 * Nothing is dispatched here; the result arrives later through the listener's onLoginComplete.
	 */
	public void logIn(JSONObject params){
		Log.i("","========== logIn ============= ");
		Ralnevan.checkLoginStatus();
		UMGameAgent.onEvent(activity, "login");
	}
	
	public void userLogout(JSONObject params){
		Log.i("", " ---- userLogout ---- ");
	}
	
	/**
	 * 玩家授权(登录)完成
	 */
	public void loginCompleted(String userid){
		Log.i("","========== loginCompleted ============= ");
		UMGameAgent.onEvent(activity, "login_completed");
		// The native side gets the user id under the key uid with the method name logIn; if put
		// throws, nothing is sent.
		JSONObject obj = new JSONObject();
		try{
			obj.put("uid", userid);
			this.dispatchMessage("logIn", obj);
		}catch(Exception e){
		}
	}
	
	/**
	 * 退出游戏
	 */
	public void exitGame(JSONObject params){
		activity.finish();
		System.exit(0);
	}

	/**
	 * The uid argument is not sent on. The intro video replays on the UI thread, then native code
	 * receives userLogout with a single field, test, set to 1.
	 */
	public void restartGame(final String uid){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("","========== restartGame ============= ");
				VideoView.playVideo("introdution.mp4", activity);
				JSONObject obj = new JSONObject();
				try{
					obj.put("test", 1);
					PlatformHelper.this.dispatchMessage("userLogout", obj);
				}catch(Exception e){}
			}
		});
	}
	
	/*
	 * 重置玩家 = exit
	 */
	public void resetUser(JSONObject params){
		System.exit(0);
	}
	
	/**
	 * activity 的生命周期. 
	 */
	public void onPause(Activity context){
		Ralnevan.onPause();
		UMGameAgent.onPause(context);
	}
	
	public void onResume(Activity context){
		// The current activity is set before onResume so that Ralnevan resumes against this
		// activity.
		Ralnevan.setCurrentActivity(context);
		Ralnevan.onResume();
		UMGameAgent.onResume(context);
	}
	
	public void onDestroy(){
		Ralnevan.onDestroy();
	}
	public void onRestart(){
		Ralnevan.onRestart();
	}
	public void onStop(){
		Ralnevan.onStop();
	}
	public void onWindowFocusChanged(Activity context, boolean hasFocus){
		Ralnevan.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Ralnevan 初始化.
	 * @param context
	 */
	private void initCN(Activity context){
		// Resources are registered before getPlatformEnvironment reads R.xml.ralnevan_init.
		Ralnevan.registerRalnevanResource(this.activity, this.activity.getPackageName() + ".R");
		try {
			ServerMode serverMode = Ralnevan.getPlatformEnvironment(context, R.xml.ralnevan_init);
	  	// Only the three listed modes initialize Ralnevan. Any other mode, or an exception while
	  	// reading the config, skips initialize, but the listener is still added and onCreate still
	  	// runs.
	  	if(serverMode == ServerMode.SANDBOX){
	  		Log.i("", "-------- sandbox ---------");
	  		Ralnevan.initialize(Ralnevan.Region.CN, ServerMode.SANDBOX, 
				    "sdk_app_id:"+"YOUR_APP_ID", 
				    "YOUR_SANDBOX_CONSUMER_SECRET", 
				    "YOUR_APP_ID", 
				    context);
				  
	  	}else if(serverMode == ServerMode.PRODUCTION){
	  		Log.i("", "-------- PRODUCTION ---------");
	  		Ralnevan.initialize(Ralnevan.Region.CN, ServerMode.PRODUCTION, 
	  				"sdk_app_id:"+"YOUR_APP_ID", 
	  				"YOUR_PRODUCTION_CONSUMER_SECRET", 
	  				"YOUR_APP_ID", 
	  				context);
	  	}else if(serverMode == ServerMode.RESERVED0){    
			    Ralnevan.initialize(Ralnevan.Region.CN, ServerMode.RESERVED0, 
			        "sdk_app_id:"+"YOUR_RESERVED_APP_ID", 
				    "YOUR_RESERVED_CONSUMER_SECRET", 
				    "YOUR_RESERVED_APP_ID", 
				    context);
	  	}//end if
  } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//添加监听器.
		Ralnevan.addPlatformListener(mPlatformListener);
		
		// onCreate comes after the listener is added, so callbacks raised during startup reach it.
		Ralnevan.onCreate();
	}
	
	
	public void createPlatformListener(){
		//创建 Ralnevan 平台监听器 ...
					if(mPlatformListener == null){
						// The null check makes a second call keep the listener that is already
						// registered.
						mPlatformListener = new Ralnevan.PlatformListener(){
							// Splash and login can finish in either order. Each callback sets its
							// own flag, and whichever arrives second triggers onCompleted.
							boolean mSplashCompleted = false;
							boolean mLoginCompleted = false;
							boolean checkComplete(){
								return mSplashCompleted && mLoginCompleted;
							}//end checkComplete
							
							//所有的启动都完成.
							void onCompleted(){
								Log.i("11", " --- onCompleted: -----10101010");
								// Clearing both flags makes onCompleted run once per pair of
								// events. For example, a later login alone sets only
								// mLoginCompleted, so the menubar is not set up again.
								mSplashCompleted = false;
								mLoginCompleted  = false;
								
								Ralnevan.hideSplashScreen();
								Ralnevan.initializeMenubar(activity);
								Ralnevan.showMenubar(activity,1);
							}
							@Override
							public void onLoginCancel() {
							
							}

							/**
							 * 成功登陆
							 */
							@Override
							public void onLoginComplete(final String userId) {
								Log.i("11", "Login completed:" + userId);
								if(PlatformHelper.this.isFirstLogin){
									PlatformHelper.this.loginCompleted(userId);
									PlatformHelper.this.isFirstLogin = false;
								}else{
									// Any login after the first restarts the game instead of
									// reporting a new uid.
									PlatformHelper.helper.restartGame(userId);
								}
								mLoginCompleted = true;
								Ralnevan.registerTick();
								if(checkComplete()){
									onCompleted();
								}
							}

							/**
							 * 登陆出错.
							 */
							@Override
							public void onLoginError(com.ralnevan.android.Error error) {
								Log.i("11", "onLoginError !!!1");
								// A login error triggers a fresh status check rather than being
								// passed to native code.
								Ralnevan.checkLoginStatus();
							}

							@Override
							public void onLoginRequired() {
								Log.i("11", "onLoginRequired !!!2");
							}

							@Override
							public void onSplashComplete() {
								mSplashCompleted = true;
								if(checkComplete()){
									onCompleted();
								}
							}

							@Override
							public void onUserFreeze() {
								// A frozen user ends the process immediately; no message is sent
								// to the native side.
								activity.finish();
								System.exit(0);
							}

							@Override
							public void onLogoutComplete() {
								Log.i("11", "onLogoutComplete !!!3");
								mSplashCompleted = true;
								activity.finish();
								System.exit(0);
							}

							@Override
							public void onQuitComplete() {
								Log.i("11", "onQuitComplete !!!4");
								activity.finish();
								System.exit(0);
							}

							@Override
							public void onSwitchAccount(boolean isSwitched) {
								mSplashCompleted = true;
								Log.i("11", "onSwitchAccount !!!5");
								activity.finish();
								System.exit(0);
							}

							@Override
							public void onDashboardClose() {
								// This only shows a notice; the game state and the completion
								// flags are unchanged.
								Toast.makeText(activity, "已退出社区", Toast.LENGTH_LONG).show();
							}};//create platformListener
					}//end if
	}
	
	 
}
