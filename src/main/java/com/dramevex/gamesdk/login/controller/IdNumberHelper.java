package com.dramevex.gamesdk.login.controller;

import com.dramevex.gamesdk.login.callback.RealnameCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reads the birth date (characters 7-14, yyyyMMdd) of an 18-character ID number.
 */
public class IdNumberHelper {
    private String idNum;

    public IdNumberHelper(String idNum) {
        this.idNum = idNum;
    }

    /**
     * ADULT from the 18th birthday on, MINOR before it, UNVERIFY when no birth date can be read.
     */
    public int getType() {
        if (idNum == null || idNum.length() != 18) {
            return RealnameCallback.UNVERIFY;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Calendar adultDay = Calendar.getInstance();
        try {
            adultDay.setTime(format.parse(idNum.substring(6, 14)));
        } catch (ParseException e) {
            return RealnameCallback.UNVERIFY;
        }
        adultDay.add(Calendar.YEAR, 18);
        return adultDay.after(Calendar.getInstance()) ? RealnameCallback.MINOR : RealnameCallback.ADULT;
    }
}
