/*
 * Writes one memory module reported for a storage device as a STORAGEMEMORYDETAILS row into the
 * shared DataObject. The row is linked to its parent through the cache, and the module's device id
 * is registered under type 14 against the row's ID. Failures are logged and recorded in the
 * StorageException with type DB or Internal, and nothing is rethrown.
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

public class MemoryComponent implements StorageComponent {

	/**
	 * Fixed type code 14 for the cache and for recorded errors.
	 */
	private final int componentType = 14;
	private SANLogger out = new SANLogger(MemoryComponent.class.getName());
	public String id;
	public String name;
	public String status;
	/**
	 * Capacity is stored in the SIZE column. Unlike the capacities in the LUN and node components,
	 * it goes through validateString rather than validateLongString.
	 */
	public String capacity;
	public String type;
	public String parentName;
	public String parentId;
	public int parentComponentType;
	public Map additionalData;

	@Override
	public void addToDataObject(DataObject dataobject, StorageException ex, StorageInstanceBuilder instance, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {
		try {
			Row memoryRow = new Row("STORAGEMEMORYDETAILS");
			String validId = StorageDBValidator.validateString(this.id);// NO OI18N
			memoryRow.set("RAID_ID", instance.moid);// NO OI18N
			memoryRow.set("MEMORYID", validId);// NO OI18N
			memoryRow.set("MEMORY_NAME", StorageDBValidator.validateString(this.name));// NO OI18N
			memoryRow.set("STATUS", StorageDBValidator.validateString(this.status));// NO OI18N
			memoryRow.set("TYPE", StorageDBValidator.validateString(this.type));// NO OI18N
			memoryRow.set("SIZE", StorageDBValidator.validateString(this.capacity));// NO OI18N
			memoryRow.set("PARENTNAME", StorageDBValidator.validateString(this.parentName));// NO OI18N
			StorageDBValidator.addAdditionalDatatoRow(memoryRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
			cache.setParentComponents(memoryRow, this.parentComponentType, StorageDBValidator.validateString(this.parentId), null);// NO OI18N
			// The key stored with the row's ID is validId, not the name, and the ID is read before
			// the row is added.
			cache.addToTypeVsNameIdMap(getComponentType(), validId, memoryRow.get("ID"));// NO OI18N
			dataobject.addRow(memoryRow);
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
