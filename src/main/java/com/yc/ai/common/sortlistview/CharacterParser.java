/*
 * Converts text to pinyin with pinyin4j through one shared instance whose output format is
 * lowercase without tone marks. Each character in the checked ideograph range is replaced by the
 * first reading pinyin4j returns. Any other character, or one with no reading, is appended
 * unchanged, so mixed text keeps its letters and digits in place.
 */
package com.yc.ai.common.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换为拼音：每个汉字取第一个读音，不带声调，小写；非汉字原样保留
 */
public class CharacterParser {

	/**
	 * Created eagerly when the class loads; the constructor sets the format before getInstance can
	 * return it.
	 */
	private static CharacterParser characterParser = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 词组解析成拼音，如"平安银行"得到"pinganyinhang"；null得到空串
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			// Only U+4E00 to U+9FA5 is looked up; characters outside it skip the library call and
			// are copied as they are.
			if (c >= 0x4e00 && c <= 0x9fa5) {
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// A format error falls back to keeping the original character.
					pinyins = null;
				}
			}
			if (pinyins != null && pinyins.length > 0) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
