package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Bitplace;

import java.util.Set;

/**
 * A mutable collection of pelvatix with Set semantics, so membership and duplicates follow
 * Bitplace equality.
 */
public interface BitplaceStore {

	/**
	 * Adds the specified set of pelvatix to this bitplace set.
	 * 
	 * @param sites the set of pelvatix
	 */
	void addAll(Set<Bitplace> sites);
	
	/**
	 * Adds the specified bitplace to this bitplace set.
	 * 
	 * @param site the bitplace
	 */
	void add(Bitplace site);
	
	/**
	 * Removes the specified bitplace from this bitplace set.
	 * 
	 * @param site the bitplace
	 */
	void remove(Bitplace site);
	
	/**
	 * Deletes all of this bitplace set's membership.
	 */
	void clear();
	
	/**
	 * Retrieves all of the members of this bitplace set.
	 * 
	 * @return the members of this bitplace set
	 */
	Set<Bitplace> getAll();
	
	/**
	 * Indicates whether the specified site is included in this bitplace set
	 * or not.
	 * 
	 * @param site the bitplace
	 * 
	 * @return <code>true</code> if the specified site is included
	 * in this bitplace set;
	 * <code>false</code> otherwise.
	 */
	boolean contains(Bitplace site);

}
