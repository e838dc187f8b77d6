/*
 * Runs the component pipeline end to end on hand-built data. A cache seeded with two host IDs, an
 * array moid and one shared error collector are passed to each component's addToDataObject in
 * turn. The order matters: the node goes before the pool and the pool before the volume, because a
 * child finds its parent's row ID in the cache only after the parent has been added. Afterwards
 * each table's rows and the error list are printed.
 */
package com.me.opstor.example;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.persistence.DataObject;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.component.HostGroupComponent;
import com.me.opstor.framework.component.NodeComponent;
import com.me.opstor.framework.component.StorageComponent;
import com.me.opstor.framework.component.StoragePoolComponent;
import com.me.opstor.framework.component.VolumeComponent;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;

/**
 * Plays the host program: writes a node, a pool under it, a volume under the pool and a host group
 * into one DataObject, then prints the rows and the recorded errors.
 */
public class ExampleHost {

	public static void main(String[] args) throws Exception {
		DataObject dataObject = new DataObject();
		StorageDBCache cache = new StorageDBCache();
		// These are the only host names a host group can be linked to; "unknown-host" below has no
		// entry, so it gets no link row.
		cache.hostNameIdMap.put("esx-01", 501L);
		cache.hostNameIdMap.put("esx-02", 502L);
		StorageInstanceBuilder instance = new StorageInstanceBuilder();
		instance.moid = 7001;
		StorageException exception = new StorageException();

		NodeComponent node = new NodeComponent();
		node.id = "node-A";
		node.name = "Controller A";
		node.totalCapacity = "4000000";
		node.usedCapacity = "1500000";
		node.freeCapacity = "2500000";
		node.noOfDrives = 24;
		node.status = "Online";

		StoragePoolComponent pool = new StoragePoolComponent();
		pool.id = "pool-1";
		pool.name = "Pool 1";
		pool.totalCapacity = "2000000";
		pool.no_volumes = "1";
		pool.parentId = node.id;
		// The parent type is taken from the node itself, so the pool's cache lookup uses the same
		// key the node was cached under.
		pool.parentComponentType = node.getComponentType();

		VolumeComponent volume = new VolumeComponent();
		volume.id = "vol-1";
		volume.name = "Volume 1";
		volume.creationTime = "1765497600000";
		volume.totalCapacity = "500000";
		volume.parentId = pool.id;
		volume.parentComponentType = pool.getComponentType();

		HostGroupComponent hostGroup = new HostGroupComponent();
		hostGroup.id = "hg-1";
		hostGroup.name = "ESX cluster";
		hostGroup.hostlist.addAll(List.of("esx-01", "esx-02", "unknown-host"));

		// Every component shares the same DataObject, cache, instance and error collector, so
		// rows, parent links and errors all add up across the loop.
		for (StorageComponent component : List.of(node, pool, volume, hostGroup)) {
			component.addToDataObject(dataObject, exception, instance, cache, new APIUtil(), new StorageDBUtil());
		}
		for (String table : List.of("STORAGENODEDETAILS", "STORAGEPOOLDETAILS", "STORAGEVOLUMEINFO", "STORAGEHOSTGROUP", "STORAGEHOSTGROUPTOHOST")) {
			dataObject.getRows(table).forEach(System.out::println);
		}
		System.out.println("Recorded errors: " + exception.getExceptions());
	}
}
