/*
 * Static Unity entry points that forward login, authorization queries, sharing and client checks
 * to the AuthorLogin singleton, creating it with the current TelmeVelActivity on first use. Login
 * and share results come back later through UnitySendMessage to the named game object, while the
 * query methods return their answers directly.
 */
package com.telmevel.sharesdk;

import com.telmevel.TelmeVelActivity;

public class Unity3d {
	
	public static void authorLogin(String callbackGameObject, int platform)
	{
		AuthorLogin.getInstance(TelmeVelActivity.getInstance()).doAuthor(callbackGameObject, platform);
	}
	
	public static String getAuthorInfo(int plat)
	{
		return AuthorLogin.getInstance(TelmeVelActivity.getInstance()).getAuthorInfo(plat);
	}
	
	public static boolean isAuthored(int plat)
	{
		return AuthorLogin.getInstance(TelmeVelActivity.getInstance()).isAuthored(plat);
	}
	
	public static boolean removeAuthor(int plat)
	{
		AuthorLogin.getInstance(TelmeVelActivity.getInstance()).removeAuthor(plat);
		// Returns true whether or not a platform was found.
		return true;
	}
	
	public static boolean isClientValid(int plat)
	{
		return AuthorLogin.getInstance(TelmeVelActivity.getInstance()).isClientValid(plat);
	}
	
	public static void shareTo(String callbackGameObject, int platform, String title, String titleUrl, String content, String imagePath)
	{
		AuthorLogin.getInstance(TelmeVelActivity.getInstance()).doShare(callbackGameObject, platform, title, titleUrl, content, imagePath);
	}	
	
	public static void main(String[] args) {}
}
