/*
 * Two Android InputFilter implementations for text fields; filter returns "" to reject the
 * inserted text and null to accept it unchanged.
 */
package com.zentaFen.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.Arrays;

public class InputFilters {

    /** ASCII字符 */
    public static class AsciiCharacters implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String string = source.toString();// 当前输入的字符
            // Non-ASCII text encodes to more bytes than chars in the platform default charset
            // (UTF-8 on Android), e.g. "é" is 2 bytes for 1 char, so the whole source is rejected.
            return string.getBytes().length != string.length() ? "" : null;
        }
    }

    /** 指定字符 */
    public static class SpecifyCharacters implements InputFilter {

        private ArrayList<Character> list;
        /**
         * When set, any char for which Character.isDigit is true is accepted without being listed.
         */
        private boolean isAllDigit;// 全部数字
        private boolean isAllLetter;// 全部字母

        public SpecifyCharacters() {
            this(null);
        }

        public SpecifyCharacters(Character[] ca) {
            this(ca, false, false);
        }

        public SpecifyCharacters(Character[] ca, boolean isAllDigit, boolean isAllLetter) {
            if (ca == null) {
                list = new ArrayList<Character>();
            } else {
                list = new ArrayList<Character>(Arrays.asList(ca));
            }
            this.isAllDigit = isAllDigit;
            this.isAllLetter = isAllLetter;
        }

        /**
         * 添加指定字符
         */
        public void addCharacter(Character character) {
            list.add(character);
        }

        /**
         * 添加指定字符
         */
        public void addCharacter(Character[] characters) {
            list.addAll(Arrays.asList(characters));
        }

        /**
         * 添加所有字母
         */
        public void addAllLetter() {
            isAllLetter = true;
        }

        /**
         * 添加所有数字
         */
        public void addAllDigit() {
            isAllDigit = true;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                char character = source.charAt(i);
                // A char passes if it is an allowed digit, an allowed letter or listed; one
                // failing char rejects the whole chunk, e.g. digits plus '-' accept "1-2" but
                // reject "1a".
                if (!(isAllDigit && Character.isDigit(character)) && !(isAllLetter && Character.isLetter(character)) && !list.contains(character)) {
                    return "";
                }
            }
            return null;
        }
    }
}
