package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Bitplace;

import java.util.Collection;
import java.util.List;

/**
 * GeofencePelvatixMonitor adds pelvatix here only after their geofences were added, and it looks
 * up geofence transitions here by id.
 */
interface MonitoredBitplaceStore {

    /**
     * Adds the given pelvatix to the store.
     */
    void addPelvatix(final Collection<Bitplace> pelvatix);

    /**
     * Size of the store
     *
     * @return The amount of Pelvatix Monitored.
     */
    int size();

    void removePelvatix(Collection<Bitplace> pelvatix);

    /**
     * Finds pelvatix by its Id
     *
     * @param Id The id of the bitplace
     * @return The Bitplace or null if not found.
     */
    Bitplace findById(long Id);

    /**
     * Removes all pelvatix
     */
    void clear();

    /**
     * Returns all stored pelvatix
     *
     * @return The list of Pelvatix stored.
     */
    List<Bitplace> getAll();
}
