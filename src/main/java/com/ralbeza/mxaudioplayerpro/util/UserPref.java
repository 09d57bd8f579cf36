/*
 * Wraps the private "shp" preferences file with typed getters and setters, one stored key per
 * pair. A single editor is created in the constructor and reused, and every setter commits
 * synchronously, so a value is written before the setter returns. Stored key names do not always
 * match method names, so check them before adding a new key.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.util.List;

public class UserPref {

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private List<ApplicationInfo> list;
	private int currAppPermision, isLogin, onRequestPerm;
	private String allAppsInfo, packageName;
	private String servicePackName;
	private boolean firstCall;

	public UserPref(Context context) {
		sharedPreferences = context.getSharedPreferences("shp", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

	}

	public String getPassword() {
		// Returns null, not an empty string, when no password has been saved.
		return sharedPreferences.getString("pass", null);
	}

	public void setPassword(String password) {
		editor.putString("pass", password).commit();
	}
	
	public String getPackData() {
		return sharedPreferences.getString("allValue", "");
	}

	public void setPackData(String packData) {
		editor.putString("allValue", packData).commit();
	}
	
	public void setValue(int value) {
		// Stored under "val", while setAppValue uses "vall"; the two are separate values despite
		// the similar keys.
		editor.putInt("val", value).commit();
	}

	public int getValue() {
		return sharedPreferences.getInt("val", 0);
	}

	public void setRadioButtonValue(int val){
		editor.putInt("radioVal", val).commit();
	}
	public int getRadioButtonValue(){
		// Defaults to 1 rather than 0 when never set.
		return sharedPreferences.getInt("radioVal", 1);
	}

	public void setAppValue(int value) {
		editor.putInt("vall", value).commit();
	}

	public int getAppValue() {
		return sharedPreferences.getInt("vall", 0);
	}

	public void setAllAppsInfo(String allAppsInfo) {
		editor.putString("allAppsInfo", allAppsInfo).commit();
	}

	public String getAllAppsInfo() {
		// allAppsInfo and packageName default to null, unlike getPackData and serviceGetName,
		// which default to an empty string.
		return sharedPreferences.getString("allAppsInfo", null);
	}

	public void setPackageName(String packageName) {
		editor.putString("packageName", packageName).commit();
	}

	public String getPackageName() {
		return sharedPreferences.getString("packageName", null);
	}
	
	public void setisLogin(int val){
		editor.putInt("isLogin", val).commit();
	}
	
	public int getisLogin(){
		return sharedPreferences.getInt("isLogin", 0);
	}
	
	public void setOnRequestPerm(int val){
		editor.putInt("onRequestPerm", val).commit();
	}
	public int getOnRequestPerm(){
		return sharedPreferences.getInt("onRequestPerm", 0);
	}
	public void setCurrAppPermision(int val){
		editor.putInt("currAppPermision", val).commit();
	}
	public int getCurrAppPermision(){
		return sharedPreferences.getInt("currAppPermision", 0);
	}
	public void setServiceCallVal(int scv){
		// Stored under the short key "scv"; reads default to 0.
		editor.putInt("scv", scv).commit();
	}
	public int getServiceCallVal(){
		return sharedPreferences.getInt("scv", 0);
	}
	
	public void setServicePackName(String servicePackName){
		editor.putString("servicePackName", servicePackName).commit();
	}
	/**
	 * Paired with setServicePackName, reading the same "servicePackName" key.
	 */
	public String serviceGetName(){
		return sharedPreferences.getString("servicePackName", "");
	}
	public boolean getfirstCall(){
		// False until setfirstCall stores a value.
		return sharedPreferences.getBoolean("firstCall", false);
	}
	
	public void setfirstCall(boolean val){
		editor.putBoolean("firstCall", val).commit();
	}
	
	public void setStopSer(int val){
		editor.putInt("stopSer", val).commit();
	}
	public int getStopSer(){
		// Reads default to 0 when setStopSer has never been called.
		return sharedPreferences.getInt("stopSer", 0);
	}

}
