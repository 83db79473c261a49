/*
 * Supplies the date arithmetic behind a Japanese calendar: month lengths, the weekday by a
 * Zeller-style formula, a holiday code per date, Japanese era labels, and stepping to neighbouring
 * days or months. getHolidayNumber combines getWeekday, a table of fixed and Nth-Monday holidays
 * and the equinox formulas, and returns an index into stringHolidayName. Its substitute-holiday
 * rule keeps state in subHolidayFlag between calls, so dates must be evaluated one after another
 * in ascending order for substitute days to come out right. The stepping methods return nothing
 * and instead write their result into dataYear, dataMonth and dataDay, which the caller reads
 * afterwards.
 */
package com.sellaren.nipponcalendar;

public class CalendarManager {

    /**
     * Set when the last date passed to getHolidayNumber met two holiday conditions, such as a
     * holiday on a Sunday, or was a holiday following such a day; the next call then marks an
     * ordinary day as a substitute holiday (3). It carries over from whichever date was evaluated
     * last.
     */
    private boolean subHolidayFlag = false;

    /**
     * Result slots written by setPrevDay, setNextDay, setPrevMonth and setNextMonth.
     */
    protected int dataYear, dataMonth, dataDay;

    /**
     * Indexed by the 0 (Sunday) to 6 (Saturday) values that getWeekday and getWeekID return.
     */
    protected String[] weekString = {"日", "月", "火", "水", "木", "金", "土"};

    /**
     * Indexed by getHolidayNumber's result: 0 weekday, 1 Saturday, 2 Sunday, 3 substitute holiday,
     * 4 in-between national holiday, 5 and above named holidays; the \n splits each label over two
     * lines.
     */
    protected String[] stringHolidayName = {
            "平日",
            "土曜日",
            "日曜日",
            "振替\n休日",
            "国民の\n休日",
            "元日",
            "成人\nの日",
            "建国記\n念の日",
            "春分\nの日",
            "昭和\nの日",
            "憲法\n記念日",
            "みどり\nの日",
            "こども\nの日",
            "海の日",
            "敬老\nの日",
            "秋分\nの日",
            "スポーツ\nの日",
            "文化\nの日",
            "勤労感\n謝の日",
            "天皇\n誕生日",
            "山の日",
            "新天皇\n即位日",
            "即位礼正\n殿の儀"
    };

    /**
     * Indexed from 0 for January, like the English names below, so a month number needs 1
     * subtracted.
     */
    protected String[] stringMonthJapaneseName = {
            "睦月","如月","弥生","卯月","皐月","水無月","文月","葉月","長月","神無月","霜月","師走"
    };

    protected String[] stringMonthEnglishName = {
            "January","February","March","April","May","June","July","August","September","October","November","December"
    };

    protected int getMonthDays(int year, int month){
        // Index 0 is padding so months 1 to 12 index directly.
        int[] monthDays = {0,31,28,31,30,31,30,31,31,30,31,30,31};
        return (isLeapYear(year, month)) ? 29 : monthDays[month];
    }

    /**
     * Reports true only for February, so getMonthDays needs no month check of its own: February
     * 2000 gets 29 days, February 1900 gets 28.
     */
    private boolean isLeapYear(int year, int month){
        return (year % 4 == 0 && month == 2) && !(year % 100 == 0 && year % 400 != 0);
    }

    //ツェラーの公式
    protected int getWeekday(int year, int month, int day){

        // January and February count as months 13 and 14 of the previous year. Example 2024-01-01:
        // year 2023, month 13, so 2023+505-20+5+35+1 = 2549, and 2549 % 7 = 1, Monday.
        if (month == 1 || month == 2){
            year--;
            month+=12;
        }
        return (year + (year/4) - (year/100) + (year/400) + (((13 * month)+8)/5) + day) % 7;
    }

