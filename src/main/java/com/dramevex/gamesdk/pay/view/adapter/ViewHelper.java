package com.dramevex.gamesdk.pay.view.adapter;

public class ViewHelper {

    /**
     * The pay screens exist only as v6, so every theme gets the v6 adapter.
     */
    public static ViewAdapter getViewAdapter() {
        return new ViewAdapterV6();
    }
}
