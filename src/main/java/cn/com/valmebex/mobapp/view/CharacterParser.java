/*
 * Converts each Chinese character of a string to the lowercase first letter of its pinyin, using
 * GB2312 codes. The singleton computes, once, the code of the first character of each letter
 * block. getSelling then checks each character against a small place-name table first. Otherwise
 * it finds the letter block that the character's code falls in, and any other character is kept
 * unchanged.
 */
package cn.com.valmebex.mobapp.view;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母。
 * GB2312一级汉字按拼音排列，用每个首字母的第一个字的编码划分；
 * 一级汉字之外的地名用字和地名中的多音字单独列出。
 */
public class CharacterParser {
    /** 各拼音首字母在GB2312一级汉字中的第一个字 */
    private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    /**
     * Index-matched with FIRST_CHARS, with 23 entries each; i, u and v have no block.
     */
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    /** GB2312一级汉字的最后一个字“座” */
    private static final int LAST_CODE = 0xD7F9;
    /** 地名用字：一级汉字之外的字，以及重庆的“重” */
    private static final String PLACE_CHARS = "圳衢亳濮漯莞儋泸禺溧邳嵊阆婺栾偃妃重";
    /**
     * Index-matched with PLACE_CHARS; both hold 18 entries.
     */
    private static final String PLACE_LETTERS = "zqbplgdlylpslwlyfc";

    private static CharacterParser characterParser = new CharacterParser();

    private final Charset gb2312 = Charset.forName("GB2312");
    private final int[] firstCodes = new int[FIRST_CHARS.length()];

    private CharacterParser() {
        for (int i = 0; i < firstCodes.length; i++) {
            firstCodes[i] = getCode(FIRST_CHARS.charAt(i));
        }
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 汉字转换成拼音首字母（小写），每个字一个字母；字母及不认识的字原样保留
     */
    public String getSelling(String chinese) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char ch = chinese.charAt(i);
            int place = PLACE_CHARS.indexOf(ch);
            int code = getCode(ch);
            // Checked before the range, so a listed character overrides the block search.
            if (place >= 0) {
                ch = PLACE_LETTERS.charAt(place);
            } else if (code >= firstCodes[0] && code <= LAST_CODE) {
                int letter = firstCodes.length - 1;
                // The loop always ends, because code is at least firstCodes[0]; it needs
                // firstCodes in ascending order. For example, a code between the codes of 擦 and 搭
                // stops at index 2, which gives 'c'.
                while (code < firstCodes[letter]) {
                    letter--;
                }
                ch = LETTERS.charAt(letter);
            }
            buffer.append(ch);
        }
        return buffer.toString();
    }

    /** 一个字的GB2312编码，不是双字节汉字时为-1 */
    private int getCode(char ch) {
        byte[] bytes = String.valueOf(ch).getBytes(gb2312);
        // Big-endian: the bytes 0xB0 and 0xA1 give 0xB0A1. The & 0xff stops negative bytes from
        // sign-extending. One-byte results, such as ASCII, give -1.
        return bytes.length == 2 ? ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff) : -1;
    }
}
