/*
 * Carries one approval result for a bill into the service's updateApprovalState along with the
 * entity class. BillServiceTest expects a null object, then a blank billId, then a null billState
 * to be refused in that order, and an id matching no bill to be refused as not found.
 */
package com.dorrolin.icop.pub.base.vo;

import java.util.Date;

/**
 * @describe 审批流状态：单据ID、单据状态、审批人、审批时间
 */
public class BpmStateVO {

	private String billId;

	private Integer billState;

	private String reviewer;

	private String reviewerid;

	private Date reviewtime;

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public Integer getBillState() {
		return billState;
	}

	public void setBillState(Integer billState) {
		this.billState = billState;
	}

	public String getReviewer() {
		return reviewer;
	}

	public void setReviewer(String reviewer) {
		this.reviewer = reviewer;
	}

	public String getReviewerid() {
		return reviewerid;
	}

	public void setReviewerid(String reviewerid) {
		this.reviewerid = reviewerid;
	}

	public Date getReviewtime() {
		return reviewtime;
	}

	public void setReviewtime(Date reviewtime) {
		this.reviewtime = reviewtime;
	}
}
