/*
 * Reads and writes the region table of the asset-backed city.db opened by the base class; each row
 * holds one county with its province and city names. Provinces are listed first, then a chosen
 * province's cities are loaded into it, then a chosen city's counties. The load steps for cities
 * and counties store their result in the passed object instead of returning it. saveRegions
 * flattens a nested province list back into rows inside one transaction, and deleteAll empties the
 * table.
 */
package com.bravirel.pieceincome.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.bravirel.app.common.log.DebugLog;
import com.bravirel.pieceincome.domain.CityLocation;
import com.bravirel.pieceincome.domain.SelectCity;
import com.bravirel.pieceincome.domain.SelectProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库
 *
 */

public class CityDBHandler extends BaseAssetDBHandler {

    public CityDBHandler(Context context) {
        super(context);
    }

    /**
     * Static, so it is already set when the base constructor calls getDbName() before this
     * subclass's instance fields are initialised.
     */
    private static String dbName = "city.db";
    private static final String TABLE_REGION = "test_data";

    public static final String COL_PROVINCE = "Province";
    public static final String COL_CITY = "city";
    public static final String COL_COUNTY = "county";
    static SparseArray<CityLocation> cityLocations = new SparseArray<>();

    /**
     * 加载省份和城市对应的区县信息
     */
    public void loadCounties(SelectProvince province, SelectCity city){
        List<String> countys = null;
        StringBuffer sb = new StringBuffer();
        sb.append(COL_PROVINCE).append("=?")
                .append(" and ")
                .append(COL_CITY).append("=?;");
        // Both names are bound as arguments, so a city name shared by two provinces returns only
        // the counties of the given pair.
        Cursor cursor = getDatabase().query(TABLE_REGION, null, sb.toString(),
                new String[]{String.valueOf(province.getName()), String.valueOf(city.getName())},
                null, null, null);
        if (cursor != null) {
            try {
                // The county list is replaced even when no row matches, leaving an empty list.
                // With a null cursor the city keeps its previous list.
                countys = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    countys.add(cursor.getString(cursor
                            .getColumnIndex(COL_COUNTY)));
                }
                city.setCountys(countys);
            } finally {
                closeCursor(cursor);
            }
        }
    }



    /**
     * 加载所有省份
     */
    public List<SelectProvince> loadProvinces() {
        // Stays null only when rawQuery gives no cursor; a query with no rows returns an empty
        // list.
        List<SelectProvince> provinceList = null;
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct ")
                .append(COL_PROVINCE)
                .append(" from ")
                .append(TABLE_REGION)
                .append(";");
        Cursor cursor = getDatabase().rawQuery(sb.toString(), null);

        if (cursor != null) {
            try {
                provinceList = new ArrayList<SelectProvince>();
                while (cursor.moveToNext()) {
                    SelectProvince province = new SelectProvince();
                    province.setName(cursor.getString(cursor
                            .getColumnIndex(COL_PROVINCE)));
                    provinceList.add(province);
                }

            } finally {
                closeCursor(cursor);
            }
        }
        return provinceList;
    }

    @Override
    protected String getDbName() {
        return dbName;
    }
    /**
     * 加载省份对应的城市信息
     */
    public void loadCities(SelectProvince province){
        StringBuffer sb = new StringBuffer();

        // Distinct is taken over (Province, city) pairs before filtering, so a city with three
        // counties yields one SelectCity, not three.
        sb.append("select ").append(COL_CITY).append(" from ")
                .append("( ")
                .append("select ").append(" distinct ")
                .append(COL_PROVINCE).append(",").append(COL_CITY)
                .append(" from ")
                .append(TABLE_REGION)
                .append(" )")
                .append(" where ")
                .append(COL_PROVINCE)
                .append("=?")
                .append(";");

        Cursor cursor = getDatabase().rawQuery(sb.toString(),
                new String[]{String.valueOf(province.getName())});

        if (cursor != null) {
            try {
                List<SelectCity> citys= new ArrayList<SelectCity>();
                while (cursor.moveToNext()) {
                    SelectCity city = new SelectCity();
                    city.setName(cursor.getString(cursor
                            .getColumnIndex(COL_CITY)));
                    citys.add(city);
                }
                province.setCitys(citys);
            } finally {
                closeCursor(cursor);
            }
        }
    }
    /**
     * 清空地区表
     *
     */

    public void deleteAll() {
        StringBuffer sb = new StringBuffer();
        sb.append("delete from ").append(TABLE_REGION).append(";");
        // The stored version in SharePManager is untouched, so the emptied file is kept on the
        // next construction rather than recopied, unless getVersion() rises.
        getDatabase().execSQL(sb.toString());
    }
    /**
     * 保存省市区列表到数据库<br>
     * 使用transaction保存列表到数据库
     */
    public void saveRegions(List<SelectProvince> provinces) {
        if (null == provinces) {
            DebugLog.error("invalid card!");
            return;
        }

        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < provinces.size(); i++) {

                // This writes one row per county. A city with an empty county list adds no row,
                // and a null city or county list throws inside the try.
                for (int j = 0; j < provinces.get(i).getCitys().size(); j++) {
                    for (int z = 0; z < provinces.get(i).getCitys().get(j).getCountys().size(); z++){
                        ContentValues values = new ContentValues();

                        values.put(COL_PROVINCE, provinces.get(i).getName());
                        values.put(COL_CITY, provinces.get(i).getCitys().get(j).getName());
                        values.put(COL_COUNTY, provinces.get(i).getCitys().get(j).getCountys().get(z));

                        // replace() inserts, or overwrites a row that clashes on a unique key of
                        // the table.
                        db.replace(TABLE_REGION, null, values);
                    }

                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
        }
    }
    @Override
    protected int getVersion() {
        // Raising this number makes the next construction recopy city.db from assets over the
        // existing file, discarding rows saved by saveRegions.
        return 1;
    }
}
