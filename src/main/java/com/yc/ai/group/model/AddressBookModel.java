/*
 * Plain holder pairing a marked name with an integer position.
 */
package com.yc.ai.group.model;

public class AddressBookModel {

	
	public String markName;
	public int pos;
	
}
