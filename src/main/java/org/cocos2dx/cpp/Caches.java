/*
 * Keeps one cache directory on external storage and saves, reads, lists and deletes files under
 * it. Each fileId is a path relative to that directory. The single shared instance resolves the
 * directory once. Writes need storage mounted read-write, reads also accept read-only, and
 * otherwise null is returned. clearCache empties the tree and rebuilds the directory chain, so the
 * stored root stays usable.
 */
package org.cocos2dx.cpp;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Caches {
	private final File root;
	/**
	 * Volatile, so a thread that passes the unlocked null check sees a fully built instance; the
	 * second check under the lock stops two threads from both creating one.
	 */
	private volatile static Caches manager;
	
	private Caches(){
		root = getCacheFilePath();
	}
	public static Caches getInstance(){
		if (manager==null) {
			synchronized (Caches.class) {
				if (manager==null) {
					manager = new Caches();
				}
			}
		}
		return manager;
	}

	public String getRoot() {
		return root.getAbsolutePath();
	}

	/**
	 * Copies the stream in 10240-byte chunks and returns the file's absolute path. An existing
	 * file is deleted and recreated first. Once writing starts, the input stream is always closed;
	 * when storage is not mounted, null is returned and the stream stays open.
	 */
	public String saveToFile(InputStream content, String fileId)
			throws IOException {
		String state = Environment.getExternalStorageState();
		String path = null;
		File file;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			path = buildPath(fileId);
			file = new File(path);
			if (!file.exists()) {
				if (!file.createNewFile()) {
					throw new IOException();
				}
			} else if (!file.delete() || !file.createNewFile()) {
				throw new IOException();
			}

			FileOutputStream fileout = new FileOutputStream(file);
			byte[] bytes = new byte[1024 * 10];
			int count;
			try {
				// read returns -1 at end of stream. Only the first count bytes are written because
				// a read may fill just part of the buffer.
				while ((count = content.read(bytes)) != -1) {
					fileout.write(bytes, 0, count);
				}
			} catch (IOException e) {
				// A read error removes the partial file and is passed on, so no path is returned.
				file.delete();
				throw e;
			} finally {
				fileout.flush();
				fileout.close();
				content.close();
			}
		}
		return path;
	}
	
	/**
	 * Writes a PNG; opening the output stream truncates any earlier content at that path.
	 */
	public String saveToFile(Bitmap bitmap, String fileId)
			throws IOException {
		String state = Environment.getExternalStorageState();
		String path = null;
		File file;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			path = buildPath(fileId);
			file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.flush();
				out.close();
			}
		}
		return path;
	}

	public InputStream getFileContent(String fileId) throws IOException {
		String path = buildPath(fileId);
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return new FileInputStream(path);
		}
		return null;
	}

	/**
	 * Never returns null: a path that is missing, is not a directory or cannot be listed yields an
	 * empty array. Entries are bare names.
	 */
	public String[] files(String parent) {
		String[] f = null;
		File path = new File(root.getAbsolutePath() + "/" + parent);
		if (path.exists() && path.isDirectory()) {
			f = path.list();
		}
		if (f == null) {
			f = new String[0];
		}
		return f;
	}

	private String buildPath(String name) throws IOException {
		return root.getAbsolutePath() + "/" + name;
	}

	public String hasFile(String fileId) {
		try {
			String path = buildPath(fileId);
			File f = new File(path);
			if (f.exists()) {
				return path;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Deletes the cache tree, then calls getCacheFilePath again so the same directory chain
	 * exists, empty, for later writes through the unchanged root.
	 */
	public void clearCache() {
		File pathFile = getCacheFilePath();
		if (pathFile!=null) {
			if (pathFile.isDirectory()) {
				deleteDirectory(pathFile);
			}else{
				pathFile.delete();
			}
		}
		getCacheFilePath();//recreate path
	}

	/**
	 * Deletes the children recursively, then the path itself, and returns that last result. A path
	 * whose listing comes back null returns true and is left in place.
	 */
	private static boolean deleteDirectory(File path) {
		if (path.exists()) {// 判断目录是否存在
			File[] files = path.listFiles();
			if (files == null) {// 判断目录下是否有文件
				return true;
			}
			for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
				if (files[i].isDirectory()) {// 判断是否文件夹
					deleteDirectory(files[i]);// 是递归删除
				} else {
					files[i].delete();// 删除子文件
				}
			}
		}
		return path.delete();// 删除文件夹本身
	}

	/**
	 * Builds three nested directories under external storage; at each level a plain file in the
	 * way is deleted and replaced by a directory.
	 */
	private File getCacheFilePath() {
		File path = Environment.getExternalStorageDirectory();
		File data = new File(path.getAbsoluteFile()+"/.data");
		if (!data.exists()) {
			data.mkdirs();
		}else{
			if (!data.isDirectory()) {
				data.delete();
				data.mkdirs();
			}
		}
		
		File db = new File(data.getAbsoluteFile()+"/com.igg.roadToDragon");
		if (!db.exists()) {
			db.mkdirs();
		}else{
			if (!db.isDirectory()) {
				db.delete();
				db.mkdirs();
			}
		}
		
		File cache = new File(db.getAbsoluteFile()+"/caches");
		if (!cache.exists()) {
			cache.mkdirs();
		}else{
			if (!cache.isDirectory()) {
				cache.delete();
				cache.mkdirs();
			}
		}
		return cache;
	}
}
