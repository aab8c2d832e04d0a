// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: getPlatform gives a new platform object
// for a platform name; only WeChat (Wechat.NAME) exists here, other names give null.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }
}
