/*
 * Plain holder for the configuration returned by HttpUtils.loadConfig. DynamicHandler copies
 * payChannel, init_icon, website and config_extern into MzwSdkController, and uses updatepath,
 * force and md5_val to decide on an update download and to verify it.
 */
package com.jaldara.sdk.dynamic;

import java.util.List;

public class DynamicConfig {

	private int app_state;
	private String deviceid;
	/**
	 * Stored as an int. isForce treats only 1 as forcing, so 0, 2 or any other value means a
	 * non-forced update.
	 */
	private int force;
	private List<String> icon_img_info;
	private List<Integer> init_icon;
	/**
	 * Expected hex MD5 of the file at updatepath. UpdateDownloader trims it and compares it
	 * case-insensitively, and a null or blank value makes every download fail verification.
	 */
	private String md5_val;
	private List<String> pay_once;
	private List<Integer> payChannel;
	private String updatepath;
	private String website;
	private List<String> config_extern;

	public int getApp_state() {
		return app_state;
	}

	public void setApp_state(int app_state) {
		this.app_state = app_state;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public boolean isForce() {
		return force == 1;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public List<String> getIcon_img_info() {
		return icon_img_info;
	}

	public void setIcon_img_info(List<String> icon_img_info) {
		this.icon_img_info = icon_img_info;
	}

	public List<Integer> getInit_icon() {
		return init_icon;
	}

	public void setInit_icon(List<Integer> init_icon) {
		this.init_icon = init_icon;
	}

	public String getMd5_val() {
		return md5_val;
	}

	public void setMd5_val(String md5_val) {
		this.md5_val = md5_val;
	}

	public List<String> getPay_once() {
		return pay_once;
	}

	public void setPay_once(List<String> pay_once) {
		this.pay_once = pay_once;
	}

	public List<Integer> getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(List<Integer> payChannel) {
		this.payChannel = payChannel;
	}

	public String getUpdatepath() {
		return updatepath;
	}

	public void setUpdatepath(String updatepath) {
		this.updatepath = updatepath;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public List<String> getConfig_extern() {
		return config_extern;
	}

	public void setConfig_extern(List<String> config_extern) {
		this.config_extern = config_extern;
	}

	/**
	 * Lists every field, including deviceid and md5_val, and shows force as its raw int.
	 */
	@Override
	public String toString() {
		return "DynamicConfig [app_state=" + app_state + ",deviceid="
				+ deviceid + ",force=" + force + ",icon_img_info="
				+ icon_img_info + ",init_icon=" + init_icon + ",md5_val="
				+ md5_val + ",pay_once=" + pay_once + ",payChannel="
				+ payChannel + ",updatepath=" + updatepath + ",website="
				+ website + ",config_extern=" + config_extern + "]";
	}
}
