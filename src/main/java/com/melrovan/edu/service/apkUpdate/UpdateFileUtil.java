/*
 * Makes sure the update package file exists on external storage, and keeps the outcome in two
 * static fields. Callers run createFile and then read isCreateFileSucess and updateFile.
 */
package com.melrovan.edu.service.apkUpdate;

import android.os.Environment;

import java.io.File;

/**
 * 更新包的存放位置：外部存储下 应用名/应用名.apk
 */
public class UpdateFileUtil {

	public static boolean isCreateFileSucess;
	public static File updateFile;

	public static void createFile(String appName) {
		// Cleared first, so an earlier success isn't reported after a failed call.
		isCreateFileSucess = false;
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// When storage isn't mounted, updateFile keeps whatever value an earlier call gave it.
			return;
		}
		File updateDir = new File(Environment.getExternalStorageDirectory(), appName);
		updateFile = new File(updateDir, appName + ".apk");
		try {
			if (!updateDir.exists() && !updateDir.mkdirs()) {
				return;
			}
			// An existing file is left as it is, with its old contents.
			if (!updateFile.exists() && !updateFile.createNewFile()) {
				return;
			}
			isCreateFileSucess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
