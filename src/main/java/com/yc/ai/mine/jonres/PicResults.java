/*
 * Declares an empty class that has no fields or methods.
 */
package com.yc.ai.mine.jonres;

public class PicResults {
}
