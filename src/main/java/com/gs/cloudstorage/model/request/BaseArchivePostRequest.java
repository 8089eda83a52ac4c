/*
 * Builds POST requests whose URL patterns, and optional default URL type, pass straight to
 * PostRequest, and adds getLanguageCode to report the device language from the shared
 * HttpClientUtils context.
 */
package com.gs.cloudstorage.model.request;

import android.os.Build;

import com.http.lib.HttpClientUtils;
import com.http.lib.request.PostRequest;

import java.util.List;

public class BaseArchivePostRequest extends PostRequest {
    public BaseArchivePostRequest(List<String> urlPatternList) {
        super(urlPatternList);
    }

    public String getLanguageCode() {
        String languageCode;
        String countryCode;
        // From API 24 the first entry of the locale list is read; older releases expose only the
        // single locale field.
        if (Build.VERSION.SDK_INT >= 24) {//7.0
            languageCode = HttpClientUtils.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
            countryCode = HttpClientUtils.getContext().getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            languageCode = HttpClientUtils.getContext().getResources().getConfiguration().locale.getLanguage();
            countryCode = HttpClientUtils.getContext().getResources().getConfiguration().locale.getCountry();
        }

        // Only Chinese is remapped: zh-TW, zh-HK and zh-MO stay "zh", while zh-CN or zh with no
        // country becomes "cn"; other languages, such as "en", return unchanged.
        if ("zh".equals(languageCode)) {
            if ("TW".equals(countryCode) || "HK".equals(countryCode) || "MO".equals(countryCode)) {
                languageCode = "zh";
            } else {
                languageCode = "cn";
            }
        }

        return languageCode;
    }

    public BaseArchivePostRequest(int defaultUrlType, List<String> urlPatternList) {
        super(defaultUrlType, urlPatternList);
    }

    public BaseArchivePostRequest(String urlPattern) {
        super(urlPattern);
    }

    public BaseArchivePostRequest(String... urlPatterns) {
        super(urlPatterns);
    }

    public BaseArchivePostRequest(int defaultUrlType, String... urlPatterns) {
        super(defaultUrlType, urlPatterns);
    }
}
