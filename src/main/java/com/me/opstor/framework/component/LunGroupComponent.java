/*
 * Converts one LUN group reported for a storage device into a STORAGELUNGROUPDETAILS row added to
 * the shared DataObject. Each field is cleaned by StorageDBValidator, and the parent link is set
 * through the cache. The group's device id is registered in the cache under type 16 against the
 * row's ID before the row is added. A failure is logged and written to the StorageException with
 * type DB or Internal, and the method returns normally.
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

public class LunGroupComponent implements StorageComponent {

	/**
	 * Fixed type code 16 for cache registration and error records.
	 */
	private final int componentType = 16;
	private SANLogger out = new SANLogger(LunGroupComponent.class.getName());
	public String id;
	public String name;
	public String parentName;
	public String type;
	public String healthstatus;
	public String runningstatus;
	public String description;
	public String configuredCapacity;
	public String usedCapacity;
	public String freeCapacity;
	public String parentId;
	public int parentComponentType;
	public Map additionalData;

	@Override
	public void addToDataObject(DataObject dataobject, StorageException ex, StorageInstanceBuilder instance, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {
		try {
			Row lunGroupRow = new Row("STORAGELUNGROUPDETAILS");
			String validId = StorageDBValidator.validateString(this.id);// NO OI18N
			lunGroupRow.set("RAID_ID", instance.moid);// NO OI18N
			lunGroupRow.set("LUNGROUPID", validId);// NO OI18N
			lunGroupRow.set("LUNGROUP_NAME", StorageDBValidator.validateString(this.name));// NO OI18N
			lunGroupRow.set("LUNGROUP_TYPE", StorageDBValidator.validateString(this.type));// NO OI18N
			// Only the description passes the extra argument 1000 to validateString.
			lunGroupRow.set("DESCRIPTION", StorageDBValidator.validateString(this.description, 1000));// NO OI18N
			// Health, online status and the three capacities use validateLongString; the remaining
			// text columns use validateString.
			lunGroupRow.set("HEALTH_STATUS", StorageDBValidator.validateLongString(this.healthstatus));// NO OI18N
			lunGroupRow.set("ONLINE_STATUS", StorageDBValidator.validateLongString(this.runningstatus));// NO OI18N
			lunGroupRow.set("TOTAL_CAPACITY", StorageDBValidator.validateLongString(this.configuredCapacity));// NO OI18N
			lunGroupRow.set("USED_CAPACITY", StorageDBValidator.validateLongString(this.usedCapacity));// NO OI18N
			lunGroupRow.set("FREE_CAPACITY", StorageDBValidator.validateLongString(this.freeCapacity));// NO OI18N
			lunGroupRow.set("PARENTNAME", StorageDBValidator.validateString(this.parentName));// NO OI18N
			StorageDBValidator.addAdditionalDatatoRow(lunGroupRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
			// The parent type and validated parent id come from the fields; parentComponentType is
			// 0 if it was never set.
			cache.setParentComponents(lunGroupRow, this.parentComponentType, StorageDBValidator.validateString(this.parentId), null);// NO OI18N
			cache.addToTypeVsNameIdMap(getComponentType(), validId, lunGroupRow.get("ID"));// NO OI18N
			dataobject.addRow(lunGroupRow);
		} catch (Exception e) {
			this.out.throwing(e);
			// Steps completed before a failure, such as the cache registration, remain in place;
			// the row itself is added only if every step up to addRow succeeds.
			ex.addException(e instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal, this.componentType, e.getMessage());
		}
	}

	@Override
	public int getComponentType() {
		return this.componentType;
	}
}