    protected int getHolidayNumber(int year, int month, int day){

        int weekday = getWeekday(year, month, day);

        //祝日―月  日  種類（日が負の値-Mの場合は第M月曜日）
        int[][] holidayArray = {
                {3,0,8},//春分の日 計算で求める（仮の日付値）
                {9,0,15},//秋分の日 計算で求める（仮の日付値）
                {1,1,5},//元日
                {1,-2,6},//成人の日 1月第2月曜日
                {2,11,7},//建国記念の日
                {2,23,19},//天皇誕生日
                {4,29,9},//昭和の日
                {5,3,10},//憲法記念日
                {5,4,11},//みどりの日
                {5,5,12},//こどもの日
                {7,-3,13},//海の日
                {9,-3,14},//敬老の日
                {10,-2,16},//スポーツの日
                {11,3,17},//文化の日
                {11,23,18},//勤労感謝の日

                {8,11,20},//山の日
        };

        //春分の日計算で祝日DATE設定
        holidayArray[0][1] = getVernalEquinox(year);
        //秋分の日計算で祝日DATE設定
        holidayArray[1][1] = getAutumnalEquinox(year);
        //天皇誕生日 2018年までは平成の12月23日（1989年より前と2019年はなし）
        if(year <= 2019){
            // Up to 2019 the Emperor's Birthday row moves to December and gets day 23 only for
            // 1989 to 2018; day 0 matches no date, so 2019 and years before 1989 get none.
            holidayArray[5][0] = 12;
            holidayArray[5][1] = (year >= 1989 && year <= 2018)?23:0;
        }

        //振替休日・休日
        int holiday = 0;
        int i = 0;//休日の条件に当てはまった数

        //土曜日は1、日曜日は2（日曜日は休日の条件として数える）
        holiday = (weekday == 6)?1:0;
        // A Sunday counts as one holiday condition, so a holiday on a Sunday reaches two and
        // schedules a substitute for the next day.
        holiday = (weekday == 0)?2:holiday;
        i = (weekday == 0)?1:0;

        //祝日（国民の祝日）の判定
        for(int j = 0; j < 16; j++){
            // All 16 rows are scanned; each match overwrites holiday and adds one to i.
            if(month == holidayArray[j][0]){

                //第N月曜日指定祝日の判定
                if(holidayArray[j][1] < 0 && weekday == 1){
                    // Days 1-7 are week 1, 8-14 week 2, and so on: a Monday on the 10th with -2
                    // matches because 9/7+1 = 2.
                    if(-holidayArray[j][1] == (((day-1) / 7)) +1 && weekday == 1){
                        holiday = holidayArray[j][2];
                        i++;
                    }
                }

                //日の指定祝日の判定
                if(day == holidayArray[j][1]){
                    //祝日場合.
                    holiday = holidayArray[j][2];
                    i++;
                }

            }

        }

        //1) 国民の休日の判定
        if(holiday < 5){
            // Finds a Tuesday between a third Monday in September and the autumnal equinox: the
            // next day must be the equinox, and the -3 read from row 10 needs (day-2)/7+1 = 3, so
            // the Monday before falls on the 15th to 21st.
            if(month == 9 && day + 1 == holidayArray[1][1]){
                if(weekday == 2 && -holidayArray[10][1] == ((day-2) / 7) +1){
                    holiday = 4;
                    i++;
                }
            }
        }

        //2) 振替休日の判定（前日の判定で立てたフラグを使う）
        if(subHolidayFlag == true){
            // Real holidays (5 and up) keep their own code but still count toward i. Example: a
            // Sunday May 3 gives i=2; May 4 and 5 are holidays, so the flag gives i=2 again; May 6
            // gets 3 and clears the flag.
            holiday = (holiday >= 5)?holiday:3;
            i++;
        }
        if(i >= 2){
            //翌日を振替休日にする
            subHolidayFlag = true;
        }else{
            subHolidayFlag = false;
        }

        //2019〜2021年の特例の祝日・平日
        if(year == 2019){
            // These fixed dates are applied after the flag is updated, so they never start or
            // extend a substitute holiday for the next call; a code of 0 turns a date back into a
            // weekday.
            if(month == 4 && day == 30){
                holiday = 4;
            }else if(month == 5 && day == 1){
                holiday = 21;
            }else if(month == 5 && day == 2){
                holiday = 4;
            }else if(month == 10 && day == 22){
                holiday = 22;
            }
        }else if(year == 2020){
            if(month == 7 && day == 23){
                holiday = 13;
            }else if(month == 7 && day == 24){
                holiday = 16;
            }else if(month == 8 && day == 10){
                holiday = 20;
            }else if(month == 7 && day == 20){
                holiday = 0;
            }else if(month == 8 && day == 11){
                holiday = 0;
            }else if(month == 10 && day == 12){
                holiday = 0;
            }
        }else if(year == 2021){
            if(month == 7 && day == 22){
                holiday = 13;
            }else if(month == 7 && day == 23){
                holiday = 16;
            }else if(month == 8 && day == 8){
                holiday = 20;
            }else if(month == 8 && day == 9){
                holiday = 3;
            }else if(month == 7 && day == 19){
                holiday = 0;
            }else if(month == 8 && day == 11){
                holiday = 0;
            }else if(month == 10 && day == 11){
                holiday = 0;
            }
        }

        return holiday;
    }

