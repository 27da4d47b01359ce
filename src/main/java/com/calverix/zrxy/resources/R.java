package com.calverix.zrxy.resources;

/**
 * description: xml type
 */
public final class R {
    private R() {
    }

    public static final class xml{
        private xml() { }
        public static final int network_security_config=2131886081;
    }
}
