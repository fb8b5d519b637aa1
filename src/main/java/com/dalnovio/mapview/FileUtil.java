package com.dalnovio.mapview;

/**
 * The map screens' name for the app's file helpers (isExist, deleteFile, ...); they are
 * com.dalnovio.util.FileUtil's.
 */
public class FileUtil extends com.dalnovio.util.FileUtil {
}
