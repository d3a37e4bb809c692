/*
 * Keeps the set of monitored pelvatix in a HashMap keyed by bitplace id and mirrors every change
 * into one SQLite table, so the set survives a restart. The constructor loads all rows into the
 * map; after that, reads use only the map, while save, removeById and clear write to both the map
 * and the table. Each path checks through Assertions that ids are non-zero.
 */
package com.pelvatix.sdk.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvatix.sdk.android.datatypes.Bitplace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the Monitored Pelvatix in memory and in a SQLite database.
 */
class MonitoredBitplaceDatabase extends SQLiteOpenHelper implements MonitoredBitplaceStore {

    /**
     * In-memory copy of the table, keyed by bitplace id; it is the only source for findById, size
     * and getAll.
     */
    private final Map<Long, Bitplace> pelvatix = new HashMap<>();

    MonitoredBitplaceDatabase(Context context) {
        // Database version 1, with an empty onUpgrade.
        super(context, "PelvatixMonitoredAsGMSGeofences", null, 1);
        // getReadableDatabase opens the database and runs onCreate the first time, so the table
        // exists before it is read.
        loadFromDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // bitplace_id is the primary key, so the table holds at most one row per bitplace, which
        // matches the map's one entry per id.
        db.execSQL("CREATE TABLE monitored_bitplace (" +
            "bitplace_id INTEGER PRIMARY KEY, " +
            "name TEXT, " +
            "description TEXT, " +
            "address TEXT, " +
            "foreign_id TEXT, " +
            "latitude REAL, " +
            "longitude REAL, " +
            "radius REAL, " +
            "url TEXT, " +
            "user_agent_context TEXT, " +
            "status TEXT, " +
            "image_id INTEGER, " +
            "retrieved_detail_level TEXT " +
            ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    private void loadFromDatabase() {
        final Cursor c = getReadableDatabase().query("monitored_bitplace", null, null, null, null, null, null);
        // The cache is emptied first so that it mirrors exactly the rows that are read.
        clearCache();

        if (c.getCount() > 0) {

            // Column indexes are looked up once, before the loop over the rows.
            final int bitplaceId = c.getColumnIndex("bitplace_id");
            final int name = c.getColumnIndex("name");
            final int description = c.getColumnIndex("description");
            final int address = c.getColumnIndex("address");
            final int foreignId = c.getColumnIndex("foreign_id");
            final int latitude = c.getColumnIndex("latitude");
            final int longitude = c.getColumnIndex("longitude");
            final int radius = c.getColumnIndex("radius");
            final int userAgentContext = c.getColumnIndex("user_agent_context");
            final int status = c.getColumnIndex("status");
            final int url = c.getColumnIndex("url");
            final int imageId = c.getColumnIndex("image_id");
            final int level = c.getColumnIndex("retrieved_detail_level");

            Bitplace place;

            while (c.moveToNext()) {

                place = new Bitplace();

                place.setBitplaceId(c.getLong(bitplaceId));
                place.setName(c.getString(name));
                place.setDescription(c.getString(description));
                place.setAddress(c.getString(address));
                place.setForeignId(c.getString(foreignId));
                place.setLatitude(c.getDouble(latitude));
                place.setLongitude(c.getDouble(longitude));
                place.setRadius(c.getDouble(radius));
                place.setUserAgentContext(c.getString(userAgentContext));
                place.setStatus(c.getString(status));
                place.setUrl(c.getString(url));
                place.setImageId(c.getLong(imageId));
                // The retrieved_detail_level column holds the bitplace label; saveToDatabase
                // writes it the same way.
                place.setLabel(c.getString(level));
                cacheBitplace(place);
            }
        }
        c.close();
    }

    private void cacheBitplace(Bitplace bitplace) {
        // A second put with the same id replaces the earlier entry.
        Assertions.assertNotNull(bitplace);
        Assertions.assertNonZero(bitplace.getBitplaceId());
        pelvatix.put(bitplace.getBitplaceId(), bitplace);
    }

    private Bitplace getCached(long bitplaceId) {
        Assertions.assertNonZero(bitplaceId);
        return pelvatix.get(bitplaceId);
    }

    private void removeCached(final long bitplaceId) {
        Assertions.assertNonZero(bitplaceId);
        pelvatix.remove(bitplaceId);
    }

    private void clearCache() {
        pelvatix.clear();
    }

    private int cacheSize() {
        return pelvatix.size();
    }

    private List<Bitplace> cachedValues() {
        // Returns a new list, so later changes to the map do not show through it; the order
        // follows the HashMap and is not fixed.
        return new ArrayList<>(pelvatix.values());
    }

    public void save(final Bitplace bitplace) {
        Assertions.assertNotNull(bitplace);
        Assertions.assertNonZero(bitplace.getBitplaceId());
        // The cache is updated before the row is written.
        cacheBitplace(bitplace);
        saveToDatabase(bitplace);
    }

    @Override
    public void addPelvatix(final Collection<Bitplace> pelvatix) {
        for (Bitplace place : pelvatix) {
            save(place);
        }
    }

    private boolean saveToDatabase(Bitplace bitplace) {
        Assertions.assertNotNull(bitplace);
        Assertions.assertNonZero(bitplace.getBitplaceId());
        // Insert in the database
        final ContentValues insertValues = new ContentValues(14);
        insertValues.put("bitplace_id", bitplace.getBitplaceId());
        insertValues.put("latitude", bitplace.getLatitude());
        insertValues.put("longitude", bitplace.getLongitude());
        insertValues.put("radius", bitplace.getRadius());
        insertValues.put("retrieved_detail_level", bitplace.getLabel());
        insertValues.put("name", bitplace.getName());
        insertValues.put("description", bitplace.getDescription());
        insertValues.put("address", bitplace.getAddress());
        insertValues.put("foreign_id", bitplace.getForeignId());
        insertValues.put("url", bitplace.getUrl());
        insertValues.put("user_agent_context", bitplace.getUserAgentContext());
        insertValues.put("status", bitplace.getStatus());
        insertValues.put("image_id", bitplace.getImageId());
        // CONFLICT_REPLACE overwrites an existing row with the same id, matching the map
        // replacement in cacheBitplace.
        getWritableDatabase().insertWithOnConflict("monitored_bitplace", null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
        return true;
    }

    @Override
    public Bitplace findById(long bitplaceId) {
        Assertions.assertNonZero(bitplaceId);
        return getCached(bitplaceId);
    }

    @Override
    public int size() {
        return cacheSize();
    }

    @Override
    public List<Bitplace> getAll() {
        // An unmodifiable view over a fresh copy of the cached values.
        return Collections.unmodifiableList(cachedValues());
    }

    /**
     * An id that is not stored leaves both the map and the table unchanged.
     */
    public void removeById(final long bitplaceId) {
        Assertions.assertNonZero(bitplaceId);
        removeCached(bitplaceId);
        deleteFromDatabase(bitplaceId);
    }

    @Override
    public void removePelvatix(Collection<Bitplace> pelvatix) {
        for (Bitplace place : pelvatix) {
            // Removal goes by id only, so the given objects do not have to be the stored
            // instances.
            removeById(place.getBitplaceId());
        }
    }

    @Override
    public void clear() {
        clearCache();
        deleteAllFromDatabase();
    }

    private boolean deleteFromDatabase(long bitplaceId) {
        Assertions.assertNonZero(bitplaceId);
        // Delete from the database
        getWritableDatabase().delete("monitored_bitplace", "bitplace_id=?", new String[]{String.valueOf(bitplaceId)});
        return true;
    }

    private boolean deleteAllFromDatabase() {
        // The where clause "1" matches every row, so the whole table is emptied.
        getWritableDatabase().delete("monitored_bitplace", "1", null);
        return true;

    }

}
