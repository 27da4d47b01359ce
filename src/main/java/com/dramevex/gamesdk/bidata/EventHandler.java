package com.dramevex.gamesdk.bidata;

import android.app.Application;

import com.dramevex.gamesdk.bidata.event.Event;
import com.dramevex.gamesdk.data.config.ConfigReader;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * BI start and event reporting; Event.send decides by config event whether anything is sent.
 */
public class EventHandler {
    public static void init(Application application) {
        try {
            // the activation report's gate and host come from the config, which HeroSDK.init reads later
            new ConfigReader().initConfig(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Activer().register(application);
    }

    public static void uploadLink(String url, String msg) {
        Map<String, Object> map = new HashMap<>();
        CharUtils.safePutMap(map, "url", url);
        send("link", map, msg);
    }

    public static void uploadRuntime(String msg) {
        send("runtime", new HashMap<String, Object>(), msg);
    }

    public static void uploadhandledException(String msg) {
        send("exception", new HashMap<String, Object>(), msg);
    }

    private static void send(final String type, Map<String, Object> map, String msg) {
        new Event(map) {
            @Override
            public String getType() {
                return type;
            }
        }.message(msg).send();
    }
}
