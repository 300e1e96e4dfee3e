/*
 * Empty subclass of Entity that adds no fields or methods.
 */
package com.yc.ai.hq.domain;

import com.yc.ai.common.bean.Entity;

public class Stock extends Entity {
}
