package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's listener (the SDK reads ids from the device maker's service,
 * which can't be had here).
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
