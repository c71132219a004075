/*
 * Holds one portal node's settings as plain mutable fields with getter and setter pairs and no
 * logic of its own. Each of the fifteen fields has a public constant whose value is exactly the
 * field's own name, so properties can be referred to by string.
 */
package com.dorrolin.icop.pub.portalnode.vo;

public class PortalNodeVO {

	private String nodecode;

	private String nodename;

	private String xmltemplate;

	private String divid;

	private String divclass;

	private String diviconfont;

	/**
	 * The span count is held as a String, not a number, so no parsing or range check happens in
	 * this class.
	 */
	private String divspannum;

	private String divspanunit;

	private String frontprojectname;

	private String backprojectname;

	private String listid;

	private String addid;

	private String listurl;

	private String cardurl;

	/**
	 * A primitive int, so an unset value reads 0 rather than null, unlike every String field here.
	 */
	private int ismobile;

	/**
	 * Each value equals the field identifier, so when a field is renamed its constant must be
	 * renamed with it to stay in step.
	 */
	public static final String NODECODE = "nodecode";
	public static final String NODENAME = "nodename";
	public static final String XMLTEMPLATE = "xmltemplate";
	public static final String DIVID = "divid";
	public static final String DIVCLASS = "divclass";
	public static final String DIVICONFONT = "diviconfont";
	public static final String DIVSPANNUM = "divspannum";
	public static final String LISTID = "listid";
	public static final String ADDID = "addid";
	public static final String DIVSPANUNIT = "divspanunit";
	public static final String FRONTPROJECTNAME = "frontprojectname";
	public static final String BACKPROJECTNAME = "backprojectname";
	public static final String LISTURL = "listurl";
	public static final String CARDURL = "cardurl";
	public static final String ISMOBILE = "ismobile";
	
	public String getNodecode() {
		return nodecode;
	}

	/**
	 * Setters assign directly with no checks, so null and blank values are kept exactly as given.
	 */
	public void setNodecode(String nodecode) {
		this.nodecode = nodecode;
	}

	public String getXmltemplate() {
		return xmltemplate;
	}

	public void setXmltemplate(String xmltemplate) {
		this.xmltemplate = xmltemplate;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	/**
	 * Returns 0 for a node whose flag was never set.
	 */
	public int getIsmobile() {
		return ismobile;
	}

	public void setIsmobile(int ismobile) {
		this.ismobile = ismobile;
	}

	public String getListurl() {
		return listurl;
	}

	public void setListurl(String listurl) {
		this.listurl = listurl;
	}

	public String getCardurl() {
		return cardurl;
	}

	public void setCardurl(String cardurl) {
		this.cardurl = cardurl;
	}

	public String getFrontprojectname() {
		return frontprojectname;
	}

	public void setFrontprojectname(String frontprojectname) {
		this.frontprojectname = frontprojectname;
	}

	public String getBackprojectname() {
		return backprojectname;
	}

	public void setBackprojectname(String backprojectname) {
		this.backprojectname = backprojectname;
	}

	public String getListid() {
		return listid;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public String getAddid() {
		return addid;
	}

	public void setAddid(String addid) {
		this.addid = addid;
	}

	public String getDivid() {
		return divid;
	}

	public void setDivid(String divid) {
		this.divid = divid;
	}

	public String getDivclass() {
		return divclass;
	}

	public void setDivclass(String divclass) {
		this.divclass = divclass;
	}

	public String getDiviconfont() {
		return diviconfont;
	}

	public void setDiviconfont(String diviconfont) {
		this.diviconfont = diviconfont;
	}

	public String getDivspannum() {
		return divspannum;
	}

	public void setDivspannum(String divspannum) {
		this.divspannum = divspannum;
	}

	public String getDivspanunit() {
		return divspanunit;
	}

	public void setDivspanunit(String divspanunit) {
		this.divspanunit = divspanunit;
	}
}
