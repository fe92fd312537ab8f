/*
 * Holds the account SDK's login settings. The server's config data is copied into public fields by
 * parseFromResponseBodyData, which also saves the agreement texts and the brand image URL to
 * shared preferences and downloads that image in the background. The constructor must run first
 * because parsing appends to the lists and writes into the Location it creates. getCscList is
 * separate from parsing: when the list is empty it fills cscList from a built-in JSON table of
 * calling codes and country names.
 */
package com.obterex.sdk.account.bean;

import android.text.TextUtils;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.utils.FunJson;
import com.fun.sdk.base.utils.FunSPref;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.social.impl.HuaweiHelper;
import com.obterex.sdk.img_loader.ImgLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type Fp config.
 */
public class FPConfig {
    /**
     * The Login support type list.
     */
    public List<ConstantInternal.LoginType> loginSupportTypeList;
    /**
     * The Default login type.
     */
    public int defaultLoginType;
    /**
     * The Default mobile csc.
     */
    public String defaultMobileCsc;
    /**
     * The Switch passport need choose role.
     */
    public boolean switchPassportNeedChooseRole;
    /**
     * The Mobile csc url.
     */
    public String mobileCscUrl;
    /**
     * The Csc list.
     */
    public List<CscCountry> cscList;
    /**
     * The Icon.
     */
    public String icon;
    /**
     * The Privacy agreement.
     */
    public String privacyAgreement;
    /**
     * The User agreement.
     */
    public String userAgreement;
    /**
     * The Tips url.
     */
    public String tipsUrl;
    /**
     * The Location.
     */
    public Location location;
    /**
     * The Bind support type list.
     */
    public List<ConstantInternal.LoginType> bindSupportTypeList;
    /**
     * The Show start new game.
     */
    public boolean showStartNewGame;
    /**
     * The Show account delete.
     */
    public boolean showAccountDelete;
    /**
     * The Show login toast.
     */
    public boolean showLoginToast = true;
    /**
     * Starts as true, but parseFromResponseBodyData always overwrites it; optBoolean gives false
     * when "show_device_login" is missing.
     */
    public boolean showDeviceLogin = true;

    /**
     * Server URL of the brand image. The last accepted value is also kept in preferences under
     * USER_CENTER_ICON_URL, so the image is downloaded only when the URL changes.
     */
    public String brandImageUrl;

    /**
     * Instantiates a new Fp config.
     */
    public FPConfig() {
        // The lists and location are created here because parseFromResponseBodyData adds to them
        // and sets fields on location without checking for null.
        this.loginSupportTypeList = new ArrayList<>();
        // Email is the default until a response is parsed; parsing then keeps only phone or email
        // as the value.
        this.defaultLoginType = ConstantInternal.LoginType.KEY_LOGIN_TYPE_EMAIL.getCode();
        this.cscList = new ArrayList<>();
        this.bindSupportTypeList = new ArrayList<>();
        this.location = new Location();
    }

