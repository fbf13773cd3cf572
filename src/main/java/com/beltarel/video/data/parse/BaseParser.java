package com.beltarel.video.data.parse;

/**
 * Base for parsers: keeps the code of the last parse in {@link #code}, 400 until a parse sets it.
 */
public abstract class BaseParser implements IParser {
	protected int code = 400;

	public int getCode() {
		return code;
	}
}
