/*
 * Checks and reads Chinese identity numbers of 15 or 18 characters. isIdCard validates the digits,
 * region prefix, birth date and, for 18 characters, the check character. getBirthdayByIdCard and
 * getGenderByIdCard pull fields out of the number, and isAdult compares a yyyyMMdd birthday with
 * today. checkName tests a name's characters and isLimitTime tests for night hours. All methods
 * are static and share only the constant tables.
 */
package com.daltedex.antiindulgence.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IdCardUtil {

    public static final String TAG = "IdCardUtil";


    /**
     * 每位加权因子
     */
    static final int POWER_LIST[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 身份证验证的合法性
     *
     * @param idcard
     * @return boolean
     */
    public static boolean isIdCard(String idcard) {
        // Null, or any length other than 15 or 18, is rejected before parsing.
        if (idcard == null || (idcard.length() != 15 && idcard.length() != 18)) {
            return false;
        }

        boolean flag = false;
        int powValue = 0;
        // Uppercasing lets a trailing lowercase x pass as X.
        char[] idcharArr = idcard.toUpperCase().toCharArray();
        if (idcard.length() == 15) {
            for (int i = 0; i < idcharArr.length; i++) {
                // Only the final character may be X; it ends the loop without the digit check.
                if (i == (idcharArr.length - 1) && idcharArr[i] == 'X') {
                    break;
                }
                if (idcharArr[i] < '0' || idcharArr[i] > '9') {
                    return false;
                }
                if (i < idcharArr.length - 1) {
                    powValue += (idcharArr[i] - '0') * POWER_LIST[i];
                }
            }
            // The first two digits must be a region code listed in zoneNum; the digit loop has
            // already made this parse safe.
            if (!zoneNum.containsKey(Integer.valueOf(idcard.substring(0, 2)))) {
                return false;
            }
            String birth = idcard.substring(6, 8);
            // The 15-character form stores a two-digit year, read as 19xx, so 85 becomes 1985.
            int centuryStart = Integer.parseInt("19" + birth);
            // Years before 1930 or after the current year are refused.
            if (centuryStart < 1930 || centuryStart > Calendar.getInstance().get(Calendar.YEAR)) {
                return false;
            }
            birth = idcard.substring(8, 10);
            int month = Integer.parseInt(birth);
            if (month < 1 || month > 12) {
                return false;
            }
            birth = idcard.substring(10, 12);
            int day = Integer.parseInt(birth);
            if (day < 1 || day > 31) {
                return false;
            }
            if (!validate(centuryStart, month, day)) {
                return false;
            }
            return true;
        } else {
            for (int i = 0; i < idcharArr.length; i++) {
                if (i == (idcharArr.length - 1) && idcharArr[i] == 'X') {
                    break;
                }
                if (idcharArr[i] < '0' || idcharArr[i] > '9') {
                    return false;
                }
                if (i < idcharArr.length - 1) {
                    powValue += (idcharArr[i] - '0') * POWER_LIST[i];
                }
            }
            if (!zoneNum.containsKey(Integer.valueOf(idcard.substring(0, 2)))) {
                return false;
            }
            //18位身份证校验最后一位
            if (idcharArr[idcharArr.length - 1] == PARITY_BIT[powValue % 11]) {
                // A matching check character is only recorded in flag; for example, a weighted sum
                // of 123 gives 123 % 11 = 2, which selects X. The date checks below still run
                // before flag is returned.
                flag = true;
            }
            String birth = idcard.substring(6, 10);
            int century = Integer.parseInt(birth);
            if (century < 1930 || century > Calendar.getInstance().get(Calendar.YEAR)) {
                return false;
            }
            birth = idcard.substring(10, 12);
            int month = Integer.parseInt(birth);
            if (month < 1 || month > 12) {
                return false;
            }
            birth = idcard.substring(12, 14);
            int day = Integer.parseInt(birth);
            if (day < 1 || day > 31) {
                return false;
            }
            if (!validate(century, month, day)) {
                return false;
            }
            return flag;
        }
    }

    /**
     * Callers have already limited day to 1..31, so only February (by leap year) and the 30-day
     * months remain to check.
     */
    private static boolean validate(int year, int month, int day) {
        GregorianCalendar gc = (GregorianCalendar) GregorianCalendar
                .getInstance();
        if (month == 2 && gc.isLeapYear(year) && day > 29) {
            return false;
        }

        if (month == 2 && !gc.isLeapYear(year) && day > 28) {
            return false;
        }

        if ((month == 4 || month == 6 || month == 9 || month == 11) && day > 30) {
            return false;
        }
        return true;
    }


    /**
     * Two-digit region prefixes accepted by isIdCard; only the keys are read.
     */
    static final Map<Integer, String> zoneNum = new HashMap<Integer, String>();

    static {
        zoneNum.put(11, "北京");
        zoneNum.put(12, "天津");
        zoneNum.put(13, "河北");
        zoneNum.put(14, "山西");
        zoneNum.put(15, "内蒙古");
        zoneNum.put(21, "辽宁");
        zoneNum.put(22, "吉林");
        zoneNum.put(23, "黑龙江");
        zoneNum.put(31, "上海");
        zoneNum.put(32, "江苏");
        zoneNum.put(33, "浙江");
        zoneNum.put(34, "安徽");
        zoneNum.put(35, "福建");
        zoneNum.put(36, "江西");
        zoneNum.put(37, "山东");
        zoneNum.put(41, "河南");
        zoneNum.put(42, "湖北");
        zoneNum.put(43, "湖南");
        zoneNum.put(44, "广东");
        zoneNum.put(45, "广西");
        zoneNum.put(46, "海南");
        zoneNum.put(50, "重庆");
        zoneNum.put(51, "四川");
        zoneNum.put(52, "贵州");
        zoneNum.put(53, "云南");
        zoneNum.put(54, "西藏");
        zoneNum.put(61, "陕西");
        zoneNum.put(62, "甘肃");
        zoneNum.put(63, "青海");
        zoneNum.put(64, "宁夏");
        zoneNum.put(65, "新疆");
        zoneNum.put(71, "台湾");
        zoneNum.put(81, "香港");
        zoneNum.put(82, "澳门");
        zoneNum.put(91, "国外");
    }


    // 身份证的最后一位是校验位，由前17位数字加权求和后对11取模得出。
    static final int[] PARITY_BIT = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2',};

    /**
     * 获取指定身份证上的生日
     */
    public static String getBirthdayByIdCard(String idcard) {
        // Returns yyyyMMdd. The 15-character form gets 19 before its six date digits, and the
        // 18-character form yields its eight. Other lengths give an empty string.
        if (idcard == null || (idcard.length() != 15 && idcard.length() != 18)) {
            return "";
        }
        return idcard.length() == 15 ? "19" + idcard.substring(6, 12) : idcard.substring(6, 14);
    }

    /**
     * On a parse failure, including an empty string, the current date is returned, so isAdult then
     * sees an age of zero and answers false.
     */
    private static Date str2Date(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Compares year, then month, then day of month with today, so the 18th birthday itself counts
     * as adult. One day earlier, the day difference is -1 and the result is false.
     */
    public static boolean isAdult(String birth) {
        Calendar cal = Calendar.getInstance();
        Calendar bir = Calendar.getInstance();
        bir.setTime(str2Date(birth));
        int yearNow = cal.get(Calendar.YEAR);
        int yearBirth = bir.get(Calendar.YEAR);
        int year = yearNow - yearBirth;
        if (year > 18) {
            return true;
        } else if (year < 18) {
            return false;
        } else {
            //校正年龄
            int monthNow = cal.get(Calendar.MONTH);
            int monthBirth = bir.get(Calendar.MONTH);
            int month = monthNow - monthBirth;
            if (month > 0) {
                return true;
            } else if(month < 0) {
                return false;
            } else {
                int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
                int dayMonthBirth = bir.get(Calendar.DAY_OF_MONTH);
                int day = dayOfMonthNow - dayMonthBirth;
                if(day >= 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Needs at least two characters, each from U+4E00 up to but not including U+9FA5.
     */
    public static boolean checkName(String nameStr) {
        if (nameStr == null || nameStr.length() < 2) {
            return false;
        }
        for (int i = 0; i < nameStr.length(); i++) {
            char c = nameStr.charAt(i);
            if (!('\u4E00' <= c && c < '\u9FA5')) { //此范围内的为中文字符
                return false;
            }
        }
        return true;
    }

    public static int getGenderByIdCard(String idcard) {
        // 性别标志 0 代表女， 1 代表男， 2 识别失败
        if (idcard == null || (idcard.length() != 15 && idcard.length() != 18)) {
            return 2;
        }
        // The gender digit is the last of 15 characters or the 17th of 18; odd gives 1 and even
        // gives 0. A non-digit there makes parseInt throw NumberFormatException.
        int index = idcard.length() == 15 ? 14 : 16;
        int endIndex = idcard.length() == 15 ? 15 : 17;
        int genderInt = Integer.parseInt(idcard.substring(index, endIndex));
        return genderInt % 2 == 0 ? 0 : 1;
    }

    /**
     * True from 22:00 through 07:59, by the device's local hour.
     */
    public static boolean isLimitTime() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        return hour >= 22 || hour < 8;
    }
}
