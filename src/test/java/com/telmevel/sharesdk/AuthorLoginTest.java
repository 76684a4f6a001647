/*
 * Tests ShareSDK sign-in and sharing through Unity3d, whose answers reach Unity under
 * mhShareSdkAuthorLoginReturn and mhShareSdkShareReturn. Whether a platform's app counts as
 * present depends only on installed packages. Platform 1 needs com.tencent.mobileqq, and platforms
 * 2 and 3 succeed once com.tencent.mm is installed.
 */
package com.telmevel.sharesdk;

import static com.telmevel.TestSupport.answer;
import static com.telmevel.TestSupport.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.telmevel.constants.MHSdkCode;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthorLoginTest {

	@Before
	public void setUp() throws Exception {
		AuthorLogin.sAuthorLogin = null; // the SDK is set up again for this test's app
		start();
	}

	private void install(String pkg) {
		// A PackageInfo with just a package name is enough for the package manager to find the
		// package.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void authorLoginNeedsTheAppThenGivesTheUserUntilRemoved() throws Exception {
		assertFalse(Unity3d.isClientValid(1));
		Unity3d.authorLogin("go", 1);
		assertEquals(MHSdkCode.CODE_APP_NOT_INSTALLED, answer("mhShareSdkAuthorLoginReturn").getInt("code"));

		install("com.tencent.mobileqq");
		assertTrue(Unity3d.isClientValid(1));
		assertFalse(Unity3d.isClientValid(2));
		Unity3d.authorLogin("go", 1);
		JSONObject user = answer("mhShareSdkAuthorLoginReturn");
		assertEquals(MHSdkCode.CODE_OK, user.getInt("code"));
		assertEquals(1, user.getInt("platform"));
		assertTrue(user.getString("userId").length() > 0);
		// getAuthorInfo returns the same JSON the login answered, and returns an empty string once
		// the account is removed.
		assertEquals(user.toString(), new JSONObject(Unity3d.getAuthorInfo(1)).toString());
		assertTrue(Unity3d.isAuthored(1));

		Unity3d.removeAuthor(1);
		assertFalse(Unity3d.isAuthored(1));
		assertEquals("", Unity3d.getAuthorInfo(1));
	}

	@Test
	public void cancelledLoginAnswersCancel() throws Exception {
		Unity3d.authorLogin("go", 0);
		// 8 is Platform's ACTION_USER.
		AuthorLogin.sAuthorLogin.onCancel(null, 8); // as the SDK calls it when the user backs out
		JSONObject r = answer("mhShareSdkAuthorLoginReturn");
		assertEquals(MHSdkCode.CODE_CANCEL, r.getInt("code"));
		assertEquals(0, r.getInt("platform"));
	}

	@Test
	public void shareToNeedsTheAppAndAnExistingImage() throws Exception {
		Unity3d.shareTo("go", 2, "t", "http://a.b/", "c", "http://a.b/i.png");
		assertEquals(MHSdkCode.CODE_APP_NOT_INSTALLED, answer("mhShareSdkShareReturn").getInt("code"));

		install("com.tencent.mm");
		// An image URL without a local path passes, but a path must name an existing file.
		Unity3d.shareTo("go", 3, "t", "http://a.b/", "c", "http://a.b/i.png");
		assertEquals(MHSdkCode.CODE_OK, answer("mhShareSdkShareReturn").getInt("code"));
		File img = File.createTempFile("share", ".png");
		Unity3d.shareTo("go", 2, "t", "http://a.b/", "c", img.getPath());
		assertEquals(MHSdkCode.CODE_OK, answer("mhShareSdkShareReturn").getInt("code"));

		img.delete();
		Unity3d.shareTo("go", 2, "t", "http://a.b/", "c", img.getPath());
		JSONObject r = answer("mhShareSdkShareReturn");
		assertEquals(MHSdkCode.CODE_ERROR, r.getInt("code"));
		// After the file is deleted, the error's description names FileNotFoundException.
		assertTrue(r.getString("desc").contains("FileNotFound"));
	}
}
