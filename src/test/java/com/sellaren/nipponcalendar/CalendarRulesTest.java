/*
 * Checks calendar rules without any screen: CalendarManager's holiday numbers, era names,
 * weekdays, month lengths and day stepping, plus RokuyoManager's rokuyo. The month helper returns
 * a whole month of holiday numbers, so one test can compare neighbouring days, which is how
 * substitute and in-between holidays show up.
 */
package com.sellaren.nipponcalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    /** Holiday numbers of days 1..n of a month, asked in order as the month view does. */
    private static int[] month(int year, int month, int days) {
        CalendarManager manager = new CalendarManager();
        int[] numbers = new int[days];
        // Day d lands at index d - 1, so july2020[22] is July 23.
        for (int day = 1; day <= days; day++) numbers[day - 1] = manager.getHolidayNumber(year, month, day);
        return numbers;
    }

    @Test
    public void olympicYearsMoveTheirMondayHolidays() {
        int[] july2020 = month(2020, 7, 31), october2020 = month(2020, 10, 31), august2021 = month(2021, 8, 11);
        assertEquals(2, july2020[18]);      // 7/19 Sunday
        // In 2020 海の日 and スポーツの日 moved to 7/23 and 7/24, so their usual Monday reads 0.
        assertEquals(0, july2020[19]);      // 7/20 ordinary Monday
        assertEquals(13, july2020[22]);     // 7/23 海の日
        assertEquals(16, july2020[23]);     // 7/24 スポーツの日
        assertEquals(2, october2020[10]);   // 10/11 Sunday
        assertEquals(0, october2020[11]);   // 10/12 ordinary Monday
        // 8/8/2021 reads 20 rather than 2, so a holiday number wins over Sunday's; the substitute
        // falls on the 9th.
        assertEquals(20, august2021[7]);    // 8/8 山の日 on Sunday
        assertEquals(3, august2021[8]);     // 8/9 振替休日
        assertEquals(0, august2021[10]);    // 8/11 ordinary Wednesday
    }

    @Test
    public void substituteAndCitizensHolidays() {
        int[] february2024 = month(2024, 2, 29), may2024 = month(2024, 5, 31), september2026 = month(2026, 9, 30);
        // Feb 10 to 13: Saturday 1, 建国記念の日 7 on a Sunday, its substitute 3 on Monday, then an
        // ordinary 0.
        assertArrayEquals(new int[]{1, 7, 3, 0}, new int[]{february2024[9], february2024[10], february2024[11], february2024[12]});
        assertArrayEquals(new int[]{10, 11, 12, 3, 0}, new int[]{may2024[2], may2024[3], may2024[4], may2024[5], may2024[6]});
        // The day between 敬老の日 (14) and 秋分の日 (15) becomes the in-between holiday, 4.
        assertArrayEquals(new int[]{14, 4, 15}, new int[]{september2026[20], september2026[21], september2026[22]});
        assertEquals(8, month(2024, 3, 20)[19]); // 春分の日
        assertEquals(6, month(2024, 1, 8)[7]);   // 成人の日, second Monday
    }

    @Test
    public void emperorsBirthdayFollowsTheReign() {
        int[] december2018 = month(2018, 12, 31);
        assertEquals(19, december2018[22]); // 12/23 天皇誕生日 on Sunday
        assertEquals(3, december2018[23]);  // 12/24 振替休日
        assertEquals(0, month(2018, 2, 28)[22]);
        assertEquals(1, month(2019, 2, 28)[22]);  // 2/23 an ordinary Saturday
        assertEquals(0, month(2019, 12, 31)[22]); // 12/23 an ordinary Monday
        assertEquals(19, month(2024, 2, 29)[22]);
    }

    @Test
    public void erasChangeOnTheirFirstDay() {
        CalendarManager manager = new CalendarManager();
        // Each era's first day already reads 元年, and the day before it still gives the old era's
        // last year.
        assertEquals("明治45年", manager.getDayEraString(1912, 7, 29));
        assertEquals("大正元年", manager.getDayEraString(1912, 7, 30));
        assertEquals("昭和元年", manager.getDayEraString(1926, 12, 25));
        assertEquals("平成元年", manager.getDayEraString(1989, 1, 8));
        assertEquals("平成31年", manager.getDayEraString(2019, 4, 30));
        assertEquals("令和元年", manager.getDayEraString(2019, 5, 1));
        assertEquals("令和8年", manager.getMonthEraString(2026, 12));
    }

    @Test
    public void rokuyoFollowsTheLunarDateAtJapansTime() {
        RokuyoManager rokuyo = new RokuyoManager();
        // 2024-01-01 is lunar 11/20, so (11 + 20) % 6 = 1, 赤口; 2024-02-10 is lunar 1/1, so (1 + 1)
        // % 6 = 2, 先勝.
        assertEquals("赤口", rokuyo.RokuYo(2024, 1, 1));
        assertEquals("先勝", rokuyo.RokuYo(2024, 2, 10));
        assertEquals("大安", rokuyo.RokuYo(2019, 5, 1));
        // From 5/19 to 5/20 the index jumps from 3 to 5 instead of stepping to 4, because a new
        // lunar month starts on 5/20 at Japan's time.
        assertEquals("友引", rokuyo.RokuYo(2023, 5, 19));
        assertEquals("仏滅", rokuyo.RokuYo(2023, 5, 20));
    }

    @Test
    public void weekdayAndMonthLengths() {
        CalendarManager manager = new CalendarManager();
        // Monday reads 1 and Friday 5, counting from Sunday as 0.
        assertEquals(1, manager.getWeekday(2024, 1, 1));
        assertEquals(5, manager.getWeekday(2026, 12, 18));
        // 2000 is a multiple of 400 and leap; 1900, a multiple of 100 only, is not.
        assertEquals(29, manager.getMonthDays(2000, 2));
        assertEquals(28, manager.getMonthDays(1900, 2));
        manager.setPrevDay(2024, 3, 1);
        assertArrayEquals(new int[]{2024, 2, 29}, new int[]{manager.dataYear, manager.dataMonth, manager.dataDay});
        manager.setNextDay(2024, 12, 31);
        assertArrayEquals(new int[]{2025, 1, 1}, new int[]{manager.dataYear, manager.dataMonth, manager.dataDay});
    }
}
