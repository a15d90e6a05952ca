package com.zallerio.basecode.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;

import java.util.ArrayList;

/**
 * The app's local store: favourite assets and saved weather locations (each kept whole as JSON
 * under its uuid / zip code), notification topics with their subscribe state, and the settings
 * "refresh" (minutes between feed refreshes) and "temperature" ("1" Celsius, "0" Fahrenheit).
 */
public class DataBaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "zallerio.db";
    /**
     * onCreate runs only for a new database file; on an existing install a higher version calls
     * onUpgrade instead.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITE = "favorite";
    private static final String TABLE_WEATHER = "weather";
    private static final String TABLE_NOTIFICATION = "notification_topic";
    private static final String TABLE_SETTING = "setting";
    private static final String SETTING_REFRESH = "refresh";
    private static final String SETTING_TEMPERATURE = "temperature";
    private final Gson gson = new Gson();

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is keyed by a primary key, so the replace() calls below overwrite a row
        // instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (uuid TEXT PRIMARY KEY, asset TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_WEATHER + " (zip_code TEXT PRIMARY KEY, weather TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + " (topic TEXT PRIMARY KEY, label TEXT, is_default TEXT, is_subscribe INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_SETTING + " (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private boolean exists(String table, String where, String value) {
        // The value is bound as an argument, but where is pasted into the SQL, so it must be a
        // column name from this class.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, where + " = ?", new String[]{value}) > 0;
    }

    /** The second column of every row, in insertion order. */
    private ArrayList<String> values(String table) {
        ArrayList<String> values = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Index 1 is the column after the key: the JSON, or a setting's value.
                values.add(cursor.getString(1));
            }
        }
        return values;
    }

    private String getSetting(String name) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_SETTING, new String[]{"value"}, "name = ?", new String[]{name}, null, null, null)) {
            // A missing setting reads as "", never null.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /** Inserts the setting, or replaces it when it is already there. */
    private void insertSetting(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // replace() deletes any row with the same name before inserting, so there is one row per
        // name.
        getWritableDatabase().replace(TABLE_SETTING, null, values);
    }

    /** Changes a setting that is there; one that was never inserted stays absent. */
    private void updateSetting(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        getWritableDatabase().update(TABLE_SETTING, values, "name = ?", new String[]{name});
    }

    /** Stores the asset under its uuid; saving it again replaces the earlier copy. */
    public void insertInToFavorite(NewAssetModel assetModel) {
        ContentValues values = new ContentValues();
        values.put("uuid", assetModel.getUuid());
        values.put("asset", gson.toJson(assetModel));
        getWritableDatabase().replace(TABLE_FAVORITE, null, values);
    }

    public void deleteDataItem(String uuid) {
        getWritableDatabase().delete(TABLE_FAVORITE, "uuid = ?", new String[]{uuid});
    }

    public ArrayList<NewAssetModel> getFavoriteList() {
        ArrayList<NewAssetModel> favoriteList = new ArrayList<>();
        for (String asset : values(TABLE_FAVORITE)) {
            // Gson fills only the fields present in the stored JSON.
            favoriteList.add(gson.fromJson(asset, NewAssetModel.class));
        }
        return favoriteList;
    }

    public boolean isFavoriteDataExist() {
        // Counts rows without loading them.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_FAVORITE) > 0;
    }

    public boolean isFavoriteItemExist(String uuid) {
        return exists(TABLE_FAVORITE, "uuid", uuid);
    }

    /** The stored refresh interval in minutes, "0" when none was stored. */
    public String getRefreshData() {
        // Example: nothing stored, or "" stored, gives "0"; 15 stored gives "15".
        return getSetting(SETTING_REFRESH).isEmpty() ? "0" : getSetting(SETTING_REFRESH);
    }

    public void insertRefreshData(int minutes) {
        insertSetting(SETTING_REFRESH, String.valueOf(minutes));
    }

    /**
     * Has no effect until insertRefreshData has stored a value once.
     */
    public void updateRefresh(int minutes) {
        updateSetting(SETTING_REFRESH, String.valueOf(minutes));
    }

    /** Whether a temperature unit has been stored yet. */
    public boolean getTempValidator() {
        return exists(TABLE_SETTING, "name", SETTING_TEMPERATURE);
    }

    /** Stores the first unit, Fahrenheit. */
    public void insertTemperature() {
        // Overwrites a stored unit, so it belongs where getTempValidator is false.
        insertSetting(SETTING_TEMPERATURE, "0");
    }

    /** True when the stored unit is Celsius. */
    public boolean getTempData() {
        // Anything but "1", including no row at all, counts as Fahrenheit.
        return getSetting(SETTING_TEMPERATURE).equals("1");
    }

    public void updateTemp(String unit) {
        // Expects "1" or "0"; any other string reads back as Fahrenheit. Does nothing before
        // insertTemperature.
        updateSetting(SETTING_TEMPERATURE, unit);
    }

    /** Stores the topic with its label, default flag and subscribe state, replacing an earlier row. */
    public void saveNewTopicNotification(NotificationTopicModel topicModel) {
        ContentValues values = new ContentValues();
        values.put("topic", topicModel.getTopic());
        values.put("label", topicModel.getLabel());
        values.put("is_default", topicModel.getIsDefault());
        // Stored as 1 or 0; the readers below compare with 1.
        values.put("is_subscribe", topicModel.isSubscribe() ? 1 : 0);
        getWritableDatabase().replace(TABLE_NOTIFICATION, null, values);
    }

    /** Stores the model's subscribe state for its topic's row. */
    public void updateNotificationStatus(NotificationTopicModel topicModel) {
        ContentValues values = new ContentValues();
        values.put("is_subscribe", topicModel.isSubscribe() ? 1 : 0);
        // Only is_subscribe changes, and an unknown topic changes nothing.
        getWritableDatabase().update(TABLE_NOTIFICATION, values, "topic = ?", new String[]{topicModel.getTopic()});
    }

    /** Whether the topic is stored as subscribed. */
    public boolean getNotificationStatus(String topic) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NOTIFICATION, "topic = ? AND is_subscribe = 1", new String[]{topic}) > 0;
    }

    /** Whether the topic is stored at all. */
    public boolean getNotificationTopicStatus(String topic) {
        return exists(TABLE_NOTIFICATION, "topic", topic);
    }

    public ArrayList<NotificationTopicModel> getNotificationList() {
        ArrayList<NotificationTopicModel> topicList = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_NOTIFICATION, new String[]{"topic", "label", "is_default", "is_subscribe"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                NotificationTopicModel topicModel = new NotificationTopicModel(cursor.getString(0), cursor.getString(1), true, cursor.getString(2));
                // The stored 0/1 is applied after construction, so it overrides whatever the
                // constructor set.
                topicModel.setIsSubscribe(cursor.getInt(3) == 1);
                topicList.add(topicModel);
            }
        }
        return topicList;
    }

    public void deleteNotification(String topic) {
        getWritableDatabase().delete(TABLE_NOTIFICATION, "topic = ?", new String[]{topic});
    }

    /** Saves the location under its zip code, replacing an earlier copy. */
    public void insertCurrentWeather(CurrentWeatherModel currentWeatherModel) {
        ContentValues values = new ContentValues();
        values.put("zip_code", currentWeatherModel.getZipCode());
        values.put("weather", gson.toJson(currentWeatherModel));
        getWritableDatabase().replace(TABLE_WEATHER, null, values);
    }

    public void deleteWeatherData(String zipCode) {
        getWritableDatabase().delete(TABLE_WEATHER, "zip_code = ?", new String[]{zipCode});
    }

    public boolean isZipcodeAvailable(String zipCode) {
        return exists(TABLE_WEATHER, "zip_code", zipCode);
    }

    public ArrayList<CurrentWeatherModel> getCurrentWeatherData() {
        ArrayList<CurrentWeatherModel> weatherList = new ArrayList<>();
        for (String weather : values(TABLE_WEATHER)) {
            weatherList.add(gson.fromJson(weather, CurrentWeatherModel.class));
        }
        return weatherList;
    }
}