    /**
     * 从接口数据解析
     *
     * @param data the data
     * @return this config
     */
    public FPConfig parseFromResponseBodyData(JSONObject data) {
        // optInt returns 0 for a missing or non-numeric key, and the next line maps that value
        // like any other.
        defaultLoginType = data.optInt("default_login_type");
        // Any code other than the phone code becomes the email code. For example, a missing key
        // gives 0, which becomes the email code unless the phone code is 0, and an unknown code
        // such as 99 also becomes email.
        defaultLoginType = defaultLoginType == ConstantInternal.LoginType.KEY_LOGIN_TYPE_PHONE.getCode() ? ConstantInternal.LoginType.KEY_LOGIN_TYPE_PHONE.getCode() : ConstantInternal.LoginType.KEY_LOGIN_TYPE_EMAIL.getCode();
        defaultMobileCsc = data.optString("default_mobile_csc");
        switchPassportNeedChooseRole = data.optBoolean("switch_passport_need_choose_role");
        mobileCscUrl = data.optString("mobile_csc_country_list_url");
        icon = data.optString("icon");

        privacyAgreement = data.optString("privacy_agreement");
        userAgreement = data.optString("user_agreement");

        // The agreement strings are saved even when empty, because optString returns "" for a
        // missing key. Note that these writes use the activity from FunSdk, while the brand image
        // keys below use the app context.
        FunSPref.putStr(FunSdk.getActivity(), "privacy_agreement", privacyAgreement);
        FunSPref.putStr(FunSdk.getActivity(), "user_agreement", userAgreement);

        tipsUrl = data.optString("tips_url");
        showStartNewGame = data.optBoolean("show_start_new_game");
        showAccountDelete = data.optBoolean("show_account_delete");
        // When the key is absent this becomes false, which replaces the field's initial true.
        showLoginToast = data.optBoolean("show_login_toast");

        showDeviceLogin = data.optBoolean("show_device_login");

        brandImageUrl = data.optString("brand_image_url");

        // Defaults to "" so that the equals check below works before any URL has been stored.
        String originBrandImageUrl = FunSPref.getStr(FunSdk.getAppContext(), ConstantInternal.Shared.USER_CENTER_ICON_URL, "");

        if (!TextUtils.isEmpty(brandImageUrl) && !originBrandImageUrl.equals(brandImageUrl)){
            // The URL is stored before the download finishes. A later parse with the same URL
            // therefore does not start the download again, whatever the result of this one.
            FunSPref.putStr(FunSdk.getAppContext(), ConstantInternal.Shared.USER_CENTER_ICON_URL, brandImageUrl);

            File file = new File(FunSdk.getAppContext().getFilesDir(), ConstantInternal.Shared.USER_CENTER_ICON_PATH);
            // Runs asynchronously; the callback records the saved file's path under
            // USER_CENTER_ICON_PATH, so readers of that key see the new path only after the
            // download ends.
            ImgLoader.download(brandImageUrl, file, (downloaded, url) -> {
                FunSPref.putStr(FunSdk.getAppContext(), ConstantInternal.Shared.USER_CENTER_ICON_PATH, downloaded.getPath());
            });
        }

        // Codes are appended to the list the constructor made. The lists are never cleared, so
        // parsing a second response adds to the entries already there.
        JSONArray loginSupportTypeListJson = FunJson.optJArray(data, "login_support_type_list");
        for (int i = 0; i < loginSupportTypeListJson.length(); i++) {
            int key = loginSupportTypeListJson.optInt(i);
            // Codes that getByCode cannot resolve return null and are skipped. For example, [1,
            // 999] keeps only the type for 1, if 1 is a known code.
            ConstantInternal.LoginType loginType = ConstantInternal.LoginType.getByCode(key);
            if (loginType != null) {
                loginSupportTypeList.add(loginType);
            }
        }
        // Same mapping as the login list above: unresolved codes are dropped, and resolved ones
        // are appended in array order.
        JSONArray bindSupportTypeListJson = FunJson.optJArray(data, "bind_support_type_list");
        for (int i = 0; i < bindSupportTypeListJson.length(); i++) {
            int key = bindSupportTypeListJson.optInt(i);
            ConstantInternal.LoginType loginType = ConstantInternal.LoginType.getByCode(key);
            if (loginType != null) {
                bindSupportTypeList.add(loginType);
            }
        }

        // The Huawei type goes at the end of both lists, after the server's entries. It is added
        // even if the server list already contained it.
        if (HuaweiHelper.getInstance().getUseHuawei()) {
            ConstantInternal.LoginType loginType = ConstantInternal.LoginType.getByCode(ConstantInternal.LoginType.KEY_LOGIN_TYPE_HUAWEI.getCode());
            if (loginType != null) {
                loginSupportTypeList.add(loginType);
                bindSupportTypeList.add(loginType);
            }
        }

        // If "location" is missing, the constructor's Location stays in place with null continent
        // and country.
        JSONObject locationJson = FunJson.optJObject(data, "location");
        if (locationJson != null) {
            location.continent = FunJson.optString(locationJson, "continent");
            location.country = FunJson.optString(locationJson, "country");
        }

        return this;
    }

