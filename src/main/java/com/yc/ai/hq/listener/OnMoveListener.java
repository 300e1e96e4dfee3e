/*
 * Declares the callbacks an implementer gets before a move, during it with an HQ value, and after
 * it.
 */
package com.yc.ai.hq.listener;

import component.yc.ai.hq.domain.HQ;

public interface OnMoveListener {

    /**
     * 移动之前执行的方法
     */
    public void moveBefore();

    /**
     * 移动的时候执行的方法
     *
     * @param hq
     */
    public void move(HQ hq);

    /**
     * 移动之后执行的方法
     */
    public void moveAfter();

}
