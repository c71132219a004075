/*
 * Mapped superclass that adds creation and modification times, bill state, reviewer name and id,
 * review time, process instance id and bill type to the inherited id and delete flag. Its
 * billState, reviewer, reviewerid and reviewtime match BpmStateVO's fields, and every field has a
 * SuperBillMainVO property of the same name and type.
 */
package com.dorrolin.icop.pub.base.entity;

import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * @describe 单据主表实体基类：时间戳与审批流字段
 */
@MappedSuperclass
public abstract class SuperBillMainEntity extends BaseIdEntity {

	private static final long serialVersionUID = 1L;

	/** 创建时间 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createtime;

	/** 修改时间 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date modifytime;

	/** 单据状态：0 自由，1 已提交，2 审批中，3 审批通过，4 驳回 */
	private Integer billState;

	/** 审批人 */
	private String reviewer;

	/** 审批人ID */
	private String reviewerid;

	/** 审批时间 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date reviewtime;

	/** 审批流实例ID */
	private String bpmid;

	/** 单据类型 */
	private String billType;

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public Date getModifytime() {
		return modifytime;
	}

	public void setModifytime(Date modifytime) {
		this.modifytime = modifytime;
	}

	/**
	 * Boxed, so a bill saved without a state stays null, which the refused-approval tests check.
	 */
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

	/**
	 * ApprovalFlowTest expects this set when a bill is submitted under a bound flow and cleared by
	 * call-back.
	 */
	public String getBpmid() {
		return bpmid;
	}

	public void setBpmid(String bpmid) {
		this.bpmid = bpmid;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}
}
