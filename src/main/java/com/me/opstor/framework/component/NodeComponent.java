/*
 * Turns one storage node of a device into a STORAGENODEDETAILS row in the shared DataObject. The
 * row carries validated text and capacity fields, drive and port counts, and a parent link set
 * through the cache. A cache entry also maps the node's device id under type 3 to the row's ID.
 * Any failure is logged and recorded in the StorageException as DB for a DataAccessException or
 * Internal otherwise, and the method returns normally.
 */
package com.me.opstor.framework.component;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.db.StorageDBValidator;
import com.me.opstor.framework.exception.StorageException;

import java.util.Map;

public class NodeComponent implements StorageComponent {

	/**
	 * Fixed type code 3 for cache registration and error records.
	 */
	private final int componentType = 3;
	private SANLogger out = new SANLogger(NodeComponent.class.getName());
	public String id;
	public String name;
	public String totalCapacity;
	public String usedCapacity;
	public String freeCapacity;
	public String ipAddress;
	public String status;
	public String parentName;
	public String parentId;
	/**
	 * Drive and port counts are ints, so unset values reach the row as 0.
	 */
	public int noOfDrives;
	public int noOfPorts;
	public int parentComponentType;
	public Map additionalData;

	@Override
	public void addToDataObject(DataObject dataobject, StorageException ex, StorageInstanceBuilder instance, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {
		try {
			Row nodeRow = new Row("STORAGENODEDETAILS");
			String validId = StorageDBValidator.validateString(this.id);// NO OI18N
			nodeRow.set("RAID_ID", instance.moid);// NO OI18N
			nodeRow.set("NODEID", validId);// NO OI18N
			nodeRow.set("NODE_NAME", StorageDBValidator.validateString(this.name));// NO OI18N
			// The counts are written as given, with no validator call, unlike the other
			// field-based columns.
			nodeRow.set("NO_OF_DRIVES", this.noOfDrives);// NO OI18N
			nodeRow.set("NO_OF_PORTS", this.noOfPorts);// NO OI18N
			// Capacities use validateLongString, while name, status and parent name use
			// validateString.
			nodeRow.set("TOTAL_CAPACITY", StorageDBValidator.validateLongString(this.totalCapacity));// NO OI18N
			nodeRow.set("USED_CAPACITY", StorageDBValidator.validateLongString(this.usedCapacity));// NO OI18N
			nodeRow.set("FREE_CAPACITY", StorageDBValidator.validateLongString(this.freeCapacity));// NO OI18N
			nodeRow.set("STATUS", StorageDBValidator.validateString(this.status));// NO OI18N
			nodeRow.set("PARENTNAME", StorageDBValidator.validateString(this.parentName));// NO OI18N
			StorageDBValidator.addAdditionalDatatoRow(nodeRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
			cache.setParentComponents(nodeRow, this.parentComponentType, StorageDBValidator.validateString(this.parentId), null);// NO OI18N
			cache.addToTypeVsNameIdMap(getComponentType(), validId, nodeRow.get("ID"));// NO OI18N
			// The row is added last, so a failure in any earlier step keeps it out of the data
			// object.
			dataobject.addRow(nodeRow);
		} catch (Exception e) {
			this.out.throwing(e);
			ex.addException(e instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal, this.componentType, e.getMessage());
		}
	}

	@Override
	public int getComponentType() {
		return this.componentType;
	}
}
