package com.me.opstor.constants;

/**
 * The monitored storage array; every row carries its moid as RAID_ID.
 */
public class StorageInstanceBuilder {

	/**
	 * Set before any component writes; rows hand it back boxed as a Long, such as 42L.
	 */
	public long moid;
}
