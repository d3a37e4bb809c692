package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.events.LoggerFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

/**
 * In-memory set of pelvatix the device is currently in, guarded by lock and mirrored to the
 * database.
 */
class InBitplaceStore implements BitplaceStore {
	private static final Logger LOG = LoggerFactory.getLogger(InBitplaceStore.class);
	final Object lock = new Object();
	boolean restored = false;
	
	
	final BitplaceDatabase database;
	final Set<Bitplace> pelvatix = new HashSet<Bitplace>();
	
	InBitplaceStore(BitplaceDatabase database) {
		this.database = database;
	}
	@Override
	public Set<Bitplace> getAll() {
		synchronized (lock) {
			// Callers get an unmodifiable snapshot, so later changes to the store do not show
			// through.
			return Collections.unmodifiableSet(new HashSet<Bitplace>(pelvatix));
		}
	}
	@Override
	public boolean contains(Bitplace bitplace) {
		synchronized (lock) {
			return pelvatix.contains(bitplace);
		}
	}
	@Override
	public void add(Bitplace bitplace) {
		if (bitplace != null) {
			synchronized (lock) {
				pelvatix.add(bitplace);
			}
			database.insertCurrentBitplace(bitplace);
		}
	}
	@Override
	public void remove(Bitplace bitplace) {
		synchronized (lock) {
			pelvatix.remove(bitplace);
		}
		database.deleteCurrentBitplace(bitplace);
	}
	@Override
	public void addAll(Set<Bitplace> pelvatix) {
		Set<Bitplace> toAdd = new HashSet<Bitplace>();
		Set<Bitplace> toRemove = new HashSet<Bitplace>();
		// Java locks are reentrant, so the nested add and remove calls can take lock again while
		// it is held here.
		synchronized (lock) {
			for (Bitplace bitplace : this.pelvatix) {
				if (!pelvatix.contains(bitplace)) {
					toRemove.add(bitplace);
				}
			}
			for (Bitplace bitplace : pelvatix) {
				if (!this.pelvatix.contains(bitplace)) {
					toAdd.add(bitplace);
				}
			}
			// Differences are computed first, so the set is not changed while it is being
			// iterated.
			for (Bitplace bitplace : toRemove) {
				remove(bitplace);
			}
			for (Bitplace bitplace : toAdd) {
				add(bitplace);
			}
		}
	}
	@Override
	public void clear() {
		// Must run off the main thread (it waits for the database). The restore below expects the set to be empty on the first
		// call.
		Assertions.assertNotMainThread();
		// the persisted IN pelvatix are restored only once
		if (!restored) {
			Assertions.assertTrue(pelvatix.isEmpty());
			Set<Bitplace> oldInbitplaces = database.getAllPelvatix();
			LOG.trace("Restoring persisted currently IN pelvatix: "+oldInbitplaces);
			synchronized (lock) {
				pelvatix.addAll(oldInbitplaces);
			}
			restored = true;
		}
	}
}
