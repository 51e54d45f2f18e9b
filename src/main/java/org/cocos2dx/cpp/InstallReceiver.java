/*
 * Hands each received broadcast to two SDK receivers: install-referrer broadcasts go to an
 * install-attribution receiver, and every broadcast goes to a free-coins receiver. The two private
 * helpers build launcher broadcasts that add or remove a home-screen shortcut for the app.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.igg.android.godsrush2_pub.R;

import jp.naver.line.freecoins.sdk.LineFreeCoinsReceiver;

public class InstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Each forward has its own try, so an exception from the first receiver is only logged
			// and the second one still runs.
			if("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())){
				new MultipleInstallBroadcastReceiver().onReceive(context, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			new LineFreeCoinsReceiver().onReceive(context, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a launcher install-shortcut broadcast named after the app, with the app icon and a
	 * launcher intent whose class name is ".TestLanguageActivity" under this package.
	 */
	private void addShortcut(Context context){
        //create shortcut if requested
        Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);

        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        addIntent.putExtra("duplicate", true);
        
        ComponentName comp = new ComponentName(context.getPackageName(), "." + "TestLanguageActivity");// 要设置快捷键的类   
        Intent mintent = new Intent(Intent.ACTION_MAIN);   
        mintent.addCategory(Intent.CATEGORY_LAUNCHER);   
        mintent.setComponent(comp);  
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mintent);
        
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
        		context, R.drawable.ic_launcher);//显示的图片  
    	addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
    	
        context.sendBroadcast(addIntent);
    }
	
	/**
	 * Sends the matching uninstall broadcast, using the same app name; here the component's class
	 * name is the package name followed by ".TestLanguageActivity".
	 */
	private void delShortcut(Context context) {
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 快捷方式的标题
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));

        String appClass = context.getPackageName() + "." + "TestLanguageActivity";  

        ComponentName comp = new ComponentName(context.getPackageName(), appClass);   

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(comp));  

        // 发送广播  
        context.sendBroadcast(shortcut);
		
	}

}
