/*
 * Mapped superclass giving each subclass entity a generated string id and a dr delete flag.
 */
package com.dorrolin.icop.pub.base.entity;

import java.io.Serializable;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

/**
 * @describe 实体基类：主键与删除标志
 */
@MappedSuperclass
public abstract class BaseIdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 主键，新增保存时生成 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;

	/** 删除标志：0 正常 */
	private Integer dr = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getDr() {
		return dr;
	}

	/**
	 * BillServiceTest sets 1 here to mark a row deleted; new entities start at 0.
	 */
	public void setDr(Integer dr) {
		this.dr = dr;
	}
}
