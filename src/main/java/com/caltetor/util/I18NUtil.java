/*
 * Reads a localized property by reflection. It calls the no-argument getter named get + propName
 * with a capitalized first letter + a language suffix taken from the current context locale. Null
 * or blank inputs are logged and give null.
 */
package com.caltetor.util;

import com.caltetor.prj.eip_service.EIPService;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 多语言操作辅助类
 * <p>1. getPropValue - 获取属性值并根据当前上下文来取i18N值</p>
 */
public class I18NUtil {

    private I18NUtil () {
    }

    public static String getPropValue (Object entity, String propName) {
        if (entity == null) {
            EIPService.getLogService()
                    .error("entity is null.");
            return null;
        }

        if (propName == null) {
            EIPService.getLogService()
                    .error("propName is null.");
            return null;
        }

        propName = propName.trim();
        if (propName.length() == 0) {
            EIPService.getLogService()
                    .error("propName is empty.");
            return null;
        }

        // A null locale falls back to "zh", which gives the Zh suffix.
        String languageCode = "zh";
        Locale locale = EIPService.getContextService()
                .getLocale();
        if (locale != null) {
            languageCode = locale.getLanguage();
        }

        String suffix = "";
        if ("zh".equals(languageCode) || "zh-CN".equals(languageCode) || "zh-cn".equals(languageCode)) {
            suffix = "Zh";
        } else if (languageCode.startsWith("en")) {
            suffix = "En";
        } else {
            // Other languages use the registry's numeric index as the suffix, so index 3 and
            // propName "name" call getName3. An index of 0 or less is logged and falls back to Zh.
            int propIndex = EIPService.getSysRegistryService()
                    .getLanguageIndex(languageCode);
            if (propIndex <= 0) {
                EIPService.getLogService()
                        .error("无效的语言:" + languageCode
                                + ", 租户:" + EIPService.getContextService()
                                .getTenantNo());
                suffix = "Zh";
            } else {
                suffix = String.valueOf(propIndex);
            }
        }

        // Example: "title" with an English locale calls getTitleEn.
        String methodName = "get" + propName.substring(0, 1)
                .toUpperCase() + propName.substring(1) + suffix;
        try {
            Method method = entity.getClass()
                    .getMethod(methodName);
            Object returnVal = method.invoke(entity);
            if (returnVal == null) {
                return null;
            }
            return returnVal.toString();
        } catch (Throwable t) {
            // A missing getter or any failure inside it prints the stack trace and returns null,
            // the same result as a null property value.
            t.printStackTrace();
            return null;
        }
    }

}
