/*
 * Mutable holder for a version check result: an error code, the newest version identifier, a
 * download link and the update text, plus a classify string and an integer flag. Each field is
 * read and written only through its own getter and setter pair, and no value is checked or
 * derived.
 */
package com.hp.run.activity.dao.model;

/**
 * 版本更新模型
 */
public class VersionModel {

	private String classify;
	
	/**
	 * 接口返回的错误码
	 */
	private int errcode;
	
	/**
	 * 最新版本的标识
	 */
	private String version;
	
	/**
	 * 版本下载的链接路径
	 */
	private String appLink;
	
	/**
	 * 版本更新内容
	 */
	private String updateContent;
	
	private int flag;
	
	
	
	public void setClassify(String classify){
		this.classify = classify;
	}
	
	public String getClassify(){
		return this.classify;
	}
	
	public void setFlag(int flag){
		this.flag = flag;
	}
	
	public int getFlag(){
		return this.flag;
	}
	
	
	
	
	public void setVersion(String version){
		this.version = version;
	}
	
	public String getVersion(){
		return this.version;
	}
	
	
	public void setAppLink(String appLink){
		this.appLink = appLink;
	}
	
	public String getAppLink(){
		return this.appLink;
	}
	
	public void setUpdateContent(String updateContent){
		this.updateContent = updateContent;
	}
	
	public String getUpdateContent(){
		return this.updateContent;
	}
	
	public void setErrcode(int errcode){
		this.errcode = errcode;
	}
	
	public int getErrcode(){
		return this.errcode;
	}
	
}
