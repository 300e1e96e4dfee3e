/*
 * Holds two strings, optionalstock and stockname, with no accessors defined.
 */
package com.yc.ai.group.jsonres.findfriens;

/**
 * 好友的自选股
 */
public class OptionalStock {

	private String optionalstock;
	private String stockname;

}
