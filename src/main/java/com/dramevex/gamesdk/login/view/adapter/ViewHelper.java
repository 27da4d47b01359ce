/*
 * Chooses the ViewAdapter for the theme type held by InitData. It builds a new adapter on each
 * call, so the choice follows the type at the moment of the call. Types 1 to 5 map to V2 through
 * V6.
 */
package com.dramevex.gamesdk.login.view.adapter;

import com.dramevex.gamesdk.data.InitData;

public class ViewHelper {

    public static ViewAdapter getViewAdapter(){
        // The type is read again for each test; type 3, for example, fails the first two tests and
        // returns ViewAdapterV4.
        if (InitData.getInstance().getThemeType() == 1) {
            return new ViewAdapterV2();
        } else if (InitData.getInstance().getThemeType() == 2) {
            return new ViewAdapterV3();
        } else if (InitData.getInstance().getThemeType() == 3) {
            return new ViewAdapterV4();
        } else if (InitData.getInstance().getThemeType() == 4) {
            return new ViewAdapterV5();
        } else if (InitData.getInstance().getThemeType() == 5) {
            return new ViewAdapterV6();
        } else {
            // Any other value, such as 0 or 6, falls back to V2, the same as type 1.
            return new ViewAdapterV2();
        }
    }
}
