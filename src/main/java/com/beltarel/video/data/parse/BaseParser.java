/*
 * Gives every parser one shared code field; subclasses overwrite it while parsing, and RequestTask
 * reads it afterward.
 */
package com.beltarel.video.data.parse;

import com.beltarel.video.data.constant.CodeConstant;

/**
 * Base for parsers: keeps the code of the last parse in {@link #code}, 400 until a parse sets it.
 */
public abstract class BaseParser implements IParser {
	protected int code = CodeConstant.CODE_FAIL;

	public int getCode() {
		return code;
	}
}
