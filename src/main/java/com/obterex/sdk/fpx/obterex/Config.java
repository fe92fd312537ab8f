/*
 * Plain mutable holder for SDK settings: endpoint URLs, keys and IVs, app and channel ids, login
 * options and user-centre switches, all as public fields with no logic. Only apiVersion ("v1") and
 * isOpenLoginToast (1) start with a value, so the other strings start null and the other ints
 * start 0.
 */
package com.obterex.sdk.fpx.obterex;

public class Config {
    public String passportUrl;
    public String apiKey;
    public String apiIV;
    public String apiVersion = "v1";

    public String helpCenterUrl;
    public String helpCenterAppId;
    public String helpCenterSecretKey;

    public String fpxServerUrl;
    /**
     * Kept as raw bytes, while apiIV and the other keys are strings.
     */
    public byte[] fpxApiIV;
    public String fpxApiKey;
    public String fpxAppSecret;
    public String fpxAppId;

    public int subjectId;
    public String appSecret;
    public String twitterKey;
    public String twitterSecret;
    public String googleClientId;
    public String lineChannelId;
    public String riskSMAppId;
    public String rishSMOrganization;
    public String smVAppId;
    public String smVOrganization;
    public String channelId;
    public String subChannelId;//子渠道id

    public String useHuaweiLogin;
    public String lang;
    public String packageId;
    public int isOpenQuickLogin;

    public int isShowDeleteBtn;//用户中心是否展示删除账号的入口，0：不展示；1：展示
    public int isShowStartNewGameBtn;//用户中心是否展示开启新游戏的入口，0：不展示；1：展示
    public int isOpenLoginToast = 1;//二次弹窗是否开启时间计时统计登陆时长。0：关，1：开
}
