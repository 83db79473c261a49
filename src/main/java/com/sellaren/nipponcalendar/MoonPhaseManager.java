/*
 * Picks a moon-phase bitmap for a calendar date. The constructor decodes the phase images and a
 * background image once. getMoonPhaseBitmap then estimates the whole days since the most recent
 * new moon and uses that count as an index into the preloaded array.
 */
package com.sellaren.nipponcalendar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MoonPhaseManager {
    /**
     * Slots 0 to 29 hold one image per day of moon age. Slot 30 is decoded from the same resource
     * as slot 0 and serves the negative-age case in getMoonPhase.
     */
    protected Bitmap[] picMoon = new Bitmap[31];
    protected Bitmap backMoon;

    protected MoonPhaseManager(Resources r, float scaledDensity) {
        picMoon[0] = BitmapFactory.decodeResource(r, R.drawable.moon_00);
        picMoon[1] = BitmapFactory.decodeResource(r, R.drawable.moon_01);
        picMoon[2] = BitmapFactory.decodeResource(r, R.drawable.moon_02);
        picMoon[3] = BitmapFactory.decodeResource(r, R.drawable.moon_03);
        picMoon[4] = BitmapFactory.decodeResource(r, R.drawable.moon_04);
        picMoon[5] = BitmapFactory.decodeResource(r, R.drawable.moon_05);
        picMoon[6] = BitmapFactory.decodeResource(r, R.drawable.moon_06);
        picMoon[7] = BitmapFactory.decodeResource(r, R.drawable.moon_07);
        picMoon[8] = BitmapFactory.decodeResource(r, R.drawable.moon_08);
        picMoon[9] = BitmapFactory.decodeResource(r, R.drawable.moon_09);
        picMoon[10] = BitmapFactory.decodeResource(r, R.drawable.moon_10);
        picMoon[11] = BitmapFactory.decodeResource(r, R.drawable.moon_11);
        picMoon[12] = BitmapFactory.decodeResource(r, R.drawable.moon_12);
        picMoon[13] = BitmapFactory.decodeResource(r, R.drawable.moon_13);
        picMoon[14] = BitmapFactory.decodeResource(r, R.drawable.moon_14);
        picMoon[15] = BitmapFactory.decodeResource(r, R.drawable.moon_15);
        picMoon[16] = BitmapFactory.decodeResource(r, R.drawable.moon_16);
        picMoon[17] = BitmapFactory.decodeResource(r, R.drawable.moon_17);
        picMoon[18] = BitmapFactory.decodeResource(r, R.drawable.moon_18);
        picMoon[19] = BitmapFactory.decodeResource(r, R.drawable.moon_19);
        picMoon[20] = BitmapFactory.decodeResource(r, R.drawable.moon_20);
        picMoon[21] = BitmapFactory.decodeResource(r, R.drawable.moon_21);
        picMoon[22] = BitmapFactory.decodeResource(r, R.drawable.moon_22);
        picMoon[23] = BitmapFactory.decodeResource(r, R.drawable.moon_23);
        picMoon[24] = BitmapFactory.decodeResource(r, R.drawable.moon_24);
        picMoon[25] = BitmapFactory.decodeResource(r, R.drawable.moon_25);
        picMoon[26] = BitmapFactory.decodeResource(r, R.drawable.moon_26);
        picMoon[27] = BitmapFactory.decodeResource(r, R.drawable.moon_27);
        picMoon[28] = BitmapFactory.decodeResource(r, R.drawable.moon_28);
        picMoon[29] = BitmapFactory.decodeResource(r, R.drawable.moon_29);
        picMoon[30] = BitmapFactory.decodeResource(r, R.drawable.moon_00);

        backMoon = BitmapFactory.decodeResource(r, R.drawable.moon_back);
    }

    private int getMoonPhase(int year, int month, int day) {
        double synodicMonth = 29.530589;

        // Converts the one-based month to the zero-based month Calendar expects, and takes noon on
        // that date as the instant to measure.
        Calendar mCalendar = new GregorianCalendar(year, month -1, day, 12, 0);
        // Julian day of the given date
        double julianDay = mCalendar.getTime().getTime() / 86400000D + 2440587.5D;
        // k counts the whole synodic months elapsed since the reference new moon, rounded down, so
        // it is negative for dates before that reference.
        double k = Math.floor((julianDay - 2451550.09765) / synodicMonth);
        double T = k / 1236.85;
        // Estimated Julian day of the k-th new moon: k mean months after the reference, plus a
        // small quadratic term in T and two sine correction terms.
        double newMoon = synodicMonth * k + 2451550.09765 + 0.0001337 * T * T
                - Math.sin((385.8169 * k + 201.5643) * 0.017453292519943) * 0.4072
                + Math.sin((k * 29.1054 + 2.5534) * 0.017453292519943) * 0.17241;

        // Whole days since that new moon; for example, a difference of 14.7 floors to 14 and
        // selects picMoon[14].
        int moon = (int) Math.floor(julianDay - newMoon);
        // The sine corrections can place the estimated new moon after the date itself, which gives
        // a negative age; that case uses slot 30.
        if (moon < 0) {
            moon = 30;
        }
        return moon;
    }

    protected Bitmap getMoonPhaseBitmap(int year, int month, int day) {
        return picMoon[getMoonPhase(year, month, day)];
    }
}
