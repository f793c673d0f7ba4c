/*
 * Date helpers built on SimpleDateFormat and Calendar in the default time zone: day differences
 * between yyyy-MM-dd strings, formatting with a pattern, adding days or minutes, and parsing.
 */
package com.nd.android.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
    public static long daysBetween(String beginDate, String endDate) {
        // -9999 marks empty input or a parse failure.
        long nDays = -9999;
        if (StringUtils.isEmpty(beginDate) || StringUtils.isEmpty(endDate)) {
            return nDays;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date bDate = sdf.parse(beginDate);
            Date eDate = sdf.parse(endDate);
            long bTime = bDate.getTime();
            long eTime = eDate.getTime();
            long nDay = 1000 * 60 * 60 * 24;
            // The sign is begin minus end, so a begin one day after end gives 1; rounding absorbs
            // a 23- or 25-hour day across a clock change, e.g. 23/24 rounds to 1.
            long days = Math.round((double) (bTime - eTime) / nDay);
            nDays = days;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nDays;
    }

    public static String formatNow(String formatString) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        String date = sdf.format(Calendar.getInstance().getTime());
        return date;
    }

    public static String formatDate(String formatString, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        String strDate = sdf.format(date);
        return strDate;
    }

    public static Date addDays(Date aDate, int aAdd) {
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTime(aDate);
        myCalendar.add(Calendar.DATE, aAdd);
        return myCalendar.getTime();
    }

    public static Date addMinutes(Date aDate, int aAdd) {
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTime(aDate);
        myCalendar.add(Calendar.MINUTE, aAdd);
        return myCalendar.getTime();
    }

    public static Date parseDate(String value) {
        java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd");
        // Parsing with a ParsePosition returns null instead of throwing when the text does not
        // match.
        Date date = fmt.parse(value, new java.text.ParsePosition(0));
        return date;
    }
}
