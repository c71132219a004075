package com.dorrolin.icop.pub.base.vo;

/**
 * @describe 单据子表VO基类
 */
public abstract class SuperBillSubVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	/** 行状态：0 读取，1 新增，2 修改，3 删除 */
	private int vostate;

	/**
	 * 3 marks the row for removal by deleteSubVOs. The field is an int, so an unset row reads 0.
	 */
	public int getVostate() {
		return vostate;
	}

	public void setVostate(int vostate) {
		this.vostate = vostate;
	}
}
