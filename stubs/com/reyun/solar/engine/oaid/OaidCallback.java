package com.reyun.solar.engine.oaid;

/** Stand-in for the SolarEngine SDK's OaidCallback: the answer of a maker's oaid service. */
public interface OaidCallback {
    void onSuccuss(String oaid, boolean isLimit);

    void onFail(String reason);
}
