/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.yc.ai.mine.jonres.zbjchat;

public class ZBJLoginMsg {

}
