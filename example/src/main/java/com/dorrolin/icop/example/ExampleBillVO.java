/*
 * Transfer object for the example bill, carrying code, name and amount beside the inherited bill
 * fields; its property names and types mirror ExampleBillEntity's.
 */
package com.dorrolin.icop.example;

import com.dorrolin.icop.pub.base.vo.SuperBillMainVO;

import java.math.BigDecimal;

/**
 * 示例单据VO
 */
public class ExampleBillVO extends SuperBillMainVO {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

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
