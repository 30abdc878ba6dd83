/*
 * Keeps the app's content in a local SQLite database: two category tables, one status table per
 * category, and three app-list tables (home_apps, more_apps and a three-column atbs).
 * createCategoryTable rebuilds most of it from a CategoryModel1 by dropping and recreating tables
 * and then inserting rows one at a time. The get methods read tables back into model beans,
 * ordered by id as text, descending. Each method takes its own handle from getWritableDatabase or
 * getReadableDatabase. The create and get methods close that handle before returning, while the
 * insert methods leave it open. Table names that come from data are wrapped by quoteIdentifier
 * before they reach SQL.
 */
package com.jalronex.bewafashayari.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalronex.bewafashayari.models.AppsModel;
import com.jalronex.bewafashayari.models.CategoryModel;
import com.jalronex.bewafashayari.models.CategoryModel1;
import com.jalronex.bewafashayari.models.StatusModel;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "bewafashayari.db";

    public static final String TABLE_MORE_APP = "more_apps";
    public static final String TABLE_HOME_APP = "home_apps";
    public static final String TABLE_ATBS = "atbs";

    //table columns
    public static final String ID = "id";
    public static final String APP_NAME = "app_name";
    public static final String APP_DESC = "app_desc";
    public static final String APP_ICON = "app_icon";
    public static final String APP_LINK = "url";

    //category and status table columns
    public static final String CAT_ID = "catId";
    public static final String CAT_NAME = "catName";
    public static final String CAT_ICON = "catIcon";
    public static final String STATUS = "status";


    public DBHelper(Context context) {
        // Version 1 is passed to the helper, so onUpgrade runs only after this number is raised.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs once, when the database file is first created. The category and status tables are
        // not made here; they exist only after createAllTables or createCategoryTable has run.
        db.execSQL("create table home_apps(id TEXT, app_name TEXT, app_desc TEXT, app_icon TEXT, url TEXT)");
        db.execSQL("create table more_apps(id TEXT, app_name TEXT, app_desc TEXT, app_icon TEXT, url TEXT)");
        db.execSQL("create table atbs(id TEXT, app_name TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the app tables and rebuilds them through onCreate, so stored app rows are
        // discarded on a version change. Category and status tables are left in place.
        db.execSQL("DROP TABLE IF EXISTS contacts");
        db.execSQL("DROP TABLE IF EXISTS home_apps");
        db.execSQL("DROP TABLE IF EXISTS more_apps");
        db.execSQL("DROP TABLE IF EXISTS atbs");
        onCreate(db);
    }

    /**
     * Resets both category tables to empty, then empties home_apps, atbs and more_apps through
     * their create methods. The handle is closed first, and each of those methods opens and closes
     * its own. Status tables are not touched.
     */
    public void createAllTables() {
        String tableCatEnglish = "CategoryEnglish";
        String tableCatHindi = "CategoryHindi";
        SQLiteDatabase db = this.getWritableDatabase();
        String CREATE_TABLE_CATEGORY_ENGLISH = "CREATE TABLE " + tableCatEnglish.trim() + " (" + ID + " TEXT, " + CAT_NAME + " TEXT, " + CAT_ICON + " TEXT)";
        String CREATE_TABLE_CATEGORY_HINDI = "CREATE TABLE " + tableCatHindi.trim() + " (" + ID + " TEXT, " + CAT_NAME + " TEXT, " + CAT_ICON + " TEXT)";
        db.execSQL("DROP TABLE IF EXISTS " + tableCatEnglish.trim());
        db.execSQL("DROP TABLE IF EXISTS " + tableCatHindi.trim());
        db.execSQL(CREATE_TABLE_CATEGORY_ENGLISH);
        db.execSQL(CREATE_TABLE_CATEGORY_HINDI);
        db.close();
        createHomeAppsTable();
        createATBSTable();
        createMoreAppsTable();
    }

    /**
     * Looks the name up in sqlite_master. An index or trigger also carries its table's tbl_name,
     * and DISTINCT folds those into one row per table.
     */
    public boolean isTableExists(String tableName, boolean openDb) {
        SQLiteDatabase db = this.getReadableDatabase();
        if (openDb) {
            if (db == null || !db.isOpen()) {
                db = this.getReadableDatabase();
            }

            if (!db.isReadOnly()) {
                db.close();
                db = this.getReadableDatabase();
            }
        }
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        // Any matching row means the table exists. The cursor is closed on both paths, but the
        // database handle is left open.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Works in a fixed order. It recreates the category tables, home_apps and atbs, and inserts
     * the home-app and atbs rows. Then, for each language in turn, it fills the category table,
     * creates one status table per category and fills it. more_apps is recreated at the end even
     * when the model is null, so a null model only empties that table.
     */
    public void createCategoryTable(CategoryModel1 categoryModel) {
        if (categoryModel != null) {
            String tableCatEnglish = "CategoryEnglish";
            String tableCatHindi = "CategoryHindi";

            ArrayList<CategoryModel1.CategoryEnglishBean> categoryEnglishBean = categoryModel.getCategory_english();
            ArrayList<CategoryModel1.CategoryHindiBean> categoryHindiBeen = categoryModel.getCategory_hindi();
            SQLiteDatabase db = this.getWritableDatabase();
            String CREATE_TABLE_CATEGORY_ENGLISH = "CREATE TABLE " + tableCatEnglish.trim() + " (" + ID + " TEXT, " + CAT_NAME + " TEXT, " + CAT_ICON + " TEXT)";
            String CREATE_TABLE_CATEGORY_HINDI = "CREATE TABLE " + tableCatHindi.trim() + " (" + ID + " TEXT, " + CAT_NAME + " TEXT, " + CAT_ICON + " TEXT)";
            db.execSQL("DROP TABLE IF EXISTS " + tableCatEnglish.trim());
            db.execSQL("DROP TABLE IF EXISTS " + tableCatHindi.trim());
            db.execSQL(CREATE_TABLE_CATEGORY_ENGLISH);
            db.execSQL(CREATE_TABLE_CATEGORY_HINDI);
            db.close();

            createHomeAppsTable();
            createATBSTable();
            ArrayList<CategoryModel1.HomeAppsBean> homeAppsBeanList = categoryModel.getHomeApps();
            // A null or empty list leaves the freshly created table empty.
            if (homeAppsBeanList != null && homeAppsBeanList.size() > 0) {
                for (int i = 0; i < homeAppsBeanList.size(); i++) {
                    CategoryModel1.HomeAppsBean homeAppsBean = homeAppsBeanList.get(i);
                    insertIntoHomeAppsTable(homeAppsBean.getId(), homeAppsBean.getName(), homeAppsBean.getDesc(), homeAppsBean.getThumb(), homeAppsBean.getLink());
                }
            }
            ArrayList<CategoryModel1.AtbsBean> atbsBeenList = categoryModel.getAtbs();
            if (atbsBeenList != null && atbsBeenList.size() > 0) {
                for (int i = 0; i < atbsBeenList.size(); i++) {
                    CategoryModel1.AtbsBean atbsBean = atbsBeenList.get(i);
                    insertIntoATBS(atbsBean.getId(), atbsBean.getName(), atbsBean.getLink());
                }
            }

            // Category rows are inserted in model order; readers reorder them by id.
            for (int i = 0; i < categoryEnglishBean.size(); i++) {
                CategoryModel1.CategoryEnglishBean englishBean = categoryEnglishBean.get(i);
                insertIntoCategory(tableCatEnglish.trim(), englishBean.getCategory_id(), englishBean.getCategory_name(), englishBean.getCat_icon());
            }

            for (int i = 0; i < categoryEnglishBean.size(); i++) {
                CategoryModel1.CategoryEnglishBean categoryEnglishBean1 = categoryEnglishBean.get(i);
                // The status table name is the category name trimmed, with each space turned into
                // an underscore: " Sad Love " becomes Sad_Love. Callers of getStatusList need the
                // same form of the name.
                createStatusTable(categoryEnglishBean1.getCategory_name().trim().replaceAll(" ", "_"));
            }

            for (int i = 0; i < categoryEnglishBean.size(); i++) {

                CategoryModel1.CategoryEnglishBean categoryEnglishBean1 = categoryEnglishBean.get(i);
                ArrayList<CategoryModel1.CategoryEnglishBean.StatusBeanX> statusBeanX = categoryEnglishBean1.getStatus();
                for (int j = 0; j < statusBeanX.size(); j++) {
                    CategoryModel1.CategoryEnglishBean.StatusBeanX statusBeanX1 = statusBeanX.get(j);
                    // Each status row also stores its category id in catId. The table name is
                    // rebuilt with the same expression, so it matches the table created above.
                    insertIntoStatus(categoryEnglishBean1.getCategory_name().trim().replaceAll(" ", "_"), statusBeanX1.getId(), statusBeanX1.getStatus(), categoryEnglishBean1.getCategory_id());
                }
            }

            for (int i = 0; i < categoryHindiBeen.size(); i++) {
                CategoryModel1.CategoryHindiBean hindiBean = categoryHindiBeen.get(i);
                insertIntoCategory(tableCatHindi.trim(), hindiBean.getCategory_id(), hindiBean.getCategory_name(), hindiBean.getCat_icon());
            }
            for (int i = 0; i < categoryHindiBeen.size(); i++) {
                CategoryModel1.CategoryHindiBean categoryHindiBean = categoryHindiBeen.get(i);
                // Hindi status tables are created after all English status rows are in. Because
                // createStatusTable drops first, a Hindi name that normalizes to the same string
                // as an English one ends up holding only the Hindi rows.
                createStatusTable(categoryHindiBean.getCategory_name().trim().replaceAll(" ", "_"));
            }

            for (int i = 0; i < categoryHindiBeen.size(); i++) {

                CategoryModel1.CategoryHindiBean categoryHindiBean = categoryHindiBeen.get(i);
                ArrayList<CategoryModel1.CategoryHindiBean.StatusBean> statusBeanX = categoryHindiBean.getStatus();
                for (int j = 0; j < statusBeanX.size(); j++) {
                    CategoryModel1.CategoryHindiBean.StatusBean statusBeanX1 = statusBeanX.get(j);
                    insertIntoStatus(categoryHindiBean.getCategory_name().trim().replaceAll(" ", "_"), statusBeanX1.getId(), statusBeanX1.getStatus(), categoryHindiBean.getCategory_id());
                }
            }
        }
        // Runs even when categoryModel is null. It leaves more_apps empty, so more-app rows have
        // to be inserted after this call.
        createMoreAppsTable();
    }

    public boolean insertIntoCategory(String tableName, String id, String catName, String catIcon) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(CAT_NAME, catName);
        contentValues.put(CAT_ICON, catIcon);
        // The result of insert is not checked, so true comes back even if no row was added.
        db.insert(quoteIdentifier(tableName.trim()), null, contentValues);
        return true;
    }

    private static String quoteIdentifier(String name) {
        // Wraps a name in double quotes and doubles any quote inside it, so SQL reads it as one
        // identifier: Sad_Love becomes "Sad_Love" and a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public ArrayList getEnglishCategoryList(String tableName) {
        ArrayList<CategoryModel.CategoryEnglishBean> categoryList = new ArrayList<CategoryModel.CategoryEnglishBean>();
        // id is a TEXT column, so DESC compares strings: ids 9, 10 and 2 come back in the order 9,
        // 2, 10.
        String selectQuery = "SELECT * FROM " + quoteIdentifier(tableName) + " ORDER BY " + ID + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                CategoryModel.CategoryEnglishBean categoryModel = new CategoryModel.CategoryEnglishBean();
                // Columns are read by position, which matches the create order of id, catName and
                // catIcon. A column added in front of these would shift every read.
                categoryModel.setCategory_id(cursor.getString(0));
                categoryModel.setCategory_name(cursor.getString(1));
                categoryModel.setCat_icon(cursor.getString(2));
                categoryList.add(categoryModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return categoryList;
    }

    public ArrayList getHindiCategoryList(String tableName) {
        ArrayList<CategoryModel.CategoryHindiBean> categoryList = new ArrayList<CategoryModel.CategoryHindiBean>();
        // Uses the same query and column positions as the English reader; only the bean type
        // differs.
        String selectQuery = "SELECT * FROM " + quoteIdentifier(tableName) + " ORDER BY " + ID + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            do {
                CategoryModel.CategoryHindiBean categoryModel = new CategoryModel.CategoryHindiBean();
                categoryModel.setCategory_id(cursor.getString(0));
                categoryModel.setCategory_name(cursor.getString(1));
                categoryModel.setCat_icon(cursor.getString(2));
                categoryList.add(categoryModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return categoryList;
    }

    public void createStatusTable(String tableName) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Any earlier table with this name is dropped first, so each call leaves an empty status
        // table with the columns id, status and catId.
        db.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(tableName));
        String CREATE_TABLE_STATUS = "CREATE TABLE " + quoteIdentifier(tableName) + " (" + ID + " TEXT, " + STATUS + " TEXT, " + CAT_ID + " TEXT)";
        db.execSQL(CREATE_TABLE_STATUS);
        db.close();

    }

    public long insertIntoStatus(String tableName, String id, String status, String catId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(STATUS, status);
        contentValues.put(CAT_ID, catId);
        // Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
        return db.insert(quoteIdentifier(tableName), null, contentValues);
    }

    public ArrayList getStatusList(String tableName) {
        ArrayList<StatusModel.StatusBean> statusModels = new ArrayList<StatusModel.StatusBean>();
        String selectQuery = "SELECT * FROM " + quoteIdentifier(tableName) + " ORDER BY " + ID + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                StatusModel.StatusBean statusBean = new StatusModel.StatusBean();
                // Only id and status are copied into the bean; catId in column 2 is not read.
                statusBean.setId(cursor.getString(0));
                statusBean.setStatus(cursor.getString(1));
                statusModels.add(statusBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return statusModels;
    }

    public void createATBSTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS more_apps");
        // Uses the same three columns as the atbs table made in onCreate, which getATBSList reads
        // at positions 0 to 2.
        String CREATE_TABLE_ATBS = "CREATE TABLE " + TABLE_ATBS + "(" + ID + " TEXT," +
                APP_NAME + " TEXT," + APP_LINK + " TEXT" + ")";

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATBS);
        db.execSQL(CREATE_TABLE_ATBS);
        db.close();
    }

    public boolean insertIntoATBS(String id, String appName, String appLink) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(APP_NAME, appName);
        contentValues.put(APP_LINK, appLink);
        db.insert(TABLE_ATBS.trim(), null, contentValues);
        return true;
    }

    public ArrayList getATBSList() {
        ArrayList<CategoryModel1.AtbsBean> moreAppsList = new ArrayList<CategoryModel1.AtbsBean>();
        String selectQuery = "SELECT * FROM " + TABLE_ATBS + " ORDER BY " + ID + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            do {
                CategoryModel1.AtbsBean appsBean = new CategoryModel1.AtbsBean();
                appsBean.setId(cursor.getString(0));
                appsBean.setName(cursor.getString(1));
                appsBean.setLink(cursor.getString(2));
                moreAppsList.add(appsBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return moreAppsList;
    }

    public void createMoreAppsTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS more_apps");
        // Uses the same five columns as onCreate, which getMoreAppsList reads at positions 0 to 4.
        String CREATE_TABLE_MORE_APPS = "CREATE TABLE " + TABLE_MORE_APP + " (" + ID + " TEXT, " + APP_NAME + " TEXT, " + APP_DESC + " TEXT, " + APP_ICON + " TEXT, " + APP_LINK + " TEXT)";
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MORE_APP);
        db.execSQL(CREATE_TABLE_MORE_APPS);
        db.close();
    }

    public boolean insertIntoMoreAppsTable(String id, String appName, String appDesc, String appIcon, String appLink) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(APP_NAME, appName);
        contentValues.put(APP_DESC, appDesc);
        contentValues.put(APP_ICON, appIcon);
        contentValues.put(APP_LINK, appLink);
        db.insert(TABLE_MORE_APP.trim(), null, contentValues);
        return true;
    }

    public ArrayList getMoreAppsList() {
        ArrayList<AppsModel.AppsBean> moreAppsList = new ArrayList<AppsModel.AppsBean>();
        // Ordered by the text id, as in the category readers.
        String selectQuery = "SELECT * FROM " + TABLE_MORE_APP + " ORDER BY " + ID + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            do {
                AppsModel.AppsBean appsBean = new AppsModel.AppsBean();
                appsBean.setId(cursor.getString(0));
                appsBean.setName(cursor.getString(1));
                appsBean.setDesc(cursor.getString(2));
                appsBean.setThumb(cursor.getString(3));
                appsBean.setLink(cursor.getString(4));
                moreAppsList.add(appsBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return moreAppsList;
    }

    public void createHomeAppsTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS home_apps");
        // Uses the same five-column layout as more_apps, so getHomeAppsList maps positions 0 to 4
        // to id, name, desc, thumb and link.
        String CREATE_TABLE_HOME_APPS = "CREATE TABLE " + TABLE_HOME_APP + " (" + ID + " TEXT, " + APP_NAME + " TEXT, " + APP_DESC + " TEXT, " + APP_ICON + " TEXT, " + APP_LINK + " TEXT)";
        db.execSQL(CREATE_TABLE_HOME_APPS);
        db.close();
    }

    public boolean insertIntoHomeAppsTable(String id, String appName, String appDesc, String appIcon, String appLink) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(APP_NAME, appName);
        contentValues.put(APP_DESC, appDesc);
        contentValues.put(APP_ICON, appIcon);
        contentValues.put(APP_LINK, appLink);
        db.insert(TABLE_HOME_APP.trim(), null, contentValues);
        return true;
    }

    public ArrayList getHomeAppsList() {
        ArrayList<CategoryModel1.HomeAppsBean> homeAppsList = new ArrayList<CategoryModel1.HomeAppsBean>();
        String selectQuery = "SELECT * FROM " + TABLE_HOME_APP + " ORDER BY " + ID + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            do {
                CategoryModel1.HomeAppsBean homeAppsBean = new CategoryModel1.HomeAppsBean();
                homeAppsBean.setId(cursor.getString(0));
                homeAppsBean.setName(cursor.getString(1));
                homeAppsBean.setDesc(cursor.getString(2));
                homeAppsBean.setThumb(cursor.getString(3));
                homeAppsBean.setLink(cursor.getString(4));
                homeAppsList.add(homeAppsBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return homeAppsList;
    }

    public int numberOfRows(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts rows with DatabaseUtils.queryNumEntries on the quoted name, and the long result
        // is cast to int.
        return (int) DatabaseUtils.queryNumEntries(db, quoteIdentifier(tableName));
    }

}
