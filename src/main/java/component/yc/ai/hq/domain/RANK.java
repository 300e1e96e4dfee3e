/*
 * Holds one ranking result from MT_REALRANK messages: a group code, the start and count of the
 * range, the sort direction, the group total and the ranked codes.
 */
package component.yc.ai.hq.domain;

import java.io.Serializable;

/**
 *
 * Rank数据
 *
 */
public class RANK extends Object implements Cloneable,Serializable {

    /**
     * 品种组合代码
     */
    public String groupcode;
    /**
     * 范围起始点
     */
    public int start;

    /**
     * 数量
     */
    public int count;

    /**
     * 排序方向
     */
    public String direction;

    /**
     * 当前品种组合总数
     */
    public int totalcount;

    /**
     * 品种代码列表
     */
    public String[] codes;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is shallow, so the clone shares the same codes array, and changing its elements
        // changes both objects.
        return super.clone();
    }

}
