/*
 * Mapped superclass for sub-table entities, adding nothing to the id and dr it inherits.
 */
package com.dorrolin.icop.pub.base.entity;

import javax.persistence.MappedSuperclass;

/**
 * @describe 单据子表实体基类，子类用 @Table 指明表名
 */
@MappedSuperclass
public abstract class SuperBillSubEntity extends BaseIdEntity {

	private static final long serialVersionUID = 1L;
}
