/*
 * Static string helpers: resource lookups by name, by message code and by id, a builder for
 * policy-link text, and a charset round trip. The lookups by name and by code read from the
 * activity context held by AppSDK, so that context must be set first. getString(int) maps a
 * StrConst code to a resource named "E" plus the code. getSpannableString builds the same link
 * text as SpannableAgreeDialog for text the caller passes in, but returns null when no game id is
 * known.
 */
package com.lanbero.gamesdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.R;
import com.lanbero.gamesdk.common.WebBrowser;
import com.lanbero.gamesdk.common.config.SDKConfig;
import com.lanbero.gamesdk.common.logs.Log;

public class StrUtils {


    /**
     * Resolves the name through getIdentifier for the string type in the activity context's
     * package; an id of 0 means no such resource exists.
     */
    public static String getResourceString(String resourceName) {
        int id = AppSDK.getInstance().getActContext().getResources().getIdentifier(resourceName, "string", AppSDK.getInstance().getActContext().getPackageName());

        /*
         * 此处不抛异常，由使用者判断是否为null
         */
        if (id == 0) {
            return null;
        }

        return AppSDK.getInstance().getActContext().getResources().getString(id);
    }

    public static String getString(int msgCode) {
        // For example, code 10028 becomes the resource name E10028; a code with no such resource
        // yields null.
        return getResourceString("E" + msgCode);
    }

    public static String getString(Context context, int resId) {
        // Unlike the name lookups, this uses the context it is given and an id known at compile
        // time.
        return context.getResources().getString(resId);
    }

    /**
     * Only the first occurrence of the service and privacy strings in str is linked, and both must
     * appear, since indexOf gives -1 otherwise. A missing game id returns null here instead of
     * exiting the process.
     */
    public static SpannableString getSpannableString(final Activity activity, String str) {
        String gameId = AppSDK.getInstance().getAppSDKConfig().GameID;
        if (gameId == null) {
            gameId = SDKConfig.gameId;
        }
        if (gameId == null) {
            Log.e("SpannableAgreeDialog", "未初始化GameId");
            return null;
        }
        String lang = StrUtils.getString(activity, R.string.lang);
        final String userPolicy = "https://policy.example/gmv2-user-policy/#/?gameId=" + gameId + "&" + "language=" + lang;
        final String privacyPolicy = "https://policy.example/gmv2-privacy-policy/#/?gameId=" + gameId + "&" + "language=" + lang;
        String service = StrUtils.getString(activity, R.string.service);
        String privacy = StrUtils.getString(activity, R.string.privacy);

        int start = str.indexOf(service);
        int privacyStart = str.indexOf(privacy);

        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebBrowser.class);
                intent.putExtra("url", userPolicy);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

        }, start, start + service.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#52A9F3")), start, start + service.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebBrowser.class);
                intent.putExtra("url", privacyPolicy);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

        }, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#52A9F3")), privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static String utfToStr(String str) {
        String strGBK = str;
        try {
            // getBytes uses the platform default charset, and the bytes are then decoded as UTF-8.
            // A null str throws inside the try, so the exception is printed and null is returned.
            byte tempB[] = strGBK.getBytes();
            strGBK = new String(tempB, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strGBK;
    }
}
