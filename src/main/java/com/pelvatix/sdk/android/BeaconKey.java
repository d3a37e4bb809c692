/*
 * Holds a beacon identity made of a proximity UUID, a major and a minor. Any of the three may be
 * null, and the constructor works out once whether all three are present. Equality and hashing
 * compare the three parts null-safely, so a null part matches only another null, and equal keys
 * behave as one entry in hash-based sets and maps.
 */
package com.pelvatix.sdk.android;

public class BeaconKey {
	private final String proximityUuid;
	private final Integer major;
	private final Integer minor;
	private final boolean complete;

	BeaconKey(final String proximityUuid, final Integer major, final Integer minor) {
		this.proximityUuid = proximityUuid;
		this.major = major;
		this.minor = minor;
		// Because every field is final, this flag can't go stale: a key built with any null part
		// reports incomplete for its whole life.
		this.complete = (proximityUuid != null && major != null && minor != null);
	}

	public String getProximityUuid() {
		return proximityUuid;
	}

	public Integer getMajor() {
		return major;
	}

	public Integer getMinor() {
		return minor;
	}

	public boolean isComplete() {
		return this.complete;
	}

	@Override
	public boolean equals(Object other) {
		boolean result = true;
		if (other != this) {
			if (!(other instanceof BeaconKey)) {
				result = false;
			} else {
				BeaconKey otherKey = (BeaconKey) other;
				// The reference check covers both-null and same-instance cases, and equals handles
				// the rest. Each of the three lines applies the same pattern, so boxed Integers
				// with equal values still compare equal even when they are different objects.
				boolean proximityUUIDequal = getProximityUuid() == otherKey.getProximityUuid() || (getProximityUuid() != null && getProximityUuid().equals(otherKey.getProximityUuid()));
				boolean majorEqual = getMajor() == otherKey.getMajor() || (getMajor() != null && getMajor().equals(otherKey.getMajor()));
				boolean minorEqual = getMinor() == otherKey.getMinor() || (getMinor() != null && getMinor().equals(otherKey.getMinor()));
				result = (proximityUUIDequal && majorEqual && minorEqual);
			}
		}
		return result;
	}


	@Override
	public int hashCode() {
		// With all three parts null the result is 79*31*31*31 = 2,353,489. Non-null parts add
		// their own hash at each step, and the int arithmetic wraps silently on overflow.
		int result = 79; // prime
		Object[] fields = { getProximityUuid(), getMajor(), getMinor() };
		for (Object field : fields) {
			result *= 31; // prime
			result += ((field != null) ? field.hashCode() : 0);
		}
		return result;
	}

	@Override
	public String toString() {
		return String.format("BeaconIdentifierSet proximityUUID=%s, major=%s, minor=%s", proximityUuid, major, minor);
	}
}
