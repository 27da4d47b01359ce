package com.alipay.sdk.app;

/**
 * Stand-in for Alipay's SDK EnvUtils (a billing service that can't be had here): keeps the chosen
 * environment, which PayTask's stand-in names in its answer.
 */
public class EnvUtils {

    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum envEnum) {
        env = envEnum;
    }

    static EnvEnum getEnv() {
        return env;
    }
}
