/*
 * Maps one LUN reported for a storage device onto a single STORAGELUNDETAILS row in the shared
 * DataObject, after passing each field through StorageDBValidator. The row is tied to its device
 * by instance.moid and linked to its parent through the cache. It is also registered in the cache
 * under type 15, so the LUN's device id maps to the row's ID. Errors are logged and recorded in
 * the StorageException, not thrown.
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

public class LunComponent implements StorageComponent {
	/**
	 * Fixed type code 15, used for cache registration and for every recorded error.
	 */
	private final int componentType = 15;
	private SANLogger out = new SANLogger(LunComponent.class.getName());
	public String id;
	public String name;
	public String parentName;
	public String type;
	public String healthstatus;
	public String runningstatus;
	public String description;
	public String serialNumber;
	public String configuredCapacity;
	public String usedCapacity;
	public String freeCapacity;
	public String parentId;
	public int parentComponentType;
	public Map additionalData;

	@Override
	public void addToDataObject(DataObject dataobject, StorageException ex, StorageInstanceBuilder instance, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {
		try {
			Row lunRow = new Row("STORAGELUNDETAILS");
			String validId = StorageDBValidator.validateString(this.id);// NO OI18N
			lunRow.set("RAID_ID", instance.moid);// NO OI18N
			lunRow.set("LUNID", validId);// NO OI18N
			lunRow.set("LUN_NAME", StorageDBValidator.validateString(this.name));// NO OI18N
			lunRow.set("LUN_TYPE", StorageDBValidator.validateString(this.type));// NO OI18N
			// The description goes through the two-argument validateString with 1000, unlike the
			// other text columns.
			lunRow.set("DESCRIPTION", StorageDBValidator.validateString(this.description, 1000));// NO OI18N
			// Status and capacity values go through validateLongString, while id, name, type,
			// serial number and parent name use validateString.
			lunRow.set("HEALTH_STATUS", StorageDBValidator.validateLongString(this.healthstatus));// NO OI18N
			lunRow.set("ONLINE_STATUS", StorageDBValidator.validateLongString(this.runningstatus));// NO OI18N
			lunRow.set("TOTAL_CAPACITY", StorageDBValidator.validateLongString(this.configuredCapacity));// NO OI18N
			lunRow.set("USED_CAPACITY", StorageDBValidator.validateLongString(this.usedCapacity));// NO OI18N
			lunRow.set("FREE_CAPACITY", StorageDBValidator.validateLongString(this.freeCapacity));// NO OI18N
			lunRow.set("SERIALNUMBER", StorageDBValidator.validateString(this.serialNumber));// NO OI18N
			lunRow.set("PARENTNAME", StorageDBValidator.validateString(this.parentName));// NO OI18N
			StorageDBValidator.addAdditionalDatatoRow(lunRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
			cache.setParentComponents(lunRow, this.parentComponentType, StorageDBValidator.validateString(this.parentId), null);// NO OI18N
			// The row's ID is read here, before the row is added, and stored against validId.
			cache.addToTypeVsNameIdMap(getComponentType(), validId, lunRow.get("ID"));// NO OI18N
			dataobject.addRow(lunRow);
		} catch (Exception e) {
			// If a step before addRow fails, the row is never added, and cache calls already made
			// are not undone here. The error type is DB for a DataAccessException and Internal
			// otherwise.
			this.out.throwing(e);
			ex.addException(e instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal, this.componentType, e.getMessage());
		}
	}

	@Override
	public int getComponentType() {
		return this.componentType;
	}
}
