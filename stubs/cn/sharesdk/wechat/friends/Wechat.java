// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): the name of the Wechat platform, for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
