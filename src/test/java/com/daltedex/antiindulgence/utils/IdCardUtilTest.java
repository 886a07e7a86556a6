/*
 * Tests the pure functions of IdCardUtil: validation of 18- and 15-digit ID numbers, extraction of
 * birthday and gender, the adult cutoff measured from today, and the rule for Chinese names.
 */
package com.daltedex.antiindulgence.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class IdCardUtilTest {

    @Test
    public void isIdCardChecksLengthDigitsZoneDateAndCheckDigit() {
        // Valid forms: 18 digits ending in an uppercase or lowercase X, the 15-digit form, and a
        // birth date on February 29th of a leap year.
        assertTrue(IdCardUtil.isIdCard("11010519491231002X"));
        assertTrue(IdCardUtil.isIdCard("11010519491231002x"));
        assertTrue(IdCardUtil.isIdCard("110105491231002"));
        assertTrue(IdCardUtil.isIdCard("110105200002290013"));

        // Rejected: null, 16 characters, a letter, a wrong check digit, zone prefix 99, month 13,
        // April 31st, February 29th in a non-leap year, and a 15-digit number with zone 99.
        assertFalse(IdCardUtil.isIdCard(null));
        assertFalse(IdCardUtil.isIdCard("1101051949123100"));
        assertFalse(IdCardUtil.isIdCard("11010519A91231002X"));
        assertFalse(IdCardUtil.isIdCard("110105194912310021"));
        assertFalse(IdCardUtil.isIdCard("990105194912310023"));
        assertFalse(IdCardUtil.isIdCard("110105192912310012"));
        assertFalse(IdCardUtil.isIdCard("110105194913310013"));
        assertFalse(IdCardUtil.isIdCard("110105194904310011"));
        assertFalse(IdCardUtil.isIdCard("110105200102290010"));
        assertFalse(IdCardUtil.isIdCard("990105491231002"));
    }

    @Test
    public void birthdayAndGenderAreReadFromTheirPositions() {
        // The birthday comes back as yyyyMMdd for both lengths, and as an empty string for short
        // input.
        assertEquals("19491231", IdCardUtil.getBirthdayByIdCard("11010519491231002X"));
        assertEquals("19491231", IdCardUtil.getBirthdayByIdCard("110105491231002"));
        assertEquals("", IdCardUtil.getBirthdayByIdCard("123"));

        // Gender follows the sequence digit, the 17th of 18 or the last of 15: even 2 gives 0, odd
        // 3 gives 1, and short input gives 2.
        assertEquals(0, IdCardUtil.getGenderByIdCard("11010519491231002X"));
        assertEquals(1, IdCardUtil.getGenderByIdCard("440304201506011239"));
        assertEquals(1, IdCardUtil.getGenderByIdCard("110105491231003"));
        assertEquals(2, IdCardUtil.getGenderByIdCard("123"));
    }

    @Test
    public void adultFromTheEighteenthBirthdayOn() {
        // A person born exactly 18 years ago today counts as an adult, one born a day later does
        // not, and an empty birthday is not an adult.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -18);
        assertTrue(IdCardUtil.isAdult(format.format(birth.getTime())));
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(IdCardUtil.isAdult(format.format(birth.getTime())));
        assertFalse(IdCardUtil.isAdult(""));
    }

    @Test
    public void nameMustBeTwoOrMoreChineseCharacters() {
        // A name needs two or more Chinese characters and nothing else, so a single character, a
        // space, Latin letters or null give false.
        assertTrue(IdCardUtil.checkName("张三"));
        assertFalse(IdCardUtil.checkName("张"));
        assertFalse(IdCardUtil.checkName("张 三"));
        assertFalse(IdCardUtil.checkName("Tom"));
        assertFalse(IdCardUtil.checkName(null));
    }
}
