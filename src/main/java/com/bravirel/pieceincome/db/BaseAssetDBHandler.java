/*
 * Copies a bundled SQLite file from the app assets into <filesDir>/databases and opens it
 * read-write in the constructor, so each instance holds one database for its whole life.
 * Subclasses supply the file name and a version number. The version of the last copy that opened
 * is kept in SharePManager under the file name. Subclasses query through getDatabase() and finish
 * with closeDatabase().
 */
package com.bravirel.pieceincome.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bravirel.app.common.cache.SharePManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 提供从assest目录拷贝sqlite数据库到应用数据库目录的文件拷贝功能和获取数据库Database对象的功能
 *
 */

abstract class BaseAssetDBHandler {

	/** app执行的环境对象 */
	protected final Context context;

	/** 数据库所在目录的完整路径 */
	protected final String dbDirPath;

	/** 从assest目录拷贝到应用数据库中去的数据库，在创建handler的时候负责copy，所以就一个全局database实例对于当前应用就够了。 */
	private final SQLiteDatabase database;

	/**
	 * 子类执行对应数据库管理操作
	 */
	BaseAssetDBHandler(Context context) {
		// 完成assest目录的数据库文件拷贝，并完成数据库的打开操作
		this.context = context;
		dbDirPath = context.getFilesDir().getAbsolutePath() + "/databases";
		SQLiteDatabase db;
		// The order of this check matters. When the stored number is lower (say stored 0,
		// getVersion() 1), the file is recopied without trying to open it first. Otherwise an open
		// is tried, and only a failed open triggers the copy.
		if (SharePManager.getInstance().getInt(getDbName()) < getVersion()
			|| (db = openDatabase()) == null) {
			try {
				copyAssetToFile(getDbName());
			} catch (IOException e) {
				// Copy failures surface as an Error, not an Exception, so a caller's catch
				// (Exception) will not stop it.
				throw new ExceptionInInitializerError(e);
			}
			db = openDatabase();
			if (db == null) {
				throw new ExceptionInInitializerError("couldn't open db!");
			} else{
				// The version is recorded only after the fresh copy opens, so a failed attempt is
				// retried by the next constructor.
				SharePManager.getInstance().putInt(getDbName(), getVersion());
			}
		}
		database = db;
	}

	/**
	 * 表明操作结束，关闭数据库对象
	 */
	public final void closeDatabase() {
		onBeforeClose();
		if (database != null) {
			database.close();
		}
	}

	/**
	 * 子类在关闭数据库前执行必要的操作
	 */
	protected void onBeforeClose() {

	}

	/** 数据库文件名，同时也是assest目录中的文件名 */
	protected abstract String getDbName();

	/** 数据库版本号 */
	protected abstract int getVersion();

	/**
	 * 子类通过该函数完成对应的数据库管理操作
	 */
	protected SQLiteDatabase getDatabase() {
		return database;
	}

	/** 尝试以读写方式打开数据库，失败时返回null */
	private SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {
			File file = new File(dbDirPath, getDbName());
			// Returns null only on SQLiteException. NO_LOCALIZED_COLLATORS lets a file without
			// locale metadata open. A missing file is not created, so opening it fails and
			// returns null.
			db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS
					+ SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
		} ;
		return db;
	}

	/**
	 * 将assest目录的指定文件拷贝到app数据库目录下<br>
	 * 为了让app能使用assest目录的数据库文件，需要将assest目录的文件拷贝到app的数据库目录下才可顺利使用。
	 * 
	 * @param assetName
	 *            assest目录的文件名字
	 */
	private void copyAssetToFile(String assetName) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(context.getAssets().open(assetName));
			File dbDir = new File(dbDirPath);
			dbDir.mkdirs();
			File destFile = new File(dbDir, assetName);
			// FileOutputStream truncates an existing file, so a recopy discards any rows written
			// to the old copy.
			os = new BufferedOutputStream(new FileOutputStream(destFile));
			byte[] buffer = new byte[4096];
			int readLen = 0;
			while ((readLen = is.read(buffer)) > 0) {
				os.write(buffer, 0, readLen);
			}
			os.flush();
		} finally {
			// Close failures are swallowed so they cannot replace an IOException thrown by the
			// copy itself.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			// The last partial buffer is flushed to disk before this point; closing releases the stream.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 关闭cursor对象
	 */
	protected static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

}
