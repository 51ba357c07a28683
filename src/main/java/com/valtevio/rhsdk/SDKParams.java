/*
 * Loads key-value settings once, at construction, from a properties file in the app's assets; the
 * getters then read that table.
 */
package com.valtevio.rhsdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 融合SDK参数，读取assets中的配置文件
 */
public class SDKParams {
    private static final String CONFIG_FILE = "ydsdk_config.properties";
    private final Properties properties = new Properties();

    public SDKParams(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is logged rather than thrown, leaving the table empty,
            // so getString returns null and getBoolean returns false.
            YDLogger.getInstance().e("SDKParams: " + CONFIG_FILE + " not read, " + e.getMessage());
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(properties.getProperty(key));
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
