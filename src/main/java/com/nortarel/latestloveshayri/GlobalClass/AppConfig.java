/*
 * Holds app-wide static settings: a base address for the web API, an API key slot left null until
 * assigned, and a shared string map seeded when the class loads.
 */
package com.nortarel.latestloveshayri.GlobalClass;

import java.util.HashMap;

public class AppConfig {
    public static String BASE_URL = "http://www.shayri-api.example/Webapi/Shayri/LoveShayri/";

    public static String apiKey;
    public static HashMap<String, String> cache = new HashMap<String, String>();

    // The home banner's slides: caption -> image address.
    static {
        cache.put("Rose", "file:///android_asset/banners/rose.png");
        cache.put("Moon", "file:///android_asset/banners/moon.png");
        cache.put("Sun", "file:///android_asset/banners/sun.png");
    }
}
