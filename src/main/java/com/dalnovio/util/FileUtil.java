/*
 * Static helpers over java.io and the app's private file area: recursive deletion, object save and
 * load by Java serialization, and a regex pass that turns HTML into plain text. saveObject and
 * readObject pair up by file name.
 */
package com.dalnovio.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.regex.Pattern;

/**
 * 文件工具类: existence, deletion, objects kept in the app's private files, HTML to text.
 */
public class FileUtil {

	/**
	 * The back-reference \1 makes the closing tag match the opening one, and DOTALL lets a block
	 * span lines. The reluctant .*? stops at the first closing tag, so text between two script
	 * blocks survives.
	 */
	private static final Pattern SCRIPT = Pattern.compile(
			"<(script|style)[^>]*?>.*?</\\1\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern LINE_BREAK = Pattern.compile(
			"<br\\s*/?>|</p\\s*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern TAG = Pattern.compile("<[^>]*>");

	/** 文件或目录是否存在 */
	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 删除文件; a directory is deleted with everything in it. A path that does not exist is
	 * left as it is.
	 * 
	 * @throws IOException when something could not be deleted
	 */
	public static void deleteFile(String path) throws IOException {
		delete(new File(path));
	}

	/**
	 * Deletes depth first, because File.delete fails on a non-empty directory. listFiles is null
	 * for a plain file, which is then deleted directly. The first failure throws, leaving the rest
	 * in place and what was already deleted gone.
	 */
	private static void delete(File file) throws IOException {
		if (!file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		if (!file.delete()) {
			throw new IOException("cannot delete " + file.getPath());
		}
	}

	/** 保存对象到应用私有文件 name (the object must be Serializable). */
	public static void saveObject(Context context, String name, Object object)
			throws IOException {
		// MODE_PRIVATE replaces any earlier file of that name; closing the object stream also
		// closes the file stream under it.
		ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name,
				Context.MODE_PRIVATE));
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
	}

	/** 从应用私有文件 name 读取对象 */
	public static Object readObject(Context context, String name) throws IOException,
			ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * HTML 转纯文本: drops scripts, styles and tags, turns br and the end of a paragraph into
	 * line breaks and decodes the common entities. null gives "".
	 */
	public static String html2TextTwo(String html) {
		if (html == null) {
			return "";
		}
		// The order matters. Scripts go before the tag pass so their contents do not remain, and
		// line breaks go before it so br is not simply erased. &amp; is decoded last so that
		// "&amp;lt;" ends as "&lt;" rather than "<".
		String text = SCRIPT.matcher(html).replaceAll("");
		text = LINE_BREAK.matcher(text).replaceAll("\n");
		text = TAG.matcher(text).replaceAll("");
		text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
		return text.trim();
	}
}
