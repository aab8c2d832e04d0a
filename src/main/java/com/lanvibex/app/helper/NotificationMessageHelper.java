/*
 * Turns a push message into app broadcasts. It always announces the message id first. For four
 * known titles it then parses the content as an int and sends it to the main receiver under a
 * title-specific extra key. Unknown titles and non-numeric content produce only the first
 * broadcast.
 */
package com.lanvibex.app.helper;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lanvibex.app.AppConstant;

public class NotificationMessageHelper {

  private static final String FIREALARM_MESSAGE_TITLE = "FIREALARM";
  private static final String REMOTEPOWER_MESSAGE_TITLE = "REMOTEPOWER";
  private static final String NEEDFETCHALARM_MESSAGE_TITLE = "NEEDFETCHALARM";
  private static final String OFFLINECHECK_MESSAGE_TITLE = "OFFLINECHECK";

  /**
   * 接受消息，消息入口
   */
  public  void onMessage(Context context, CPushMessage cPushMessage) {
    // Every message goes through dealFireMessage, whatever its title.
    dealFireMessage(context,cPushMessage);
  }

  /**
   * 处理火警等消息
   */
  private void dealFireMessage(Context context,CPushMessage cPushMessage){
    String content = cPushMessage.getContent();
    String messageId = cPushMessage.getMessageId();
    Intent intentMessageGet = new Intent();
    intentMessageGet.setAction(AppConstant.Constant.BROADCAST_ACTION_MESSAGE_GET);
    intentMessageGet.putExtra(AppConstant.Constant.INTENT_KEY_MESSAGE_GET,messageId);
    // This broadcast is sent before the title is checked, so even a message whose content fails to
    // parse still has its id broadcast.
    context.sendBroadcast(intentMessageGet);

    int value;

    try {
      // Titles match exactly and case-sensitively, and a null title throws NullPointerException
      // here, which the catch below does not cover.
      switch (cPushMessage.getTitle()) {
        case FIREALARM_MESSAGE_TITLE:
          Intent intent = new Intent();
          intent.setAction(AppConstant.Constant.BROADCAST_ACTION_MAINRECEIVER);
          // Content "1" sends 1 under INTENT_KEY_FIREALARMRECEIVER. Content "1.5" or "" throws
          // NumberFormatException, which is caught silently, so nothing more is sent; the other
          // three cases parse the same way.
          value = Integer.parseInt(content);
          intent.putExtra(AppConstant.Constant.INTENT_KEY_FIREALARMRECEIVER,value);
          context.sendBroadcast(intent);
          break;

        case REMOTEPOWER_MESSAGE_TITLE:
          Intent powerIntent = new Intent();
          powerIntent.setAction(AppConstant.Constant.BROADCAST_ACTION_MAINRECEIVER);
          value = Integer.parseInt(content);
          powerIntent.putExtra(AppConstant.Constant.INTENT_KEY_REMOTE_POWER,value);
          context.sendBroadcast(powerIntent);
          break;

        case  NEEDFETCHALARM_MESSAGE_TITLE:
          Intent fetchIntent = new Intent();
          fetchIntent.setAction(AppConstant.Constant.BROADCAST_ACTION_MAINRECEIVER);
          value = Integer.parseInt(content);
          fetchIntent.putExtra(AppConstant.Constant.INTENT_KEY_NEED_FETCH_ALARM,value);
          context.sendBroadcast(fetchIntent);
          break;

        case OFFLINECHECK_MESSAGE_TITLE:
          Intent offIntent = new Intent();
          offIntent.setAction(AppConstant.Constant.BROADCAST_ACTION_MAINRECEIVER);
          value = Integer.parseInt(content);
          offIntent.putExtra(AppConstant.Constant.INTENT_KEY_OFFLINECHECK,value);
          context.sendBroadcast(offIntent);
          break;

          default:break;
      }
    }catch (NumberFormatException e){

    }

  }
}
