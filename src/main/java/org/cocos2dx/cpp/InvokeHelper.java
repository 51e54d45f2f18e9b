/*
 * Exposes static entry points that native game code calls into Java, and declares native methods
 * that Java calls to hand results back. Most calls route through the shared activity in instance
 * to helper singletons for login, purchases, web views, invites, offers, push registration and
 * storage. UI work is posted to the activity's handler or run on its UI thread. instance must be
 * set before use: some methods check it for null, others use it directly.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.igg.sdk.invite.InviteManager;
import com.tapjoy.Tapjoy;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import org.cocos2dx.appUnit.activityUtils.AdxUtil;
import org.cocos2dx.appUnit.activityUtils.FacebookLoginUtil;
import org.cocos2dx.appUnit.activityUtils.GoogleLoginUtil;
import org.cocos2dx.appUnit.activityUtils.GuestLoginUtil;
import org.cocos2dx.appUnit.activityUtils.ImageDownloader;
import org.cocos2dx.appUnit.activityUtils.KeyBoardUtil;
import org.cocos2dx.appUnit.activityUtils.MemoryStatus;
import org.cocos2dx.appUnit.activityUtils.PreferencesUtils;
import org.cocos2dx.appUnit.activityUtils.TapjoyHelper;
import org.cocos2dx.appUnit.activityUtils.UrlUtil;
import org.cocos2dx.appUnit.activityUtils.WebviewDialog;
import org.cocos2dx.appUnit.v3.Pay_V3_Util;

public class InvokeHelper {
	/**
	 * Signing-certificate digest set by initSignKey and returned by getSign; empty until
	 * initSignKey runs, null if the hash cannot be computed.
	 */
	public static String sVerKey = "";
	/**
	 * Shared activity behind most calls here; methods without a null check require it to be set.
	 */
	public static AppActivity instance = null;
	/**
	 * Exceptions thrown while starting the download are only logged, so the caller gets no failure
	 * signal from this call.
	 */
	public static void downLoadImg(String leaderImgUrl, String leaderImgMd5, String leaderImgPath) {
		Log.i("dev1", "leader down start");
		try {
			ImageDownloader.Instance().loadImag(leaderImgUrl, leaderImgMd5, leaderImgPath);
		} catch (Exception e) {
			Log.e("dev1","leader down start =====catch error");
		}
	}
    /**
     * Stores the game id on the activity and rebuilds the payment callback URL with the id
     * appended as its gameid query value.
     */
    public static void setGameId(String gameid) {
    	AppActivity.GameId = gameid;
    	Log.i("dev1", "game id ======"+gameid);
       Pay_V3_Util.IGG_PAY_URL = "https://pay.vendor.example/android/callback.php?gameid="+gameid;
       Log.i("dev1",Pay_V3_Util.IGG_PAY_URL);
    }
	public static void showKeyBoard(){

        Log.i("dev1","show key board");
		KeyBoardUtil.getInstance(instance).showKeyBoard();
	}
	public static void RequestGuestLogin(){
		if(instance != null){
			GuestLoginUtil.getInstance(instance).requestGuestLogin();
			System.out.println("haha request guest login");
		}
	}
	public static void RequestFacebookLogin(){
		if(instance != null){
			FacebookLoginUtil.getInstance(instance).requestFacebookLogin();
			System.out.println("haha request facebook login");
		}
	}
	public static void RequestGoogleLogin(){
		if(instance != null){
			GoogleLoginUtil.getInstance(instance).requestGoogleByType(GoogleLoginUtil.GoogleType.LOGIN);
			System.out.println("ha ha request google login");
		}
	}
	public static void RequestGoogleBinding(){
		if(instance != null){
			GoogleLoginUtil.getInstance(instance).requestGoogleByType(GoogleLoginUtil.GoogleType.BINDING);
			Log.i("dev2","request google binding");
		}
	}
	
	/**
	 * Asks the activity for the advertising id with a callback. The callback reports success to
	 * native code when the id arrives later; a non-empty id returned at once is also reported
	 * immediately. The id itself is not passed to native code.
	 */
	public static void requestAdvertisingId() {
		if(instance != null){
			String adid=instance.getAdvertisingId(new AppActivity.AdidCallback() {
				
				@Override
				public void onAdid(String adid) {
					invokeGetAdvertisingIdSuccess();
				}
			});
			if(!TextUtils.isEmpty(adid)){
				invokeGetAdvertisingIdSuccess();
			}
		}
	}

	public static void requestGoogleBindingByAccount(final String account, final String IggToken){
		if(instance != null){
			Log.i("dev2", "=======bind account=====request google binding");
			GoogleLoginUtil.getInstance(instance).requestIggIdBindToGoogle(account, IggToken);
			Log.i("dev2","request google binding");
		}
	}
	public static void requestGoogleLoginByAccount(String account){
		if(instance != null){
			GoogleLoginUtil.getInstance(instance).setEmail(account);
			GoogleLoginUtil.getInstance(instance).requestGoogleByType(GoogleLoginUtil.GoogleType.ACCOUNTLOGIN);
			System.out.println("ha ha request google login");
		}
	}
	/**
	 * The numeric account id goes to the purchase helper as its decimal string, e.g. 1234 becomes
	 * "1234".
	 */
	public static void BuyProduct(String productid,long iggId){
		if(instance != null){
			String buyid = iggId+"";
			Pay_V3_Util.getInstance(instance).purchase(productid,buyid);
		}
	}
	/**
	 * No null check on instance. The account id is set on the payment helper before the product
	 * ids are queried.
	 */
	public static void queryUnpurchaseProducts(String[] strProductIds, long iggId){
		Pay_V3_Util.getInstance(instance).setIGGID(iggId + "");
		Pay_V3_Util.getInstance(instance).queryPurchaseProducts(strProductIds);
	}
	/**
	 * type selects the action: 0 opens Url as given, 1 shows it in-app with title, 2 opens the
	 * store details page for this app's own package and ignores Url; any other value does nothing.
	 */
	public static void LoadURL(int type,String title,String Url){
		if(instance != null){
			if(type == 0){
				UrlUtil.getInstance(instance).openUrl(Url);
			} else if(type ==1)
			{
				UrlUtil.getInstance(instance).showURL(type,title, Url);
			} else if(type == 2){
				UrlUtil.getInstance(instance).openUrl("http://play.google.com/store/apps/details?id=" + AppActivity.getContext().getPackageName());
			}
		}
	}
    /**
     * Posts the close to the activity's handler so it runs on that handler's thread, not the
     * caller's.
     */
    public static void closeWebView(){
    	if(instance != null){
    		instance.handler.post(new Runnable() {
				
				@Override
				public void run() {
					UrlUtil.getInstance(instance).closeWebView();
				}
			});
    	}
        
    }
	/**
	 * Assumes instance is set. Title and HTML content are set on the dialog before show, all
	 * inside one posted runnable.
	 */
	public static void loadWebViewWithHtmlContent(final int x,final int y,final String title,final String content){
        Log.i("dev2","loadWebViewWithHtmlContent=== connected");
		instance.handler.post(new Runnable() {
			
			@Override
			public void run() {
				WebviewDialog.getInstance(instance).setTitleValue(title);
				WebviewDialog.getInstance(instance).setData(content);
				WebviewDialog.getInstance(instance).show();
			}
		});
	}
	@SuppressLint("NewApi")
	public static void copyToClipboard(String copyString)
	{
		instance.copyToClipboard(copyString);
	}
	/**
	 * Converts available external bytes to whole mebibytes by integer division, e.g. 5,368,709,120
	 * bytes gives 5120. Returns 0 when the query throws.
	 */
	public static int GetRemainSpace(){
		int r = 0;
		try {
			long remain = MemoryStatus.getAvailableExternalMemorySize();
			r = (int)(remain/1024/1024);
			System.out.println("remain: " + remain + " r: " + r);
		} catch (Exception e) {
			System.out.println("remain get error");
		}
		return r;
	}
	/**
	 * Posts at most once per install: a boolean preference is checked first and set to true right
	 * after the post call, whatever its outcome.
	 */
	public static void PostAdxInfo(String mag,String other){
		if(instance != null){
			if(!PreferencesUtils.getBoolean(instance.getApplicationContext(), "ADX_Singup")){
				AdxUtil.getInstance(instance).postAdxInfo(mag,instance.getAuid());
				PreferencesUtils.putBoolean(instance.getApplicationContext(), "ADX_Singup", true);
			}
		}
	}
	/**
	 * Native methods implemented in the loaded native library; Java calls them to deliver results
	 * to the game.
	 */
	public static native void notifyCloseWebView();
    public static native void initJVM();
    public static native String invokeGetIggId();
    public static native void invokeUsername(String temp);
    public static native void invokeKeyBoardRespone(String temp);
    public static native void invokeGuestLoginSuccess(String iggId, String access_token);
    public static native void invokeGuestLoginFailed();
    public static native void invokeFacebookLoginSuccess(String iggId, String access_token, String email);
    public static native void invokeFacebookLoginFailed();
    public static native void invokeGoogleLoginSuccess(String iggId, String access_token, String email);
    public static native void invokeGoogleLoginSuccessByAccount(String iggId, String access_token, String email);
    public static native void invokeGooglePayResult(String tokenId,int mark);
    public static native void invokeGoogleLoginFailed();
    public static native void invokeGoogleBindingSuccess(String iggId, String access_token, String email);
    public static native void invokeGoogleBindingFailed();
	public static native void inviteFacebookResult(int mark);
    public static native void invokeGetAdvertisingIdSuccess();

	public static native void invokeDonwloadImgOver(String imgUrl,String imgMd5,String imgPath, boolean complete);

	/**
	 * Returns true only when Wi-Fi network info exists and its state is CONNECTED; other network
	 * types are not considered.
	 */
	public static boolean isWifiNet(){
		boolean ret = true;
		 ConnectivityManager conMan = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		 //wifi
		 NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		 if( wifi!=null && wifi.getState()==NetworkInfo.State.CONNECTED)
		 {
     		Log.i("dev1","wifi state === connected");
		 }else{
			Log.i("dev1","wifi state === not connected");
			ret=false;
		 }
		 return ret; 
	}
	
	/**
	 * On the handler's thread, builds the activity's dialog and centres the text of its
	 * android.R.id.message view.
	 */
	public static void showFinishPopView(String title,String msg,String okText){
		if(instance!=null){
			instance.handler.post(new Runnable() {
				@Override
				public void run() {
					TextView messageText = instance.onCreateDialog(title, msg, okText).findViewById(android.R.id.message);
					messageText.setGravity(Gravity.CENTER);
				}
			});
		}

	}
	
	/**
	 * Concatenates the fields without separators, e.g. model M1, SDK 30, release 11 gives
	 * model:M1sdk:30release:11.
	 */
	public static String getDeviceInfo(){
		String model = Build.MODEL; // 手机型号
		String sdk = Build.VERSION.SDK; // 系统版本号
		String release = Build.VERSION.RELEASE; //系統版本號碼  
    	String info = "model:"+model+"sdk:"+sdk+"release:"+release;
		Log.i("dev1", "device info  ===== "+info);
		
		return info;
	}

	/**
	 * Calls setWifiEnabled only when the requested state differs from the current one.
	 */
	public static void setWifiEnabled(boolean status){
    	WifiManager wifiManager=(WifiManager)instance.getSystemService(Context.WIFI_SERVICE);
    	if(status && !wifiManager.isWifiEnabled()){
        	wifiManager.setWifiEnabled(true);
    	}else if(!status && wifiManager.isWifiEnabled()){
    		wifiManager.setWifiEnabled(false);
    	}
	}
	
	public static void registerPushToken(){
		Log.i("dev1","register push token");
		if(instance!= null){
			instance.handler.post(new Runnable() {
				@Override
				public void run() {
					instance.initGCM();
				}
			});
		}
	}
	
	/**
	 * Registers the push token with the server only when the stored account id or stored token
	 * differs from the current pair. Registration runs in the background. Only a successful result
	 * stores both values, so a failed attempt is retried on the next call and an unchanged pair
	 * skips the network call.
	 */
	public static void sendPushTokenToTechnology(final String iggId){
		final String regId = GCMRegistrar.getRegistrationId(instance.getApplicationContext());
		boolean regIggMatch = PreferencesUtils.getString(instance.getApplicationContext(), "GCM_PUSH_TOKEN_IGGID").equals(iggId);
		boolean regTokenMatch = PreferencesUtils.getString(instance.getApplicationContext(), "GCM_PUSH_TOKEN").equals(regId);
		
		if(!regIggMatch  || !regTokenMatch){
			AsyncTask<Void, Void, Boolean> gcmRegister = new AsyncTask<Void, Void, Boolean>() {
	            @Override
	            protected Boolean doInBackground(Void... params) {
	            	return ServerUtilities.registerOnServer(regId, iggId);
	            }

	            @Override
	            protected void onPostExecute(Boolean result) {
	                super.onPostExecute(result);
	                if(result){
	                	PreferencesUtils.putString(instance.getApplicationContext(), "GCM_PUSH_TOKEN_IGGID", iggId);
	                	PreferencesUtils.putString(instance.getApplicationContext(), "GCM_PUSH_TOKEN", regId);
	                }
	            }

	        };
	        
	        gcmRegister.execute();
		}
		
	}
	
	/**
	 * Joins account names with "|" and no trailing separator, e.g. [a, b, c] gives a|b|c. One
	 * account gives just its name, and none gives an empty string.
	 */
	public static String getGoogleAccounts(){
		String accountStr = "";
		String[] gaccounts = GoogleLoginUtil.getInstance(instance).getGoogleAccounts();
		for(int i=0;i<gaccounts.length;i++){
			accountStr += gaccounts[i];
			Log.i("dev1", "device info  =qqq==get google account== "+accountStr+" ==="+i+"====="+gaccounts.length);
			if(1 != gaccounts.length && i != gaccounts.length-1){//多账号  用“|”分隔
				Log.i("dev1", "device info  =qqq==get google account== "+accountStr);
				accountStr +="|";
			}
		}
		return accountStr;
	}

    /**
     * Fills the three values into the query in order, inserted as given without URL encoding.
     */
    public static String getReportAdxChannelUrl(String gameid, String iggid, String channel){
    	return String.format("http://collect.vendor.example/adlog.php?g_id=%s&userid=%s&channel=%s", gameid, iggid, channel);
    }

	private static void reportAdxChannel(String iggId){
        AppActivity.IggId = iggId;
		TapjoyHelper.getInstance().initTapjoyHelper(instance, iggId );
	}
    /**
     * Runs the invite on the UI thread with an English locale, whatever the device language.
     */
    public static void inviteFriend(final String title,final String content)
    {
    	instance.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						InviteManager.invite(instance,Locale.ENGLISH, title, content);
					}
				});
    }
    public static void inviteFacebookFriend(final String title,final String content)
    {
    	instance.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						InviteManager.inviteFacebook(instance,Locale.ENGLISH, title, content);
					}
				});
    }
    /**
     * On the UI thread, initializes the offer helper with iggid only when it is not yet connected,
     * then requests the offer.
     */
    public static void makeTapJoyOffer(String iggid)
    {
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(!Tapjoy.isConnected()){
					TapjoyHelper.getInstance().initTapjoyHelper(instance, iggid);
				}

				TapjoyHelper.getInstance().makeOffer();
			}
		});
    }
    /**
     * Hashes the signing certificate of the named package and caches the hex string for getSign;
     * needs instance set.
     */
    public static void initSignKey(){
	    String sign = keyHash("com.igg.android.godsrush2_pub");
	    sVerKey =  sign;
    }
    public static String getSign()
    {
		return  sVerKey;
    }

    /**
     * Parses the bytes as an X.509 certificate and returns its public key's toString text, or null
     * when parsing fails.
     */
    public static String getPublicKey(byte[] keySing)
    {
    	String ret = null;
    	
    	try {
    		CertificateFactory certFactory = CertificateFactory.getInstance("X.509");  
    		

			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(keySing));  
			PublicKey pubKey = cert.getPublicKey();
			 
			ret = pubKey.toString();
			
		} catch (CertificateException e) {
			e.printStackTrace();
		}  
    	
    	
    	
		return ret;
    }
    /**
     * Takes the package's first signature and digests it with MD5. Each byte is written as two
     * lowercase hex digits with no separator, and values below 0x10 get a leading zero, e.g. 0x0A
     * becomes 0a. Returns null when the package is not found, has no signatures or the algorithm
     * is unavailable.
     */
    private static String keyHash(String packageName) {
		
		try {
			PackageInfo info = instance.getApplicationContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if(signatures.length == 0) {
				return null;
			}
			
			Signature signature = signatures[0];
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        md.update(signature.toByteArray());
	        byte[] digest = md.digest();
	        StringBuilder hash = new StringBuilder(digest.length * 2);  
	          
	        for (byte b : digest) {  
	            if ((b & 0xFF) < 0x10) {
	                hash.append("0");
	            } 
	            hash.append(Integer.toHexString(b & 0xFF));  
	        }  
	                    
	        return hash.toString();
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
        return null;
    }

	/**
	 * Formats bytes as uppercase two-digit hex pairs joined by colons, with none after the last,
	 * e.g. {0x0A, 0xFF} gives 0A:FF. An empty array gives an empty string.
	 */
	public static String convertBytesToString(byte[] b) {
		String hs="";
		for (int n = 0; n < b.length; n++) {
			String stmp = Integer.toHexString(b[n] & 0XFF);
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
			if (n < b.length - 1) {
				hs = hs + ":";
			}
		}

		hs = hs.toUpperCase();
		return hs;
	}
	
	/**
	 * Returns the cache root once the activity exists, and a fixed relative path before that.
	 */
	public static String getExternalWritePath() {
		String path = "sdcard/data";
		
		if(instance!=null){
			path = Caches.getInstance().getRoot();
		}
		return path;
    }

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}



}
