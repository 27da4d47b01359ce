package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK's empty supplier (the SDK can't be had here): not supported, no
 * ids.
 */
public class IdSupplierImpl implements IdSupplier {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public String getOAID() {
        return null;
    }

    @Override
    public String getVAID() {
        return null;
    }

    @Override
    public String getAAID() {
        return null;
    }
}
