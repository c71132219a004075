/*
 * JPA entity for the example_bill table, adding code, name and amount to the inherited id, delete
 * flag, timestamps and approval fields.
 */
package com.dorrolin.icop.example;

import com.dorrolin.icop.pub.base.entity.SuperBillMainEntity;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 示例单据
 */
@Entity
@Table(name = "example_bill")
public class ExampleBillEntity extends SuperBillMainEntity {

	private static final long serialVersionUID = 1L;

	/** 单据类型 */
	public static final String BILL_TYPE = "EXAMPLE";

	private String code;

	private String name;

	/**
	 * BigDecimal keeps amounts exact; ExampleBillProcessor compares this value with zero.
	 */
	private BigDecimal amount;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
