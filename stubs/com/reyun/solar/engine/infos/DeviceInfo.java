package com.reyun.solar.engine.infos;

/**
 * Stand-in for the SolarEngine SDK's DeviceInfo: holds the oaid, whether an oaid lookup finished,
 * and the oaid limit state ("open" when the user limits tracking, "close" otherwise).
 */
public class DeviceInfo {
    private volatile String oaid;
    private volatile boolean saveOaid;
    private volatile String oaidLimitSolarEngineState;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public boolean isSaveOaid() {
        return saveOaid;
    }

    public void setSaveOaid(boolean saveOaid) {
        this.saveOaid = saveOaid;
    }

    public String getOaidLimitSolarEngineState() {
        return oaidLimitSolarEngineState;
    }

    public void setOaidLimitSolarEngineState(String state) {
        this.oaidLimitSolarEngineState = state;
    }

    @Override
    public String toString() {
        return "DeviceInfo{oaid=" + oaid + ", saveOaid=" + saveOaid
                + ", oaidLimitSolarEngineState=" + oaidLimitSolarEngineState + "}";
    }
}
