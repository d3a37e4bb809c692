/*
 * Keeps an on-device SQLite cache of bitplaces with their tags, tracking regions and the links
 * between them, plus pending events, current-bitplace rows and monitored beacon UUIDs. One
 * process-wide instance comes from getInstance, and close is overridden so its connection stays
 * open. Public and package methods do not touch SQLite themselves: they wrap the work in a task
 * object and hand it to a DatabaseOperationQueue. Writes return at once; reads block on a
 * CountDownLatch until the task has filled a result collection. The methods that take an
 * SQLiteDatabase argument hold the row-level SQL: upserting and reading bitplaces, linking
 * regions, and the 48 h and 24 h purges.
 */
package com.pelvatix.sdk.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.pelvatix.sdk.android.datatypes.BeaconBitplace;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.datatypes.CacheTrackingRegion;
import com.pelvatix.sdk.android.events.LoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
* This database encapsulates the on disk database that stores the {@link Bitplace} details.
*/
public class BitplaceDatabase extends SQLiteOpenHelper {

    public static final Logger log = LoggerFactory.getLogger(BitplaceDatabase.class);

    /**
     * Volatile so that getInstance's unlocked first check sees a fully constructed instance
     * published by another thread.
     */
    private static volatile BitplaceDatabase instance = null;

    /**
     * Every read and write goes through this queue, and isBusy and the idle listeners report its
     * state.
     */
    private final DatabaseOperationQueue executor = new DatabaseOperationQueue();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The file is named "Pelvatix" at schema version 14; raising the version makes onUpgrade
     * rebuild every table empty.
     */
    protected BitplaceDatabase(Context context) {
        super(context, "Pelvatix", null, 14);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All seven tables are built in one transaction: if any statement throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole set back.
        db.beginTransaction();
        try {
            createBitplaceTable(db);
            createCurrentlyInBitplaceTable(db);
            createPendingEventTable(db);
            createTrackingRegionTable(db);
            createBitplaceTrackingRegionTable(db);
            createTagBitplaceTable(db);
            createCustomerBeaconUuidTable(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * bitplace_id is supplied by the caller rather than generated. is_beacon defaults to 0, so
     * rows written without beacon fields read back as plain Bitplace objects.
     */
    private void createBitplaceTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Bitplace");
        sqLiteDatabase.execSQL("CREATE TABLE Bitplace (" +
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
                "modified INTEGER, " +
                "retrieved_detail_level TEXT, " +
                "is_beacon INTEGER DEFAULT 0, " +
                "beacon_uuid TEXT, " +
                "beacon_major INTEGER, " +
                "beacon_minor INTEGER " +
                ");");
    }

    /**
     * Holds only location and beacon columns, with no name or retrieved_detail_level, so
     * readBitplace builds entries from these rows without the descriptive fields.
     */
    private void createCurrentlyInBitplaceTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CurrentlyInBitplace");
        sqLiteDatabase.execSQL("CREATE TABLE CurrentlyInBitplace (bitplace_id INTEGER PRIMARY KEY, foreign_id TEXT, latitude REAL, longitude REAL, radius REAL, is_beacon INTEGER DEFAULT 0, beacon_uuid TEXT, beacon_major INTEGER, beacon_minor INTEGER );");
    }

    /**
     * deleteStaleEvents compares event_timestamp numerically against an epoch-seconds cutoff, so
     * rows must carry seconds for the 24 h purge to match them.
     */
    private void createPendingEventTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PendingBitplaceEvent");
        sqLiteDatabase.execSQL("CREATE TABLE PendingBitplaceEvent (_id INTEGER PRIMARY KEY, " +
                "event_type TEXT, " +
                "bitplace_id INTEGER, " +
                "foreign_id TEXT, " +
                "tracking_mode TEXT, " +
                "event_latitude REAL, " +
                "event_longitude REAL, " +
                "event_timestamp TIMESTAMP);");
    }

    /**
     * insertTrackingRegion always writes retrieved as epoch seconds, which the expiry query and
     * readTrackingRegion expect; SQLite's CURRENT_TIMESTAMP default would produce a text date
     * instead.
     */
    private void createTrackingRegionTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tracking_region");
        sqLiteDatabase.execSQL("CREATE TABLE tracking_region (tracking_region_id INTEGER PRIMARY KEY AUTOINCREMENT, center_latitude REAL, center_longitude REAL, radius REAL, bitplace_types INTEGER, retrieved TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
    }