    //春分の日の日付を計算で求める
    private int getVernalEquinox(int year){
        // Drift of 0.242194 days a year, less one day every fourth year since 1980. For 2024:
        // 20.8431+10.6565 truncates to 31, minus 44/4 = 11, gives March 20.
        return (int)(20.8431 + 0.242194 * (year - 1980)) - (year - 1980) / 4;
    }

    //秋分の日の日付を計算で求める
    private int getAutumnalEquinox(int year){
        // Same drift from a base of 23.2488; 2024 gives 33 - 11 = September 22.
        return (int)(23.2488 + 0.242194 * (year - 1980)) - (year - 1980) / 4;
    }

    protected String getMonthEraString(int mYear, int mMonth){
        String monthEra;

        // Decides by whole months: July 1912 and all of 1926 stay with the earlier era, while all
        // of 1989 counts as Heisei.
        if(mYear > 1911 && !(mYear == 1912 && mMonth <= 7)){
            if((mYear == 1912 && mMonth >= 8)||(mYear >= 1913 && mYear <= 1926)){
                monthEra = "大正";
                // Era year is the year's offset within the era: 1912 % 1900 - 11 = 1, shown as 元,
                // and 1926 gives 15.
                monthEra += ((mYear % 1900 - 11) == 1)?"元":"" + (mYear % 1900 - 11);
                monthEra += "年";
            }
            else if(mYear >= 1927 && mYear <= 1988){
                monthEra = "昭和";
                monthEra += ((mYear % 1900 - 25) == 1)?"元":"" + (mYear % 1900 - 25);
                monthEra += "年";
            }
            else if((mYear >= 1989 && mYear <= 2018)||(mYear == 2019 && mMonth <= 4)){
                monthEra = "平成";
                // From 2000 on the remainder passes 100, so 2019 gives 119 - 88 = 31.
                monthEra += ((mYear % 1900 - 88) == 1)?"元":"" + (mYear % 1900 - 88);
                monthEra += "年";
            }
            else if((mYear == 2019 && mMonth >= 5)||(mYear >= 2020)){
                monthEra = "令和";
                // 2019 gives 1, shown as 元; 2025 gives 7.
                monthEra += ((mYear % 2000 - 18) == 1)?"元":"" + (mYear % 2000 - 18);
                monthEra += "年";
            }
            else{
                monthEra = "";
            }
        }
        else{
            // Reached for any year up to 1911 and for January to July 1912; 1868 gives 1 and 1912
            // gives 45.
            monthEra = "明治";
            monthEra += "" + (mYear - 1867);
            monthEra += "年";
        }

        return monthEra;
    }