    /**
     * Returns the cscList field itself, so changes a caller makes to the list change this config.
     * parseFromResponseBodyData never fills this list; it only stores mobileCscUrl.
     */
    public List<CscCountry> getCscList() {
        // Builds the list lazily when it is null or empty. Once filled, later calls return the
        // same list without parsing again.
        if (cscList == null || cscList.size() == 0) {
            // A fresh list replaces the old reference here, so a list a caller got earlier while
            // it was empty is not filled.
            cscList = new ArrayList<>();

            try {
                // Each element is an object with "csc" and "name" strings. The first, for example,
                // becomes CscCountry("244", "Angola"). Some codes are shared by more than one
                // entry, such as "1" and "7".
                JSONArray cscArray = FunJson.toJArray("[{\"csc\":\"244\",\"name\":\"Angola\"},{\"csc\":\"93\",\"name\":\"Afghanistan\"},{\"csc\":\"355\",\"name\":\"Albania\"},{\"csc\":\"213\",\"name\":\"Algeria\"},{\"csc\":\"376\",\"name\":\"Andorra\"},{\"csc\":\"1264\",\"name\":\"Anguilla\"},{\"csc\":\"1268\",\"name\":\"Antigua and Barbuda\"},{\"csc\":\"54\",\"name\":\"Argentina\"},{\"csc\":\"374\",\"name\":\"Armenia\"},{\"csc\":\"61\",\"name\":\"Australia\"},{\"csc\":\"43\",\"name\":\"Austria\"},{\"csc\":\"994\",\"name\":\"Azerbaijan\"},{\"csc\":\"1242\",\"name\":\"The Bahamas\"},{\"csc\":\"973\",\"name\":\"Bahrain\"},{\"csc\":\"880\",\"name\":\"Bangladesh\"},{\"csc\":\"1246\",\"name\":\"Barbados\"},{\"csc\":\"375\",\"name\":\"Belarus\"},{\"csc\":\"32\",\"name\":\"Belgium\"},{\"csc\":\"501\",\"name\":\"Belize\"},{\"csc\":\"229\",\"name\":\"Benin\"},{\"csc\":\"1441\",\"name\":\"Bermuda\"},{\"csc\":\"591\",\"name\":\"Bolivia\"},{\"csc\":\"267\",\"name\":\"Botswana\"},{\"csc\":\"55\",\"name\":\"Brazil\"},{\"csc\":\"673\",\"name\":\"Brunei\"},{\"csc\":\"359\",\"name\":\"Bulgaria\"},{\"csc\":\"226\",\"name\":\"Burkina Faso\"},{\"csc\":\"95\",\"name\":\"Myanmar\"},{\"csc\":\"257\",\"name\":\"Burundi\"},{\"csc\":\"237\",\"name\":\"Cameroon\"},{\"csc\":\"1\",\"name\":\"Canada\"},{\"csc\":\"1345\",\"name\":\"Cayman Islands\"},{\"csc\":\"236\",\"name\":\"Central African Republic\"},{\"csc\":\"235\",\"name\":\"Chad\"},{\"csc\":\"56\",\"name\":\"Chile\"},{\"csc\":\"86\",\"name\":\"China\"},{\"csc\":\"57\",\"name\":\"Colombia\"},{\"csc\":\"243\",\"name\":\"the DRC\"},{\"csc\":\"682\",\"name\":\"Cook Islands\"},{\"csc\":\"506\",\"name\":\"Costa Rica\"},{\"csc\":\"53\",\"name\":\"Cuba\"},{\"csc\":\"357\",\"name\":\"Cyprus\"},{\"csc\":\"420\",\"name\":\"Czech Republic\"},{\"csc\":\"45\",\"name\":\"Denmark\"},{\"csc\":\"253\",\"name\":\"Djibouti\"},{\"csc\":\"1767\",\"name\":\"Dominican Republic\"},{\"csc\":\"593\",\"name\":\"Ecuador\"},{\"csc\":\"20\",\"name\":\"Egypt\"},{\"csc\":\"503\",\"name\":\"El Salvador\"},{\"csc\":\"372\",\"name\":\"Estonia\"},{\"csc\":\"251\",\"name\":\"Ethiopia\"},{\"csc\":\"679\",\"name\":\"Fiji\"},{\"csc\":\"358\",\"name\":\"Finland\"},{\"csc\":\"33\",\"name\":\"France\"},{\"csc\":\"594\",\"name\":\"French Guiana\"},{\"csc\":\"241\",\"name\":\"Gabon\"},{\"csc\":\"220\",\"name\":\"The Gambia\"},{\"csc\":\"995\",\"name\":\"Georgia\"},{\"csc\":\"49\",\"name\":\"Germany\"},{\"csc\":\"233\",\"name\":\"Ghana\"},{\"csc\":\"350\",\"name\":\"Gibraltar\"},{\"csc\":\"30\",\"name\":\"Greece\"},{\"csc\":\"1473\",\"name\":\"Grenada\"},{\"csc\":\"1671\",\"name\":\"Guam\"},{\"csc\":\"502\",\"name\":\"Guatemala\"},{\"csc\":\"224\",\"name\":\"Guinea\"},{\"csc\":\"592\",\"name\":\"Guyana\"},{\"csc\":\"509\",\"name\":\"Haiti\"},{\"csc\":\"504\",\"name\":\"Honduras\"},{\"csc\":\"852\",\"name\":\"Hong Kong\"},{\"csc\":\"36\",\"name\":\"Hungary\"},{\"csc\":\"354\",\"name\":\"Iceland\"},{\"csc\":\"91\",\"name\":\"India\"},{\"csc\":\"62\",\"name\":\"Indonesia\"},{\"csc\":\"98\",\"name\":\"Iran\"},{\"csc\":\"964\",\"name\":\"Iraq\"},{\"csc\":\"353\",\"name\":\"Ireland\"},{\"csc\":\"972\",\"name\":\"Israel\"},{\"csc\":\"39\",\"name\":\"Italy\"},{\"csc\":\"225\",\"name\":\"C\u00f4te d'Ivoire\"},{\"csc\":\"1876\",\"name\":\"Jamaica\"},{\"csc\":\"81\",\"name\":\"Japan\"},{\"csc\":\"962\",\"name\":\"Jordan\"},{\"csc\":\"855\",\"name\":\"Cambodia\"},{\"csc\":\"7\",\"name\":\"Kazakhstan\"},{\"csc\":\"254\",\"name\":\"Kenya\"},{\"csc\":\"82\",\"name\":\"South Korea\"},{\"csc\":\"965\",\"name\":\"Kuwait\"},{\"csc\":\"996\",\"name\":\"Kyrgyzstan\"},{\"csc\":\"856\",\"name\":\"Laos\"},{\"csc\":\"371\",\"name\":\"Latvia\"},{\"csc\":\"961\",\"name\":\"Lebanon\"},{\"csc\":\"266\",\"name\":\"Lesotho\"},{\"csc\":\"231\",\"name\":\"Liberia\"},{\"csc\":\"218\",\"name\":\"Libya\"},{\"csc\":\"423\",\"name\":\"Liechtenstein\"},{\"csc\":\"370\",\"name\":\"Lithuania\"},{\"csc\":\"352\",\"name\":\"Luxembourg\"},{\"csc\":\"853\",\"name\":\"Macao\"},{\"csc\":\"261\",\"name\":\"Madagascar\"},{\"csc\":\"265\",\"name\":\"Malawi\"},{\"csc\":\"60\",\"name\":\"Malaysia\"},{\"csc\":\"960\",\"name\":\"Maldives\"},{\"csc\":\"223\",\"name\":\"Mali\"},{\"csc\":\"356\",\"name\":\"Malta\"},{\"csc\":\"1670\",\"name\":\"Mariana Islands\"},{\"csc\":\"596\",\"name\":\"Martinique\"},{\"csc\":\"230\",\"name\":\"Mauritius\"},{\"csc\":\"52\",\"name\":\"Mexico\"},{\"csc\":\"373\",\"name\":\"Moldova\"},{\"csc\":\"377\",\"name\":\"Monaco\"},{\"csc\":\"976\",\"name\":\"Mongolia\"},{\"csc\":\"1664\",\"name\":\"Montserrat\"},{\"csc\":\"212\",\"name\":\"Morocco\"},{\"csc\":\"258\",\"name\":\"Mozambique\"},{\"csc\":\"264\",\"name\":\"Namibia\"},{\"csc\":\"674\",\"name\":\"Nauru\"},{\"csc\":\"977\",\"name\":\"Nepal\"},{\"csc\":\"599\",\"name\":\"Netherlands Antilles\"},{\"csc\":\"31\",\"name\":\"Netherlands\"},{\"csc\":\"64\",\"name\":\"New Zealand\"},{\"csc\":\"505\",\"name\":\"Nicaragua\"},{\"csc\":\"227\",\"name\":\"Niger\"},{\"csc\":\"234\",\"name\":\"Nigeria\"},{\"csc\":\"850\",\"name\":\"North Korea\"},{\"csc\":\"47\",\"name\":\"Norway\"},{\"csc\":\"968\",\"name\":\"Oman\"},{\"csc\":\"92\",\"name\":\"Pakistan\"},{\"csc\":\"507\",\"name\":\"Panama\"},{\"csc\":\"675\",\"name\":\"Papua New Guinea\"},{\"csc\":\"595\",\"name\":\"Paraguay\"},{\"csc\":\"51\",\"name\":\"Peru\"},{\"csc\":\"63\",\"name\":\"Philippines\"},{\"csc\":\"48\",\"name\":\"Poland\"},{\"csc\":\"689\",\"name\":\"French Polynesia\"},{\"csc\":\"351\",\"name\":\"Portugal\"},{\"csc\":\"1787\",\"name\":\"Puerto Rico\"},{\"csc\":\"974\",\"name\":\"Qatar\"},{\"csc\":\"262\",\"name\":\"R\u00e9union\"},{\"csc\":\"40\",\"name\":\"Romania\"},{\"csc\":\"7\",\"name\":\"Russia\"},{\"csc\":\"1784\",\"name\":\"Saint Vincent and the Grenadines\"},{\"csc\":\"684\",\"name\":\"American Samoa\"},{\"csc\":\"685\",\"name\":\"Samoa\"},{\"csc\":\"378\",\"name\":\"San Marino\"},{\"csc\":\"239\",\"name\":\"Sao Tome and Principe\"},{\"csc\":\"966\",\"name\":\"Saudi Arabia\"},{\"csc\":\"221\",\"name\":\"Senegal\"},{\"csc\":\"248\",\"name\":\"Seychelles\"},{\"csc\":\"232\",\"name\":\"Sierra Leone\"},{\"csc\":\"65\",\"name\":\"Singapore\"},{\"csc\":\"421\",\"name\":\"Slovakia\"},{\"csc\":\"386\",\"name\":\"Slovenia\"},{\"csc\":\"677\",\"name\":\"Solomon Islands\"},{\"csc\":\"252\",\"name\":\"Somalia\"},{\"csc\":\"27\",\"name\":\"South Africa\"},{\"csc\":\"34\",\"name\":\"Spain\"},{\"csc\":\"94\",\"name\":\"Sri Lanka\"},{\"csc\":\"1784\",\"name\":\"Saint Vincent and the Grenadines\"},{\"csc\":\"249\",\"name\":\"Sudan\"},{\"csc\":\"597\",\"name\":\"Suriname\"},{\"csc\":\"268\",\"name\":\"Eswatini\"},{\"csc\":\"46\",\"name\":\"Sweden\"},{\"csc\":\"41\",\"name\":\"Switzerland\"},{\"csc\":\"963\",\"name\":\"Syria\"},{\"csc\":\"886\",\"name\":\"Taiwan\"},{\"csc\":\"992\",\"name\":\"Tajikistan\"},{\"csc\":\"255\",\"name\":\"Tanzania\"},{\"csc\":\"66\",\"name\":\"Thailand\"},{\"csc\":\"228\",\"name\":\"Togo\"},{\"csc\":\"676\",\"name\":\"Tonga\"},{\"csc\":\"1868\",\"name\":\"Trinidad and Tobago\"},{\"csc\":\"216\",\"name\":\"Tunisia\"},{\"csc\":\"90\",\"name\":\"Turkey\"},{\"csc\":\"993\",\"name\":\"Turkmenistan\"},{\"csc\":\"256\",\"name\":\"Uganda\"},{\"csc\":\"380\",\"name\":\"Ukraine\"},{\"csc\":\"971\",\"name\":\"United Arab Emirates\"},{\"csc\":\"44\",\"name\":\"United Kingdom\"},{\"csc\":\"1\",\"name\":\"United States\"},{\"csc\":\"598\",\"name\":\"Uruguay\"},{\"csc\":\"998\",\"name\":\"Uzbekistan\"},{\"csc\":\"58\",\"name\":\"Venezuela\"},{\"csc\":\"84\",\"name\":\"Vietnam\"},{\"csc\":\"967\",\"name\":\"Yemen\"},{\"csc\":\"263\",\"name\":\"Zimbabwe\"},{\"csc\":\"260\",\"name\":\"Zambia\"},{\"csc\":\"970\",\"name\":\"Palestine\"}]");

                // The loop would do nothing on an empty array anyway, so this length check does
                // not change the result.
                if (cscArray.length() > 0) {
                    for (int i = 0; i < cscArray.length(); i++) {
                        JSONObject cscJsonObject = cscArray.optJSONObject(i);
                        // optString gives "" for a missing field, so an entry without "name" still
                        // adds a CscCountry with an empty name.
                        CscCountry cscCountry = new CscCountry(cscJsonObject.optString("csc"), cscJsonObject.optString("name"));
                        cscList.add(cscCountry);
                    }
                }
            } catch (Throwable e) {
                // Any failure is only printed. Entries added before it stay in the list, and the
                // method still returns the list, possibly empty.
                e.printStackTrace();
            }
        }
        return cscList;
    }

    /**
     * The type Csc country.
     */
    public static class CscCountry {
        /**
         * The Csc.
         */
        public String csc;
        /**
         * The Name.
         */
        public String name;

        /**
         * Instantiates a new Csc country.
         *
         * @param csc  the csc
         * @param name the name
         */
        public CscCountry(String csc, String name) {
            // Stored exactly as given, with no check for null or empty and no formatting. The code
            // stays a string such as "1264", not a number.
            this.csc = csc;
            this.name = name;
        }
    }

    /**
     * Filled only from the response's "location" object. The fields are read with
     * FunJson.optString, and the reader's handling of absent keys is not shown here.
     */
    public static class Location {
        /**
         * The Continent.
         */
        public String continent;
        /**
         * The Country.
         */
        public String country;
    }

}
