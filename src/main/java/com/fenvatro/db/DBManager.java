/*
 * Caches list pages offline in one SQLite database. The total table keeps one page count per
 * category, and the item table keeps each cached page's rows with their order. All methods share a
 * lazily created open helper bound to the application instance. A page is written as a whole
 * inside a transaction. Reading a page rebuilds the same item types that were saved, telling them
 * apart by the isArt column.
 */
package com.fenvatro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvatro.appconfig.MyApp;
import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.Contents;

import java.util.ArrayList;

/**
 * 列表的离线缓存：每个栏目在线看过的页数，以及每一页的条目（文章或内容）。
 */
public class DBManager {
	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	/**
	 * Synchronized so concurrent callers create only one helper. The helper is rebuilt only when
	 * MyApp's instance differs from the `Context` it was made with.
	 */
	private static synchronized SQLiteDatabase getDatabase() {
		if (helperContext != MyApp.getInstance()) {
			helperContext = MyApp.getInstance();
			helper = new SQLiteOpenHelper(helperContext, "fenvatro_cache.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// category is the primary key, so the replace in `insertTotalCount` overwrites
					// that category's earlier count instead of adding a row.
					db.execSQL("CREATE TABLE total (category INTEGER PRIMARY KEY, count INTEGER)");
					db.execSQL("CREATE TABLE item (category INTEGER, page INTEGER, position INTEGER, isArt INTEGER,"
							+ " id INTEGER, title TEXT, daodu TEXT, click INTEGER, addTime TEXT)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	public static void insertTotalCount(int category, int count) {
		ContentValues values = new ContentValues();
		values.put("category", category);
		values.put("count", count);
		getDatabase().replace("total", null, values);
	}

	/** 该栏目从未在线读取过时没有记录，抛出异常 */
	public static int getTotalCount(int category) {
		Cursor cursor = getDatabase().rawQuery("SELECT count FROM total WHERE category = ?",
				new String[] { String.valueOf(category) });
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}

	/** 保存一页，替换原来缓存的这一页；条目为 ContentTitleInformation 或 Contents */
	public static void insertContentTitleInformationList(ArrayList list, int category, int page) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			String[] key = { String.valueOf(category), String.valueOf(page) };
			// Deleting first makes a save replace the page: saving 5 items over 12 cached ones
			// leaves exactly 5 rows. An exception before `setTransactionSuccessful` rolls back the
			// delete as well, so the old page survives.
			db.delete("item", "category = ? AND page = ?", key);
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("category", category);
				values.put("page", page);
				// position stores the list index, so the read can restore the order with ORDER BY
				// position.
				values.put("position", i);
				// Anything that is not a `Contents` is cast to `ContentTitleInformation`, so every
				// element must be one of the two types.
				if (list.get(i) instanceof Contents) {
					Contents contents = (Contents) list.get(i);
					values.put("isArt", 0);
					values.put("id", contents.getId());
					values.put("title", contents.getTitle());
					values.put("addTime", contents.getAddTime());
				} else {
					ContentTitleInformation art = (ContentTitleInformation) list.get(i);
					values.put("isArt", 1);
					values.put("id", art.getId());
					values.put("title", art.getTitle());
					values.put("daodu", art.getDaodu());
					values.put("click", art.getClick());
					values.put("addTime", art.getAddTime());
				}
				db.insert("item", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 读取缓存的一页，条目的类型与保存时相同；没有缓存时为空列表 */
	public static ArrayList getContentTitleInformationList(int category, int page) {
		ArrayList list = new ArrayList();
		Cursor cursor = getDatabase().rawQuery("SELECT isArt, id, title, daodu, click, addTime FROM item"
				+ " WHERE category = ? AND page = ? ORDER BY position",
				new String[] { String.valueOf(category), String.valueOf(page) });
		while (cursor.moveToNext()) {
			// isArt 1 rebuilds an article. Contents rows never stored daodu or click, which is why
			// only the id, title and addTime columns are read back for them.
			if (cursor.getInt(0) == 1) {
				list.add(new ContentTitleInformation(cursor.getInt(1), cursor.getString(2), cursor.getString(3),
						cursor.getInt(4), cursor.getString(5)));
			} else {
				list.add(new Contents(cursor.getInt(1), cursor.getString(2), cursor.getString(5)));
			}
		}
		cursor.close();
		return list;
	}
}