    /**
     * Many-to-many link between bitplaces and regions. Nothing stops the same pair from being
     * inserted twice, which is why the stale query uses DISTINCT.
     */
    private void createBitplaceTrackingRegionTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS bitplace_tracking_region");
        sqLiteDatabase.execSQL("CREATE TABLE bitplace_tracking_region (id INTEGER PRIMARY KEY AUTOINCREMENT, bitplace_id INTEGER, tracking_region_id INTEGER);");
    }

    private void createTagBitplaceTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tag_bitplace");
        sqLiteDatabase.execSQL("CREATE TABLE tag_bitplace (id INTEGER PRIMARY KEY AUTOINCREMENT, tag_id INTEGER, bitplace_id INTEGER);");
    }

    /**
     * The primary key makes each UUID unique, so inserting one that is already stored is a
     * constraint conflict.
     */
    private void createCustomerBeaconUuidTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS customer_beacon_uuid");
        sqLiteDatabase.execSQL("CREATE TABLE customer_beacon_uuid (beacon_uuid TEXT PRIMARY KEY);");
    }

    /**
     * Ignores both versions: any upgrade discards all cached pelvatix, regions and pending
     * events.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        onCreate(sqLiteDatabase);
    }

    @Override
    public synchronized void close() {
        // keep open
    }

    void saveBitplace(final Bitplace bitplace) {
        // The modified stamp is what deleteStalePelvatix later compares against the 48 h cutoff.
        final long modified = currentTimeSeconds();
        saveBitplaceAt(bitplace, modified);
    }

    /**
     * Lets the caller pick the stamp. A value older than bitplaceCutoffSeconds makes the row
     * deletable at the next purge unless it is linked to a region.
     */
    protected void saveBitplaceAt(Bitplace bitplace, long modified) {
        runOnExecutor(new DatabaseWriteTask(this, bitplace, modified));
    }

    /**
     * Tries an UPDATE keyed on bitplace_id and falls back to INSERT when no row matched. The
     * result is 1 after an update, the new rowid after an insert, or -1 if the insert fails.
     */
    long upsertBitplace(Bitplace bitplace, SQLiteDatabase db, long modified){

        long newRowId;
        ContentValues values = new ContentValues(12);
        Assertions.assertNonZero(bitplace.getBitplaceId());
        values.put("bitplace_id", bitplace.getBitplaceId());
        values.put("latitude", bitplace.getLatitude());
        values.put("longitude", bitplace.getLongitude());
        values.put("radius", bitplace.getRadius());
        values.put("modified", modified);
        values.put("retrieved_detail_level", bitplace.getLabel());

        // isAssignableFrom also accepts subclasses. For non-beacons, is_beacon is not put at all,
        // so an update keeps the stored flag and an insert takes the default 0.
        if(BeaconBitplace.class.isAssignableFrom(bitplace.getClass())) {
            BeaconBitplace beaconBitplace = (BeaconBitplace) bitplace;
            values.put("is_beacon", 1);
            values.put("beacon_uuid", beaconBitplace.getUuid());
            values.put("beacon_major", beaconBitplace.getMajor());
            values.put("beacon_minor", beaconBitplace.getMinor());
        }

        //add String values if any
        Map<String, String> stringValuesMap = new HashMap<>(8);
        stringValuesMap.put("name",bitplace.getName());
        stringValuesMap.put("description",bitplace.getDescription());
        stringValuesMap.put("address",bitplace.getAddress());
        stringValuesMap.put("foreign_id",bitplace.getForeignId());
        stringValuesMap.put("url", bitplace.getUrl());
        stringValuesMap.put("user_agent_context", bitplace.getUserAgentContext());
        stringValuesMap.put("status", bitplace.getStatus());

        // Null strings are skipped, so an update with fewer details keeps the stored text instead
        // of overwriting it with NULL.
        for(Map.Entry<String, String> item : stringValuesMap.entrySet()) {
            if(item.getValue() != null) {
                values.put(item.getKey(), item.getValue());
            }
        }

        // An image id of 0 is treated as absent, in the same keep-what-is-stored way.
        if (bitplace.getImageId() != 0l) values.put("image_id", bitplace.getImageId());
        
        newRowId = db.updateWithOnConflict("Bitplace", values, "bitplace_id=?",
                new String[]{String.valueOf(bitplace.getBitplaceId())},
                SQLiteDatabase.CONFLICT_FAIL);
        // updateWithOnConflict returns the number of rows changed, not a row id, so 0 means no row
        // with this id exists yet.
        if (newRowId == 0) {
            newRowId = db.insert("Bitplace", null, values);
        }

        // Tags are replaced wholesale: an empty getTagIds leaves the bitplace with no tag rows,
        // and repeated ids become repeated rows.
        db.delete("tag_bitplace", "bitplace_id=?", new String[]{String.valueOf(bitplace.getBitplaceId())});
        for (long tagId : bitplace.getTagIds()) {
            ContentValues cv = new ContentValues(3);
            cv.put("bitplace_id", bitplace.getBitplaceId());
            cv.put("tag_id", tagId);
            db.insert("tag_bitplace", null, cv);
        }
        return newRowId;
    }

    private long currentTimeSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    Bitplace getBitplace(long bitplaceId) {
        // Blocks until the queued lookup finishes and returns null when nothing matched.
        return queryBitplace("bitplace_id=?", new String[]{String.valueOf(bitplaceId)});
    }

    BeaconBitplace getBeaconBitplace(BeaconKey key) {
        Bitplace bitplace = queryBitplace(
                String.format("%s=? AND %s=? AND %s=?", "beacon_uuid", "beacon_major", "beacon_minor"),
                new String[]{key.getProximityUuid(), String.valueOf(key.getMajor()), String.valueOf(key.getMinor())}
        );
        // The null and instanceof checks filter out both a missing row and a row readBitplace
        // built as a plain Bitplace because is_beacon was not 1.
        if (bitplace != null && bitplace instanceof BeaconBitplace) {
            return (BeaconBitplace) bitplace;
        }
        return null;
    }

    /**
     * The latch is awaited with no timeout. The caller returns the first entry the task added, or
     * null if it added none or the wait was interrupted.
     */
    Bitplace queryBitplace(String whereClause, String[] whereArgs) {
        final CountDownLatch latch = new CountDownLatch(1);
        final List<Bitplace> results = new ArrayList<>(1);

        Assertions.assertNotNull(whereClause);
        Assertions.assertNotNull(whereArgs);

        runOnExecutor(new LoadBitplaceTask(this, whereClause, whereArgs, results, latch));
        awaitLatch(latch);
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * Copies a1 and then a2 into a new array; for example, {"a"} and {"b","c"} give {"a","b","c"}.
     */
    private static String[] concatArrays(String[] a1, String[] a2) {
        String[] concatenated = new String[a1.length + a2.length];
        int i = 0;
        for (String item : a1) {
            concatenated[i] = item;
            i++;
        }
        for (String item : a2) {
            concatenated[i] = item;
            i++;
        }
        return concatenated;
    }

    private static long[] getTagIds(long bitplaceId, SQLiteDatabase db) {
        Cursor tagCursor = db.query(
                "tag_bitplace",
                new String[]{"tag_id"},
                "bitplace_id=?",
                new String[]{String.valueOf(bitplaceId)},
                null,
                null,
                null
        );
        // The array is sized from the row count, so each row fills exactly one slot.
        long[] tagIds = new long[tagCursor.getCount()];
        int i = 0;
        int idCol = tagCursor.getColumnIndex("tag_id");
        while (tagCursor.moveToNext()) {
            tagIds[i++] = tagCursor.getLong(idCol);
        }
        return tagIds;
    }

    /**
     * 172800 s = 48 h; older unlinked pelvatix become eligible for deletion.
     */
    final long bitplaceCutoffSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - 172800L;
    }

    void insertCurrentBitplace(final Bitplace bitplace) {
        // Fire-and-forget: it returns before the row is written.
        runOnExecutor(new InsertCurrentBitplaceTask(this, bitplace));
    }

    void deleteCurrentBitplace(final Bitplace bitplace) {
        runOnExecutor(new DeleteCurrentBitplaceTask(this, bitplace));
    }

    /**
     * Returns the set the queued task filled, which is empty if it added nothing or the wait was
     * interrupted.
     */
    Set<Bitplace> getAllPelvatix() {
        CountDownLatch latch = new CountDownLatch(1);
        final Set<Bitplace> result = new HashSet<>();
        runOnExecutor(new LoadCurrentPelvatixTask(this, result, latch));
        awaitLatch(latch);
        return result;
    }

    /**
     * Expects a cursor already positioned on a row and does not move it. Checking for -1 lets the
     * same reader handle full Bitplace rows and the narrower CurrentlyInBitplace rows.
     */
    Bitplace readBitplace(Cursor cursor) {
        boolean isBeacon = false;
        int col = cursor.getColumnIndex("bitplace_id");
        int foreignIdCol = cursor.getColumnIndex("foreign_id");
        int latCol = cursor.getColumnIndex("latitude");
        int lngCol = cursor.getColumnIndex("longitude");
        int radCol = cursor.getColumnIndex("radius");
        int nameCol = cursor.getColumnIndex("name");
        int descrCol = cursor.getColumnIndex("description");
        int addrCol = cursor.getColumnIndex("address");
        int userAgentContextCol = cursor.getColumnIndex("user_agent_context");
        int statusCol = cursor.getColumnIndex("status");
        int urlCol = cursor.getColumnIndex("url");
        int imgIdCol = cursor.getColumnIndex("image_id");
        int detailCol = cursor.getColumnIndex("retrieved_detail_level");
        int isBeaconCol = cursor.getColumnIndex("is_beacon");


        // A missing is_beacon column, or any value other than 1, yields a plain Bitplace.
        if (isBeaconCol != -1) {
            isBeacon = cursor.getInt(isBeaconCol) == 1;
        }

        final Bitplace entry;
        if (!isBeacon) {
            entry = new Bitplace();
        } else {
            entry = new BeaconBitplace();
        }
        // These five columns are read without a presence check, so every cursor passed in must
        // include them.
        entry.setBitplaceId(cursor.getLong(col));
        entry.setForeignId(cursor.getString(foreignIdCol));
        entry.setLatitude(cursor.getDouble(latCol));
        entry.setLongitude(cursor.getDouble(lngCol));
        entry.setRadius(cursor.getDouble(radCol));

        if (detailCol != -1) entry.setLabel(cursor.getString(detailCol));

        // The name column stands in for the whole descriptive group, and the other six columns are
        // assumed present along with it.
        if (nameCol != -1) {
            entry.setName(cursor.getString(nameCol));
            entry.setDescription(cursor.getString(descrCol));
            entry.setAddress(cursor.getString(addrCol));
            entry.setUserAgentContext(cursor.getString(userAgentContextCol));
            entry.setStatus(cursor.getString(statusCol));
            entry.setUrl(cursor.getString(urlCol));
            entry.setImageId(cursor.getLong(imgIdCol));
        }

        if (isBeacon) {
            int uuidCol = cursor.getColumnIndex("beacon_uuid");
            int majorCol = cursor.getColumnIndex("beacon_major");
            int minorCol = cursor.getColumnIndex("beacon_minor");
            BeaconBitplace beaconBitplace = (BeaconBitplace) entry;
            beaconBitplace.setUuid(cursor.getString(uuidCol));
            beaconBitplace.setMajor(Integer.valueOf(cursor.getInt(majorCol)));
            beaconBitplace.setMinor(Integer.valueOf(cursor.getInt(minorCol)));
        }

        return entry;
    }

    void storeEvent(BitplaceEvent event) {
        // Asynchronous; deleteStoredEvent below is the matching removal by row id.
        runOnExecutor(new InsertBitplaceEventTask(this, event));
    }

    void deleteStoredEvent(long locationEventId) {
        runOnExecutor(new DeletePendingEventTask(this, locationEventId));
    }

    /**
     * Blocks until PendingEventsLoader has filled the list, then logs how many events it holds.
     */
    List<StoredEvent> getStoredEvents() {
        List<StoredEvent> results = new ArrayList<>();
        CountDownLatch latch = new CountDownLatch(1);

        runOnExecutor(new PendingEventsLoader(this, results, latch));

        awaitLatch(latch);
        log.trace("Returning " + results.size() + " persisted events");
        return results;
    }

    void saveTrackingRegion(CacheTrackingRegion trackingRegion, int bitplaceTypes) {
        runOnExecutor(new RegionCacheWriter(this, trackingRegion, bitplaceTypes));
    }

    /**
     * The ContentValues capacity is only a hint and grows to the five values put. The returned
     * AUTOINCREMENT id, or -1 on failure, is what link rows refer to.
     */
    final long insertTrackingRegion(double centerLat, double centerLng, double radius, int bitplaceTypes, final SQLiteDatabase db) {
        ContentValues values = new ContentValues(3);
        values.put("center_latitude", centerLat);
        values.put("center_longitude", centerLng);
        values.put("radius", radius);
        values.put("bitplace_types", bitplaceTypes);
        values.put("retrieved", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

        return db.insert("tracking_region", null, values);
    }

    /**
     * Each bitplace gets a fresh modified stamp and one link row. Calling this twice for the same
     * region duplicates the link rows.
     */
    void insertRegionPelvatix(List<Bitplace> pelvatix, long trackingRegionId, SQLiteDatabase db) {
        for (Bitplace bitplace : pelvatix) {
            upsertBitplace(bitplace, db, currentTimeSeconds());
            insertBitplaceTrackingRegion(bitplace.getBitplaceId(), trackingRegionId, db);
        }
    }

    private void insertBitplaceTrackingRegion(long bitplaceId, long trackingRegionId, SQLiteDatabase db) {
        ContentValues values = new ContentValues(2);
        values.put("bitplace_id", bitplaceId);
        values.put("tracking_region_id", trackingRegionId);
        db.insert("bitplace_tracking_region", null, values);
    }

    CacheTrackingRegion getTrackingRegion(double lat, double lng, int bitplaceType) {
        final ArrayList<CacheTrackingRegion> results = new ArrayList<>(1);
        final CountDownLatch latch = new CountDownLatch(1);

        // The loader takes its arguments in the order latitude, type, longitude, which differs
        // from this method's own order.
        runOnExecutor(new NearestRegionLoader(this, lat, bitplaceType, lng, results, latch));

        awaitLatch(latch);
        return results.isEmpty() ? null : results.get(0);
    }

    void purgeStaleRecords() {
        // Enqueues ClearTrackingRegionsTask and returns without waiting.
        runOnExecutor(new ClearTrackingRegionsTask(this));
    }

    /**
     * 48 h, the same window as for pelvatix.
     */
    final long trackingRegionCutoffSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - 172800L;
    }

    /**
     * 86400 s is 24 h, half the window used for bitplaces and regions.
     */
    final long eventCutoffSeconds() {
        final long eventExpirySeconds = 86400l;
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - eventExpirySeconds;
    }

    public void clearAllData() {
        // Asynchronous: it returns before the tables are reset.
        runOnExecutor(new CreateTablesTask(this));
    }

    /**
     * Removes expired regions and their link rows. Pelvatix linked only to them become unlinked
     * and are left for deleteStalePelvatix.
     */
    final void deleteExpiredTrackingRegions(SQLiteDatabase db) {
        long[] expiredRegionIds = findExpiredTrackingRegionIds(db);
        for (long regionId : expiredRegionIds) {
            deleteTrackingRegion(regionId, db);
        }
    }

    /**
     * Ids are collected and the cursor closed before any deletion runs. For example, at now =
     * 1,000,000 s the cutoff is 827,200, so a region retrieved at 800,000 expires and one at
     * 900,000 stays.
     */
    private long[] findExpiredTrackingRegionIds(SQLiteDatabase db) {
        Cursor regionCursor = db.rawQuery(
                "SELECT tracking_region_id FROM tracking_region WHERE retrieved < ?",
                new String[]{String.valueOf(trackingRegionCutoffSeconds())});
        long[] trackingRegionIds;
        try {
            trackingRegionIds = new long[regionCursor.getCount()];
            int idx = 0;
            while (regionCursor.moveToNext()) {
                trackingRegionIds[idx++] = regionCursor.getLong(0);
            }
        } finally {
            regionCursor.close();
        }
        return trackingRegionIds;
    }

    /**
     * Removes the region and its links but leaves the bitplace rows in place.
     */
    private void deleteTrackingRegion(long regionId, SQLiteDatabase db) {
        db.delete("tracking_region", "tracking_region_id=?", new String[]{String.valueOf(regionId)});
        db.delete("bitplace_tracking_region", "tracking_region_id=?", new String[]{String.valueOf(regionId)});
    }

    /**
     * NATURAL LEFT OUTER JOIN matches on the only shared column, bitplace_id. Bitplaces with no
     * link row get a NULL tracking_region_id; among those, the ones stamped before the cutoff are
     * selected. The cutoff is embedded as a literal number.
     */
    final void deleteStalePelvatix(SQLiteDatabase db) {
        final StringBuilder bitplaceQuery = new StringBuilder(
                "SELECT DISTINCT Bitplace.bitplace_id ")
                .append("FROM Bitplace NATURAL LEFT OUTER JOIN bitplace_tracking_region ")
                .append("WHERE bitplace_tracking_region.tracking_region_id IS NULL  ")
                .append("AND Bitplace.modified<")
                .append(String.valueOf(bitplaceCutoffSeconds()));

        final StringBuilder tagBitplaceWhereSql = new StringBuilder("DELETE FROM tag_bitplace ")
                .append("WHERE tag_bitplace.bitplace_id IN (").append(bitplaceQuery).append(")");
        final StringBuilder pelvatixWhereSql = new StringBuilder("DELETE FROM Bitplace ")
                .append("WHERE Bitplace.bitplace_id IN (").append(bitplaceQuery).append(")");
        // Tags go first because the subquery reads Bitplace. Deleting pelvatix first would leave
        // their tag rows unmatched and undeleted.
        db.execSQL(tagBitplaceWhereSql.toString());
        db.execSQL(pelvatixWhereSql.toString());
    }

    final void deleteStaleEvents(SQLiteDatabase db) {
        final String eventsWhereClause = "event_timestamp<?";
        final String[] eventsWhereArgs = new String[]{String.valueOf(eventCutoffSeconds())};
        // For example, at now = 200,000 s the cutoff is 113,600, so an event stamped at 100,000 is
        // removed.
        db.delete("PendingBitplaceEvent",
                eventsWhereClause,
                eventsWhereArgs);
    }

    /**
     * Uses the spherical law of cosines. For two equator points one degree of longitude apart, cos
     * = cos(1°), and the result is about 0.0174533 rad × 6,378,100 ≈ 111,319 m.
     */
    final double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        final double earthMeanRadius = 6378100.0;
        final double phi1 = Math.toRadians(lat1);
        final double lambda1 = Math.toRadians(lng1);
        final double phi2 = Math.toRadians(lat2);
        final double lambda2 = Math.toRadians(lng2);

        double cos = Math.sin(phi1) * Math.sin(phi2);
        cos += (Math.cos(phi1) * Math.cos(phi2) * Math.cos(lambda2 - lambda1));
        // Rounding can push cos slightly above 1 for identical points, which would make acos
        // return NaN; the clamp yields 0 instead.
        return Math.acos(Math.min(1.0, cos)) * earthMeanRadius;
    }

    /**
     * The inner join returns only bitplaces linked to the region, so a region with no links gives
     * an empty list and a duplicated link gives a duplicated entry. Tags are loaded with one extra
     * query per bitplace.
     */
    final List<Bitplace> getPelvatixForRegion(long trackingRegionId, SQLiteDatabase db) {
        final List<Bitplace> results;

        StringBuilder queryBuilder = new StringBuilder("SELECT bitplace.* ")
                .append("FROM bitplace INNER JOIN bitplace_tracking_region USING (bitplace_id)\n")
                .append("WHERE bitplace_tracking_region.tracking_region_id = ?");
        Cursor cursor = db.rawQuery(
                String.valueOf(queryBuilder), new String[]{String.valueOf(trackingRegionId)});
        try {
            final int count = cursor.getCount();
            results = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                Bitplace bitplace = readBitplace(cursor);
                bitplace.setTagIds(readTagIds(bitplace.getBitplaceId(), db));
                results.add(bitplace);
            }
        } finally {
            cursor.close();
        }
        return results;
    }

    /**
     * The id is a long, so it is concatenated into the clause as a number. No ORDER BY is given,
     * so tag order is whatever SQLite returns.
     */
    private long[] readTagIds(long bitplaceId, SQLiteDatabase db) {
        long[] tagBitplaceTagIds;
        Cursor tagBitplaceCursor = db.query("tag_bitplace",
                new String[]{"tag_id"},
                "bitplace_id=" + String.valueOf(bitplaceId),
                null, null, null, null);
        try {
            int tagIdCol = tagBitplaceCursor.getColumnIndex("tag_id");
            int tagBitplaceCount = tagBitplaceCursor.getCount();
            tagBitplaceTagIds = new long[tagBitplaceCount];
            for (int j = 0; j < tagBitplaceCount; j++) {
                tagBitplaceCursor.moveToNext();
                tagBitplaceTagIds[j] = tagBitplaceCursor.getLong(tagIdCol);
            }
        } finally {
            tagBitplaceCursor.close();
        }
        return tagBitplaceTagIds;
    }

    /**
     * The single point through which every task reaches the queue.
     */
    private void runOnExecutor(Runnable task) {
        executor.enqueue(task);
    }

    /**
     * Expects a positioned cursor. bitplace_types is not read back, and retrieved, stored in
     * seconds, becomes a Date in milliseconds: 1,000 s gives 1,000,000 ms.
     */
    protected CacheTrackingRegion readTrackingRegion(Cursor trackingRegionCursor) {
        CacheTrackingRegion trackingRegion;
        int cIdCol = trackingRegionCursor.getColumnIndex("tracking_region_id");
        int latCol = trackingRegionCursor.getColumnIndex("center_latitude");
        int lngCol = trackingRegionCursor.getColumnIndex("center_longitude");
        int radiusCol = trackingRegionCursor.getColumnIndex("radius");
        int timestampCol = trackingRegionCursor.getColumnIndex("retrieved");
        long regionId = trackingRegionCursor.getLong(cIdCol);
        double latitude = trackingRegionCursor.getDouble(latCol);
        double longitude = trackingRegionCursor.getDouble(lngCol);
        double radius = trackingRegionCursor.getDouble(radiusCol);
        long timestampSeconds = trackingRegionCursor.getLong(timestampCol);
        Date timestamp = new Date(TimeUnit.SECONDS.toMillis(timestampSeconds));
        trackingRegion = new CacheTrackingRegion(latitude,
                longitude,
                radius,
                regionId,
                timestamp);
        return trackingRegion;
    }

    void saveMonitoredBeaconIds(List<String> beaconUuidsForCustomer) {
        // Hands the list to ReplaceBeaconUuidsTask and returns without waiting.
        runOnExecutor(new ReplaceBeaconUuidsTask(this, beaconUuidsForCustomer));
    }

    /**
     * Blocks until the loader fills the list, which stays empty if the wait is interrupted.
     */
    List<String> getMonitoredBeaconIds() {
        final List<String> results = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        runOnExecutor(new LoadBeaconUuidsTask(this, results, latch));
        awaitLatch(latch);
        return results;
    }

    /**
     * Interruption is logged and the thread's interrupt flag kept; the caller then returns
     * whatever the task had added, possibly nothing.
     */
    private static void awaitLatch(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            log.error(e.toString());
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Double-checked locking builds at most one instance. It holds the application context rather
     * than the caller's, and contexts passed on later calls are ignored.
     */
    public static BitplaceDatabase getInstance(Context ctx) {
        if (instance == null) {
            synchronized(BitplaceDatabase.class) {
                if (instance == null) {
                    instance = new BitplaceDatabase(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    boolean isBusy() {
        // True while the operation queue still has work, which lets callers wait through the idle
        // listeners below.
        return !executor.isIdle();
    }

    void addListener(IdleListener listener) {
        executor.addListener(listener);
    }

    void removeListener(IdleListener listener) {
        executor.removeListener(listener);
    }
}