    protected String getDayEraString(int mYear, int mMonth, int mDay){
        String dayEra;

        // Same year arithmetic, but it switches on each era's exact first day: 1912-07-30,
        // 1926-12-25, 1989-01-08 and 2019-05-01. Example: 1926-12-25 gives Showa 26 - 25 = 1,
        // shown as 元, and 1989-01-07 gives Showa 64.
        if(mYear > 1911 && !(mYear == 1912 && mMonth <= 6) && !(mYear == 1912 && mMonth == 7 && mDay <= 29)){
            if((mYear == 1912 && mMonth == 7 && mDay >= 30)||(mYear == 1912 && mMonth >= 8)||(mYear >= 1913 && mYear <= 1925)||(mYear == 1926 && mMonth <= 11)||(mYear == 1926 && mMonth == 12 && mDay <= 24)){
                dayEra = "大正";
                dayEra += ((mYear % 1900 - 11) == 1)?"元":"" + (mYear % 1900 - 11);
                dayEra += "年";
            }
            else if((mYear == 1926 && mMonth == 12 && mDay >= 25)||(mYear >= 1927 && mYear <= 1988)||(mYear == 1989 && mMonth == 1 && mDay <= 7)){
                dayEra = "昭和";
                dayEra += ((mYear % 1900 - 25) == 1)?"元":"" + (mYear % 1900 - 25);
                dayEra += "年";
            }
            else if((mYear == 1989 && mMonth == 1 && mDay >= 8)||(mYear == 1989 && mMonth >= 2)||(mYear >= 1990 && mYear <= 2018)||(mYear == 2019 && mMonth <= 4)){
                dayEra = "平成";
                dayEra += ((mYear % 1900 - 88) == 1)?"元":"" + (mYear % 1900 - 88);
                dayEra += "年";
            }
            else if((mYear == 2019 && mMonth == 5 && mDay >= 1)||(mYear == 2019 && mMonth >= 5)||(mYear >= 2020)){
                dayEra = "令和";
                dayEra += ((mYear % 2000 - 18) == 1)?"元":"" + (mYear % 2000 - 18);
                dayEra += "年";
            }
            else{
                dayEra = "";
            }
        }
        else{
            dayEra = "明治";
            dayEra += "" + (mYear - 1867);
            dayEra += "年";
        }

        return dayEra;
    }

    /**
     * On day 1 it looks up the previous month's length, so 2024-03-01 gives 2024-02-29, and
     * January 1 gives December 31 of the year before.
     */
    protected void setPrevDay(int mYear, int mMonth, int mDay){

        if(mDay > 1){
            dataYear = mYear;
            dataMonth = mMonth;
            dataDay = --mDay;
        }
        else{

            if(mMonth > 1){
                dataYear = mYear;
                dataMonth = --mMonth;
            }
            else{
                dataYear = --mYear;
                dataMonth = 12;
            }

            dataDay = getMonthDays(dataYear, dataMonth);

        }

    }

    /**
     * A day at or past the month's length rolls over to the 1st: 2023-02-28 gives 2023-03-01, and
     * December 31 gives January 1 of the next year.
     */
    protected void setNextDay(int mYear, int mMonth, int mDay){

        if(mDay < getMonthDays(mYear, mMonth)){
            dataYear = mYear;
            dataMonth = mMonth;
            dataDay = ++mDay;
        }
        else{

            if(mMonth < 12){
                dataYear = mYear;
                dataMonth = ++mMonth;
            }
            else{
                dataYear = ++mYear;
                dataMonth = 1;
            }

            dataDay = 1;

        }

    }

    /**
     * mDay is not read; the result is the last day of the previous month, so any day in March 2024
     * gives 2024-02-29.
     */
    protected void setPrevMonth(int mYear, int mMonth, int mDay){

        if(mMonth > 1){
            dataYear = mYear;
            dataMonth = --mMonth;
        }
        else{
            dataYear = --mYear;
            dataMonth = 12;
        }

        dataDay = getMonthDays(dataYear, dataMonth);

    }

    /**
     * mDay is not read; the result is the first day of the next month, and December rolls over to
     * January of the next year.
     */
    protected void setNextMonth(int mYear, int mMonth, int mDay){

        if(mMonth < 12){
            dataYear = mYear;
            dataMonth = ++mMonth;
        }
        else{
            dataYear = ++mYear;
            dataMonth = 1;
        }
        dataDay = 1;

    }

    /**
     * Maps an upper-case English weekday name to getWeekday's 0-to-6 numbering; any other string
     * leaves 0 (Sunday), and a null argument throws NullPointerException.
     */
    protected int getWeekID(String dayOfWeek){

        int mWeek = 0;

        if(dayOfWeek.equals("SUNDAY"))mWeek = 0;
        if(dayOfWeek.equals("MONDAY"))mWeek = 1;
        if(dayOfWeek.equals("TUESDAY"))mWeek = 2;
        if(dayOfWeek.equals("WEDNESDAY"))mWeek = 3;
        if(dayOfWeek.equals("THURSDAY"))mWeek = 4;
        if(dayOfWeek.equals("FRIDAY"))mWeek = 5;
        if(dayOfWeek.equals("SATURDAY"))mWeek = 6;

        return mWeek;
    }

}
