/*
 * Each test builds one component and runs addToDataObject with a shared DataObject, cache, error
 * collector and array moid 42, then reads the rows in that component's table. For a successful
 * write, the helpers check that no error was recorded, that exactly one row exists, and that it
 * carries RAID_ID 42. They also check the row's ID was cached under the component's type and ID,
 * by linking a probe row to it. The failure tests check that a bad value or a failing addRow
 * leaves an error string of the form type:componentType:message and no row.
 */
package com.me.opstor.framework.component;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.exception.StorageException;
import org.junit.jupiter.api.Test;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs each component as the host program does and checks the rows it writes.
 */
class StorageComponentsTest {

	/**
	 * This field is not final because failedRowWriteIsRecordedAsDB swaps in a DataObject whose
	 * addRow throws; add reads the field on each call.
	 */
	private DataObject dataObject = new DataObject();
	private final StorageDBCache cache = new StorageDBCache();
	private final StorageException exception = new StorageException();
	private final StorageInstanceBuilder instance = new StorageInstanceBuilder();

	private List<Row> add(StorageComponent component, String table) throws Exception {
		// This is set on every call; the assertions compare RAID_ID with 42L, a Long.
		this.instance.moid = 42;
		component.addToDataObject(this.dataObject, this.exception, this.instance, this.cache, new APIUtil(), new StorageDBUtil());
		// Returns every row of the table added so far, not only the rows from this call.
		return this.dataObject.getRows(table);
	}

	private Row addOne(StorageComponent component, String table) throws Exception {
		List<Row> rows = add(component, table);
		// Checked first, so a recorded failure shows its message instead of only a wrong row
		// count.
		assertEquals(List.of(), this.exception.getExceptions());
		assertEquals(1, rows.size());
		assertEquals(42L, rows.get(0).get("RAID_ID"));
		return rows.get(0);
	}

	/**
	 * The probe row gets a PARENTID only if the cache holds this type and ID. Otherwise it stays
	 * null and does not match the real row's ID.
	 */
	private void assertCached(Row row, int componentType, String id) {
		Row child = new Row("CHILD");
		this.cache.setParentComponents(child, componentType, id, null);
		assertEquals(row.get("ID"), child.get("PARENTID"));
	}

	@Test
	void nodeRow() throws Exception {
		NodeComponent node = new NodeComponent();
		node.id = "node-1";
		node.noOfDrives = 12;
		node.totalCapacity = "1000";
		node.usedCapacity = "400";
		node.freeCapacity = "600";
		Row row = addOne(node, "STORAGENODEDETAILS");
		assertEquals("node-1", row.get("NODEID"));
		assertEquals(12, row.get("NO_OF_DRIVES"));
		assertEquals(0, row.get("NO_OF_PORTS"));
		// The capacities are given as text and are expected back as Long values.
		assertEquals(List.of(1000L, 400L, 600L), List.of(row.get("TOTAL_CAPACITY"), row.get("USED_CAPACITY"), row.get("FREE_CAPACITY")));
		assertCached(row, 3, "node-1");
	}

	private StoragePoolComponent pool() {
		StoragePoolComponent pool = new StoragePoolComponent();
		pool.id = "pool-1";
		pool.no_volumes = "5";
		pool.no_snapshots = "2";
		pool.totalCapacity = "900";
		return pool;
	}

	@Test
	void poolRow() throws Exception {
		Row row = addOne(pool(), "STORAGEPOOLDETAILS");
		assertEquals("pool-1", row.get("POOLID"));
		assertEquals(5, row.get("NO_OF_VOLUMES"));
		assertEquals(2, row.get("NO_OF_SNAPSHOT"));
		assertEquals(900L, row.get("TOTAL_CAPACITY"));
		assertCached(row, 8, "pool-1");
	}

	@Test
	void volumeRowUnderItsPool() throws Exception {
		// The pool is added first so that its row ID is cached under type 8 before the volume
		// looks up its parent.
		Row poolRow = addOne(pool(), "STORAGEPOOLDETAILS");
		VolumeComponent volume = new VolumeComponent();
		volume.id = "vol-1";
		volume.creationTime = "1765497600000";
		volume.noOfsnapshot = "3";
		volume.parentId = "pool-1";
		volume.parentComponentType = 8;
		Row row = addOne(volume, "STORAGEVOLUMEINFO");
		assertEquals("vol-1", row.get("VOLUMEID"));
		// The epoch milliseconds in the text are expected back as a Timestamp of the same instant.
		assertEquals(new Timestamp(1765497600000L), row.get("CREATION_TIME"));
		assertEquals(3, row.get("NO_OF_SNAPSHOT"));
		assertEquals(poolRow.get("ID"), row.get("PARENTID"));
		assertEquals(8, row.get("PARENTTYPE"));
		assertCached(row, 9, "vol-1");
	}

