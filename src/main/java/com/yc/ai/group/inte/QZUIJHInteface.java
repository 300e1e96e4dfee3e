/*
 * Declares an empty interface with no methods or constants.
 */
package com.yc.ai.group.inte;

public interface QZUIJHInteface {

}
