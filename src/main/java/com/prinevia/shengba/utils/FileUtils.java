/*
 * Helpers that read and write files on external storage, app assets and arbitrary streams. Images
 * go in a fixed "qch" folder under the storage root as "<id>.png", and saveFileToUri, getBgBitmap
 * and deleteFile share that naming. Text helpers convert between files or streams and Strings, and
 * copyFile copies raw bytes. Every method is static and keeps no state between calls.
 */
package com.prinevia.shengba.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件工具类
 */
public class FileUtils {
	
	/**
	 * Chunk size of 8 KiB; each pass of copyFile's loop reads and writes at most this many bytes.
	 */
	private final static int BUFFER = 8 * 1024;
	
	/**
	 * 获取SD卡目录，未挂载时返回null
	 */
	public static String getSDPath() {
		File sdDir = null;
		// Only the exact MEDIA_MOUNTED state counts, so a read-only mount, which reports a
		// different state, also yields null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		if (sdDir != null) {
			return sdDir.toString();
		} else {
			return null;
		}
	}
	
	public static File saveFileToUri(Bitmap bitmap, String fileName) {
		// Uses the same folder and ".png" suffix as getBgBitmap and deleteFile, so a fileName
		// saved here can later be read or deleted by passing it as filedId.
		String path = getSDPath() + "/qch/";
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}else{
			// File.delete only removes a directory that is empty; for a non-empty folder it fails
			// and mkdirs leaves the existing folder in place.
			folder.delete();
			folder.mkdirs();
		}
		File myCaptureFile = new File(path + fileName + ".png");
		// Any older image with the same name is removed so the write starts from a new, empty
		// file.
		if(myCaptureFile.exists()){
			myCaptureFile.delete();
		}	
		try {
			myCaptureFile.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// PNG is lossless, so the quality value 80 does not change the bytes written.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);// 压缩bitmap写进输出流
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return myCaptureFile;
	}
	
	/**
	 * 从SD卡获取图片资源
	 */
	public static Bitmap getBgBitmap(String filedId) {
		Bitmap bitmap = null;
		String path = getSDPath() + "/qch/" + filedId + ".png";
		File file = new File(path);
		String status = Environment.getExternalStorageState();
		// Returns null when storage is not mounted, when the file is missing, or when decodeFile
		// cannot decode it.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(path);
			}
		}
		return bitmap;
		
	}
	/**
	 * 从asstes文件夹下读取图片
	 * 
	 * @param context
	 * @param fileName
	 *            图片名称
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			// fileName is a path relative to the assets root, for example "img/bg.png".
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	/**
	 *  删除SD卡上的图片文件
	 */
	public static void deleteFile(String filedId) {
		String path = getSDPath() + "/qch/" + filedId + ".png";
		File file = new File(path);
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			if (file.exists()) {
				file.delete();
			}
		}		
	}

	/**
	 * ------读取文件内容-----
	 */
	public static String readTextFile(File file) throws IOException {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			return readTextInputStream(inputStream);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * ------读取文件内容-----
	 */
	public static String readTextInputStream(InputStream inputStream) throws IOException {
		// Each line gets "\r\n" appended, the last one included: "a\nb" becomes "a\r\nb\r\n", and
		// an empty stream gives "". Bytes are decoded with the platform default charset.
		StringBuffer strbuffer = new StringBuffer();
		String line;
		BufferedReader buffer = null;
		try {
			buffer = new BufferedReader(new InputStreamReader(inputStream));
			while ((line = buffer.readLine()) != null) {
				strbuffer.append(line).append("\r\n");
			}
			return strbuffer.toString();
		} finally {
			if (buffer != null) {
				// Closing the reader also closes the stream passed in, so the caller cannot read
				// from it afterwards.
				buffer.close();
			}
		}
	}

	public static void writeTextFile(File file, String content) throws IOException {
		DataOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, and getBytes encodes with the platform
			// default charset.
			out = new DataOutputStream(new FileOutputStream(file));
			out.write(content.getBytes());
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	public static void copyFile(File srcFile, File destFile) throws IOException {
		BufferedInputStream inSteam = null;
		BufferedOutputStream outStream = null;
		try {
			inSteam = new BufferedInputStream(new FileInputStream(srcFile));
			outStream = new BufferedOutputStream(new FileOutputStream(destFile));

			byte[] buffer = new byte[BUFFER];
			int len = 0;
			// read returns -1 only at end of input; a pass may fill less than BUFFER, so only the
			// first len bytes are written.
			while ((len = inSteam.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.flush();
		} finally {
			if (inSteam != null) {
				inSteam.close();
			}
			if (outStream != null) {
				outStream.close();
			}
		}
	}

}