	@Test
	void volumeGroupRow() throws Exception {
		VolumeGroupComponent group = new VolumeGroupComponent();
		group.id = "vg-1";
		group.noOfVolumes = 4;
		group.size = "800";
		group.usedspace = "300";
		Row row = addOne(group, "STORAGEVOLUMEGROUP");
		assertEquals("vg-1", row.get("VOLUMEGROUPID"));
		assertEquals(4, row.get("NO_OF_VOLUMES"));
		assertEquals(800L, row.get("SIZE"));
		assertEquals(300L, row.get("USED_SPACE"));
		assertCached(row, 11, "vg-1");
	}

	@Test
	void hostGroupRowsLinkOnlyKnownHosts() throws Exception {
		this.cache.hostNameIdMap.put("esx-01", 501L);
		this.cache.hostNameIdMap.put("esx-02", 502L);
		HostGroupComponent group = new HostGroupComponent();
		group.id = "hg-1";
		group.hostlist.addAll(List.of("esx-01", "unknown", "esx-02"));
		Row row = addOne(group, "STORAGEHOSTGROUP");
		assertEquals("hg-1", row.get("HGID"));
		assertCached(row, 13, "hg-1");
		List<Row> links = this.dataObject.getRows("STORAGEHOSTGROUPTOHOST");
		// Only the two cached host names get link rows, in host-list order; "unknown" has no entry
		// in hostNameIdMap and is skipped.
		assertEquals(List.of(501L, 502L), links.stream().map(link -> link.get("HOST_ID")).toList());
		for (Row link : links) {
			assertEquals(row.get("ID"), link.get("HOSTGROUP_ID"));
			assertEquals(42L, link.get("RAID_ID"));
		}

		HostGroupComponent empty = new HostGroupComponent();
		empty.id = "hg-2";
		// The counts include hg-1's rows, since add returns the whole table. hg-2 brings the group
		// rows to 2 and, with an empty host list, adds no links.
		assertEquals(2, add(empty, "STORAGEHOSTGROUP").size());
		assertEquals(2, this.dataObject.getRows("STORAGEHOSTGROUPTOHOST").size());

		HostGroupComponent failed = new HostGroupComponent();
		failed.hostlist.add("esx-01");
		// A null key in additionalData is expected to fail the JSON conversion with "Null key.".
		// That leaves both tables at 2 rows and records one Internal error for type 13.
		failed.additionalData = new HashMap();
		failed.additionalData.put(null, "no key");
		assertEquals(2, add(failed, "STORAGEHOSTGROUP").size());
		assertEquals(2, this.dataObject.getRows("STORAGEHOSTGROUPTOHOST").size());
		assertEquals(List.of("Internal:13:Null key."), this.exception.getExceptions());
	}

	@Test
	void memoryRowKeepsSizeAsText() throws Exception {
		MemoryComponent memory = new MemoryComponent();
		memory.id = "mem-1";
		memory.capacity = "16GB";
		Row row = addOne(memory, "STORAGEMEMORYDETAILS");
		assertEquals("mem-1", row.get("MEMORYID"));
		// The size text "16GB" is kept as given, not parsed to a number.
		assertEquals("16GB", row.get("SIZE"));
		assertCached(row, 14, "mem-1");
	}

	@Test
	void lunRowCutsItsDescriptionAndKeepsNullText() throws Exception {
		LunComponent lun = new LunComponent();
		lun.id = "lun-1";
		lun.description = "d".repeat(1200);
		lun.healthstatus = "1";
		lun.configuredCapacity = "700";
		Row row = addOne(lun, "STORAGELUNDETAILS");
		assertEquals("lun-1", row.get("LUNID"));
		// The description is cut to its first 1000 characters: 1200 go in and 1000 come out.
		assertEquals("d".repeat(1000), row.get("DESCRIPTION"));
		// The health status text "1" is expected back as the Long 1.
		assertEquals(1L, row.get("HEALTH_STATUS"));
		assertEquals(700L, row.get("TOTAL_CAPACITY"));
		// A name that was never set stays null rather than becoming empty text.
		assertNull(row.get("LUN_NAME"));
		assertCached(row, 15, "lun-1");
	}

