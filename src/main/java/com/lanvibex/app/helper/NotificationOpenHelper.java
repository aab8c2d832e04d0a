/*
 * Keeps the page and extra values from a notification payload in one shared instance and opens the
 * matching screen. parseExtraMap turns a string or map into JSON through AppTool.parseJson, and
 * deal overwrites only the fields the payload carries. If a registered MainActivity is in the
 * foreground, it takes over through notificationOpen. Otherwise, unless StartActivity is on top, a
 * MESSAGE_PAGE target starts MessageQueryActivity directly. The values stay pending until
 * resetNotifyParam, so openActivity can act on them later.
 */
package com.lanvibex.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.MessageQueryActivity;
import com.lanvibex.app.ui.activity.StartActivity;
import com.lanvibex.app.util.AppTool;

import java.util.Map;

/**
 * 状态栏消息点击处理类
 * @ClassName: NotificationOpenHelper 
 */
public class NotificationOpenHelper {

	/**
	 * JSON keys read from the notification payload in deal.
	 */
	private static final String PAGE = "page";
	private static final String EXTRA = "extra"; 
	
    private static NotificationOpenHelper mNotificationOpenHelper;
    /**
     * -1 means no pending target; resetNotifyParam puts both fields back to it.
     */
    private int notifyPage = -1; 
    private int notifyExtra = -1;
    /**
     * Set by registMainActivity and cleared by unRegistMainActivity; while it is set and in the
     * foreground, deal hands the notification to it.
     */
    private MainActivity mainActivity;

    public final static int MAIN_PAGE = 1; //转向首页页面
    public final static int MESSAGE_PAGE = 2; //转向消息查询页面
    
    public final static int MAIN_RUN_PARAM = 1; //首页页面类型，1=跑单
    public final static int MESSAGE_ALARM_PARAM = 1; //消息页面类型，报警消息页面
    
    private NotificationOpenHelper() {
    }    
	
    /**
     * Created on the first call and shared by every later caller.
     */
    public static NotificationOpenHelper getInstance(){
    	if (mNotificationOpenHelper == null)
    		mNotificationOpenHelper = new NotificationOpenHelper();
    	
    	return mNotificationOpenHelper;
    }
    
    /**
     * Reads the pending page without clearing it, so the same target opens again until
     * resetNotifyParam runs.
     */
    public void openActivity(Activity activity) {    	
    	Intent intent = new Intent();
    	// Only MESSAGE_PAGE selects a target class here; any other page value starts nothing.
    	switch (notifyPage) {
		case MESSAGE_PAGE:
			intent.setClass(activity, MessageQueryActivity.class);
			break;
		}
		if (intent.getComponent() != null)
			activity.startActivity(intent);
    }

	public int getNotifyPage() {
		return notifyPage;
	}

	public void setNotifyPage(int notifyPage) {
		this.notifyPage = notifyPage;
	}
	
	public int getNotifyExtra() {
		return notifyExtra;
	}

	public void setNotifyExtra(int notifyExtra) {
		this.notifyExtra = notifyExtra;
	}

	public void resetNotifyParam(){
		setNotifyPage(-1);
		setNotifyExtra(-1);
	}
	
	/**
	 * Both overloads reduce the payload to a JsonObject and share deal.
	 */
	public void parseExtraMap(Context context, String extraMap){
        JsonObject json = AppTool.parseJson(extraMap);
        deal(context, json);
	}
	
	public void parseExtraMap(Context context, Map<String, String> extraMap){
        JsonObject json = AppTool.parseJson(extraMap);
        deal(context, json);
	}
	
	/**
	 * A null JSON result leaves the pending values and the screens unchanged.
	 */
	private void deal(Context context, JsonObject json){
        if (json != null){
        	// 只覆盖消息中带有的参数，未带的保持原值
        	if (json.has(PAGE))
        		setNotifyPage(json.get(PAGE).getAsInt());
        	if (json.has(EXTRA))
        		setNotifyExtra(json.get(EXTRA).getAsInt()); 
        	
        	// The MainActivity check comes first, so a foreground main screen handles every page
        	// value itself.
        	if (mainActivity != null && AppTool.isForeground(context, mainActivity.getClass()))
        		mainActivity.notificationOpen();
        	else if (!StartActivity.class.getName().equals(AppTool.getTopActivityName(context))){        		
        		// With StartActivity on top nothing is launched, but the parsed values stay
        		// pending for openActivity.
        		switch (notifyPage) {
        		case MESSAGE_PAGE: 
            		// Skips the launch when MessageQueryActivity is already on top, so a second
            		// copy isn't stacked.
            		if (!MessageQueryActivity.class.getName().equals(AppTool.getTopActivityName(context)))
            			jumpActivity(context, MessageQueryActivity.class);
            		break;
        		}
        	}
        }	
	}
	
	private void jumpActivity(Context context, Class clazz){
		Intent intent = new Intent(context, clazz);
		// A non-Activity context such as a service needs FLAG_ACTIVITY_NEW_TASK to start an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);		
	}
	
	public void registMainActivity(MainActivity activity){
		mainActivity = activity;      
    }
    
    public void unRegistMainActivity(){
        mainActivity = null;  
    }
}
