/*
 * Records one mapping view of a storage device as a STORAGEMAPPINGVIEW row in the shared
 * DataObject. It also registers the view's device id in the cache under type 23 against the row's
 * ID. Unlike the other components, it sets no parent link and keeps no parent fields. Errors are
 * logged and added to the StorageException instead of being thrown.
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

public class MappingViewComponent implements StorageComponent {

	private final int componentType = 23;
	private SANLogger out = new SANLogger(MappingViewComponent.class.getName());
	public String id;
	public String name;
	public String description;
	public Map additionalData;

	@Override
	public void addToDataObject(DataObject dataobject, StorageException e, StorageInstanceBuilder instance, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {
		try {
			Row viewRow = new Row("STORAGEMAPPINGVIEW");
			String validId = StorageDBValidator.validateString(this.id);// NO OI18N
			viewRow.set("RAID_ID", instance.moid);// NO OI18N
			viewRow.set("VIEWID", validId);// NO OI18N
			// The description gets the extra 1000 argument; id and name use plain validateString.
			viewRow.set("DESCRIPTION", StorageDBValidator.validateString(this.description, 1000));// NO OI18N
			viewRow.set("VIEWNAME", StorageDBValidator.validateString(this.name));// NO OI18N
			StorageDBValidator.addAdditionalDatatoRow(viewRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
			cache.addToTypeVsNameIdMap(getComponentType(), validId, viewRow.get("ID"));// NO OI18N
			dataobject.addRow(viewRow);
		} catch (Exception ex) {
			this.out.throwing(ex);
			e.addException(ex instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal, this.componentType, ex.getMessage());
		}
	}

	@Override
	public int getComponentType() {
		return this.componentType;
	}
}