	@Test
	void lunGroupRowWithAnUncachedParentHasNoParentLink() throws Exception {
		LunGroupComponent group = new LunGroupComponent();
		group.id = "lg-1";
		group.configuredCapacity = "500";
		group.parentId = "never-cached";
		group.parentComponentType = 8;
		Row row = addOne(group, "STORAGELUNGROUPDETAILS");
		assertEquals("lg-1", row.get("LUNGROUPID"));
		assertEquals(500L, row.get("TOTAL_CAPACITY"));
		// With no parent cached under type 8 for this ID, neither PARENTID nor PARENTTYPE is
		// written.
		assertNull(row.get("PARENTID"));
		assertNull(row.get("PARENTTYPE"));
		assertCached(row, 16, "lg-1");
	}

	@Test
	void mappingViewRowHasNoParentLink() throws Exception {
		MappingViewComponent view = new MappingViewComponent();
		view.id = "mv-1";
		view.name = "view";
		Row row = addOne(view, "STORAGEMAPPINGVIEW");
		assertEquals("mv-1", row.get("VIEWID"));
		assertEquals("view", row.get("VIEWNAME"));
		assertNull(row.get("PARENTID"));
		assertCached(row, 23, "mv-1");
	}

	@Test
	void vserverRowCarriesAdditionalDataAsJson() throws Exception {
		VserverComponent vserver = new VserverComponent();
		vserver.id = "vs-1";
		vserver.additionalData = Map.of("protocol", "nfs");
		Row row = addOne(vserver, "STORAGEVSERVERDETAILS");
		assertEquals("vs-1", row.get("VSERVERID"));
		// The additionalData map is stored as its JSON text.
		assertEquals("{\"protocol\":\"nfs\"}", row.get("ADDITIONAL_DATA"));
		assertCached(row, 26, "vs-1");
	}

	@Test
	void statusSummaryRow() throws Exception {
		StorageStatusSummary summary = new StorageStatusSummary();
		summary.componentId = 9;
		summary.totalComponent = 10;
		summary.onlineComponent = 7;
		summary.offlineComponent = 2;
		summary.unconfiguredComponent = 1;
		// This table name is mixed case, and getRows matches table names exactly, so the case must
		// agree.
		Row row = addOne(summary, "StorageStatusSummary");
		assertEquals(9, row.get("COMPONENTID"));
		assertEquals(List.of(10, 7, 2, 1), List.of(row.get("TOTAL_COMPONENT"), row.get("ONLINE_COMPONENT"), row.get("OFFLINE_COMPONENT"), row.get("UNCONFIGURED_COMPONENT")));
	}

	@Test
	void capacitySummaryRowDefaultsUnsetCapacitiesToZero() throws Exception {
		StorageCapacitySummary summary = new StorageCapacitySummary();
		summary.id = "array";
		summary.rawCapacity = "5000";
		Row row = addOne(summary, "StorageCapacitySummary");
		assertEquals("array", row.get("ELEMENTID"));
		// Only the raw capacity is set; the other three are expected as 0L, not null.
		assertEquals(List.of(5000L, 0L, 0L, 0L), List.of(row.get("RAW_CAPACITY"), row.get("CONFIGURED_CAPACITY"), row.get("USED_CAPACITY"), row.get("FREE_CAPACITY")));
	}

	@Test
	void capacityThatIsNotANumberIsRecordedAsInternalWithoutARow() throws Exception {
		NodeComponent node = new NodeComponent();
		node.totalCapacity = "lots";
		// Parsing "lots" fails, so no row is written and the parse message is recorded as an
		// Internal error for type 3.
		assertTrue(add(node, "STORAGENODEDETAILS").isEmpty());
		assertEquals(List.of("Internal:3:For input string: \"lots\""), this.exception.getExceptions());
	}

	@Test
	void failedRowWriteIsRecordedAsDB() throws Exception {
		// The field is replaced before add runs, so every row write throws DataAccessException.
		this.dataObject = new DataObject() {
			@Override
			public void addRow(Row row) throws DataAccessException {
				throw new DataAccessException("table is read-only");
			}
		};
		add(new VserverComponent(), "STORAGEVSERVERDETAILS");
		// The write failure is recorded as a DB error with the exception's message, under type 26.
		assertEquals(List.of("DB:26:table is read-only"), this.exception.getExceptions());
	}
}
