package com.sellaren.nipponcalendar;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

/**
 * Gives the rokuyo of a date from its month and day in the Japanese lunisolar (old) calendar.
 */
public class RokuyoManager {

    /**
     * Indexed by (lunar month + lunar day) mod 6.
     */
    private static final String[] rokuyoString = {"大安", "赤口", "先勝", "友引", "先負", "仏滅"};

    /**
     * The Japanese calendar is reckoned at Japan's time, UTC+9.
     */
    private static final TimeZone JAPAN_TIME = TimeZone.getTimeZone("GMT+09:00");

    private final GregorianCalendar solarCalendar = new GregorianCalendar(JAPAN_TIME);
    private final ChineseCalendar lunarCalendar = new JapaneseLunisolarCalendar();

    public String RokuYo(int year, int month, int day) {
        solarCalendar.clear();
        // Noon keeps the date away from the day boundaries.
        solarCalendar.set(year, month - 1, day, 12, 0);
        lunarCalendar.setTimeInMillis(solarCalendar.getTimeInMillis());
        // MONTH is 0-based, and a leap month gives the number of the month it repeats.
        int lunarMonth = lunarCalendar.get(ChineseCalendar.MONTH) + 1;
        int lunarDay = lunarCalendar.get(ChineseCalendar.DAY_OF_MONTH);
        return rokuyoString[(lunarMonth + lunarDay) % 6];
    }

    /**
     * ICU's Chinese calendar with its new moons and solar terms worked out at Japan's time instead
     * of China's.
     */
    private static class JapaneseLunisolarCalendar extends ChineseCalendar {
        JapaneseLunisolarCalendar() {
            // -2636 is the Chinese calendar's own epoch year.
            super(JAPAN_TIME, ULocale.JAPAN, -2636, JAPAN_TIME);
        }
    }
}
