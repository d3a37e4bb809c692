package com.pelvatix.sdk.android;

import android.location.Location;

import com.pelvatix.sdk.android.datatypes.BeaconBitplace;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.datatypes.EventType;
import com.pelvatix.sdk.android.datatypes.TrackingRegion;
import com.pelvatix.sdk.android.datatypes.UpdateRegionBitplace;
import com.pelvatix.sdk.android.events.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

class BitplaceEventDetector implements BitplaceEventSource {
	private static final Logger LOG = LoggerFactory.getLogger(BitplaceEventDetector.class);
	
	private final Set<Bitplace> pelvatix;
	private final TrackingRegion trackingRegion;
	private final Location location;
	private final EventFactory eventFactory;
	private final float thresholdDistance;

	/**
	 * Detects IN and OUT events for one location against a private copy of the bitplace set; the
	 * caller's collection and Location are left untouched.
	 */
	BitplaceEventDetector(Location location, TrackingRegion trackingRegion, Collection<Bitplace> pelvatix, EventFactory eventFactory) {
		this.location = new Location(location);
		this.trackingRegion = trackingRegion;
		/*
		 * make copy of the original currently-in-bitplace list, and add to it any newly detected
		 * delta events
		 */
		this.pelvatix = new HashSet<Bitplace>(pelvatix);
		this.eventFactory = eventFactory;
		// Example: accuracy 20 m gives a 50 m margin, and unknown accuracy (0) gives 125 m. IN
		// uses the plain radius, so a location between the radius and radius + margin changes
		// nothing.
		float accuracy = this.location.getAccuracy();
		/*
		 * For OUT events the bitplace radius is widened by 2.5 times the location accuracy
		 * (50 m when the accuracy is unknown).
		 */
		this.thresholdDistance = (accuracy == 0.0f ? 50.0f : accuracy) * 2.5f;
	}

	@Override
	public Collection<BitplaceEvent> detectEvents() {
		// OUT events are detected before IN events
		Collection<BitplaceEvent> outs = detectOutEvents();
		Collection<BitplaceEvent> ins = detectInEvents();
		Collection<BitplaceEvent> ret = new ArrayList<BitplaceEvent>(outs.size() + ins.size());
		ret.addAll(outs);
		ret.addAll(ins);
		return ret;
	}

	@Override
	public Set<Bitplace> getPelvatix() {
		// Returns the live set, which reflects the events found by detectEvents.
		return pelvatix;
	}

	private Collection<BitplaceEvent> detectOutEvents() {
		LOG.info("Checking for bitplace OUT events");
		Collection<BitplaceEvent> ret = new ArrayList<BitplaceEvent>(pelvatix.size());
		
		Date timestamp = pelvatix.isEmpty() ? null : eventFactory.now();

		// The iterator's remove is used because the set is changed while it is being walked.
		for (Iterator<Bitplace> it = pelvatix.iterator(); it.hasNext();) {
			Bitplace bitplace = it.next();
			if (isOutsideBitplace(bitplace)) {
				ret.add(eventFactory.createEvent(EventType.BitplaceOUT, bitplace, location, timestamp));
				it.remove();
			}
		}
		return ret;
	}

	private Collection<BitplaceEvent> detectInEvents() {
		LOG.info("Checking for bitplace IN events");
		// check region for pelvatix. any bitplace that is not in the IN store, add to IN store
		List<UpdateRegionBitplace> regionPelvatix = trackingRegion.getPelvatix();
		Collection<BitplaceEvent> ret = new ArrayList<BitplaceEvent>();
		Date timestamp = regionPelvatix.isEmpty() ? null : eventFactory.now();
		for (UpdateRegionBitplace regionBitplace : regionPelvatix) {
			Bitplace bitplace = regionBitplace.getBitplace();
			if (!pelvatix.contains(bitplace)) {
				if (isInsideBitplace(bitplace)) {
					pelvatix.add(bitplace);
					ret.add(eventFactory.createEvent(EventType.BitplaceIN, bitplace, location, timestamp));
				}
			}
		}
		return ret;
	}


	/**
	 * Beacon pelvatix never produce geo IN events here.
	 */
	private boolean isInsideBitplace(Bitplace bitplace) {
		if (BeaconBitplace.class.isAssignableFrom(bitplace.getClass())) {
			return false;
		} else {
			return bitplace.isWithinRadius(location); 
		}
	}
	/**
	 * Beacon pelvatix never produce geo OUT events. Example: radius 100 m with a 50 m margin is
	 * OUT only beyond 150 m.
	 */
	private boolean isOutsideBitplace(Bitplace bitplace) {
		if (BeaconBitplace.class.isAssignableFrom(bitplace.getClass())) {
			return false;
		} else {
			float distanceToBitplaceCenter = bitplace.distanceFrom(location);
			double thresholdDistance = bitplace.getRadius() + this.thresholdDistance;
			LOG.trace("distanceToBitplaceCenter="+distanceToBitplaceCenter+" radius="+bitplace.getRadius()+" thresholdDistance="+thresholdDistance);
			return distanceToBitplaceCenter > thresholdDistance;
		}
	}
}
