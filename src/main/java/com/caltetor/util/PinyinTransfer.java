/*
 * Converts text one character at a time: digits, ASCII letters, listed symbols and spaces pass
 * through unchanged, and any other character is looked up in a syllable-to-characters table read
 * from a resource. The table is filled when getInstance first creates the shared instance, which
 * is then reused. The first pair containing the character supplies its syllable, and characters
 * found in no pair are dropped.
 */
package com.caltetor.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/*
 * Converts Chinese characters to pinyin. Digits, English letters, common symbols
 * and spaces are copied through unchanged.
 */
public class PinyinTransfer {
    private static PinyinTransfer iptrans_Instance = null;
    private Vector ivector_Pairs = null;

    /**
     * Reads pinyin.txt beside this class: one line per syllable, the syllable, a space, then the
     * characters read that way.
     */
    private PinyinTransfer() {
        ivector_Pairs = new Vector();
        try (BufferedReader lbr_Reader = new BufferedReader(new InputStreamReader(
                PinyinTransfer.class.getResourceAsStream("pinyin.txt"), "UTF-8"))) {
            String ls_Line;
            while ((ls_Line = lbr_Reader.readLine()) != null) {
                int li_Pos = ls_Line.indexOf(' ');
                // A line with no space, or one that starts with a space, is skipped; "ni 你尼"
                // becomes syllable "ni" with characters "你尼".
                if (li_Pos > 0) {
                    ivector_Pairs.addElement(new RefPair(ls_Line.substring(0, li_Pos), ls_Line.substring(li_Pos + 1)));
                }
            }
        } catch (Exception e) {
            // If reading fails, the table keeps whatever pairs were read before the failure,
            // possibly none.
            System.out.println(getClass().getName() + ".PinyinTransfer(): pinyin.txt not read: " + e.getMessage());
        }
    }

    public static PinyinTransfer getInstance() {
        if (iptrans_Instance == null) {
            iptrans_Instance = new PinyinTransfer();
        }
        return iptrans_Instance;
    }

    public String transfer(String as_S) {
        return transfer(as_S, "");
    }

    public String transfer(String as_S, String as_Delimiter) {
        if (as_S == null) {
            return null;
        }
        String ls_Return = "";
        char[] larrc_Chars = as_S.toCharArray();
        for (int i = 0; i < larrc_Chars.length; i++) {
            String ls_C = Character.toString(larrc_Chars[i]);

            // Pass-through characters are appended with no delimiter before them.
            if (CommonUtil.isNumber(ls_C) || isEnglishLetter(larrc_Chars[i]) || isSymbol(larrc_Chars[i])
                    || larrc_Chars[i] == ' ') {
                ls_Return += ls_C;
                continue;
            }

            // The scan follows file order, so a character listed under several syllables takes the
            // earliest line's syllable.
            for (int j = 0; j < ivector_Pairs.size(); j++) {
                RefPair lrp_Pair = (RefPair) ivector_Pairs.elementAt(j);
                if (lrp_Pair.contains(ls_C)) {
                    // The delimiter goes only before a syllable, and only when output already
                    // exists: with "-", "中a国" gives "zhong", then "zhonga", then "zhonga-guo".
                    if (ls_Return.length() > 0) {
                        ls_Return += as_Delimiter;
                    }
                    ls_Return += lrp_Pair.getPinyin();
                    break;
                }
            }
        }
        return ls_Return;
    }

    private boolean isEnglishLetter(char ac_C) {
        String ls_Letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        return ls_Letters.indexOf(Character.toString(ac_C)) >= 0;
    }

    private boolean isSymbol(char ac_C) {
        String ls_S = "~!@#$%^&*()_+-={}[]|\\<>,.?/'\"～！◎＃￥％……※×（）——＋－＝【】『』§÷：；“‘《》，。？、";
        return ls_S.indexOf(Character.toString(ac_C)) >= 0;
    }

    class RefPair {
        private String is_Pinyin = null;
        private String is_HZs = null;

        public RefPair(String as_Pinyin, String as_HZs) {
            is_Pinyin = as_Pinyin;
            is_HZs = as_HZs;
        }

        public String getPinyin() {
            return is_Pinyin;
        }

        public String getHZs() {
            return is_HZs;
        }

        /**
         * The character list is searched as one string, so order within it does not matter.
         */
        public boolean contains(String as_HZ) {
            return is_HZs.indexOf(as_HZ) >= 0;
        }
    }
}
