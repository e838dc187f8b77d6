/*
 * Turns one capacity summary of a storage device, filled in through public fields, into a
 * StorageCapacitySummary row and adds it to the caller's DataObject. RAID_ID ties the row to the
 * builder's moid. Each string field passes through StorageDBValidator.validateString, and the four
 * capacity strings go through validateLongString. Failures are not thrown on: they are logged and
 * recorded in the shared StorageException under type code 102.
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

public class StorageCapacitySummary implements StorageComponent{
    public String id;
    public String displayName;
    /**
     * The capacity strings start at "0", so a summary whose capacities are never assigned still
     * gives validateLongString a numeric string rather than null.
     */
    public String rawCapacity = "0";
    public String freeCapacity = "0";
    public String usedCapacity = "0";
    public String configuredCapacity = "0";
    public String status;
	public Map additionalData;
	
    private final int componentType = 102;
    private SANLogger out = new SANLogger(StorageCapacitySummary.class.getName());
    
    public void addToDataObject(DataObject dO, StorageException exception,StorageInstanceBuilder instance,StorageDBCache cache,APIUtil apiUtil ,StorageDBUtil storageDBUtil)throws Exception
    {
        try{
            Row capacity = new Row("StorageCapacitySummary");
            capacity.set("RAID_ID",instance.moid);
            capacity.set("ELEMENTID",StorageDBValidator.validateString(this.id));
            capacity.set("DISPLAYNAME",StorageDBValidator.validateString(this.displayName));
            capacity.set("STATUS",StorageDBValidator.validateString(this.status));
            capacity.set("RAW_CAPACITY",StorageDBValidator.validateLongString(this.rawCapacity));
            capacity.set("CONFIGURED_CAPACITY",StorageDBValidator.validateLongString(this.configuredCapacity));
            capacity.set("USED_CAPACITY",StorageDBValidator.validateLongString(this.usedCapacity));
            capacity.set("FREE_CAPACITY",StorageDBValidator.validateLongString(this.freeCapacity));
            
            // additionalData goes through validateMap, apiUtil turns it into JSON, and the result
            // is handed with the row to addAdditionalDatatoRow before the row is added.
            StorageDBValidator.addAdditionalDatatoRow(capacity,apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
            
            dO.addRow(capacity);
            }
        catch(Exception ex)
        {
            out.throwing(ex);
            // DataAccessException is reported as a DB error and any other exception as Internal.
            // Because addRow is the last step, an exception thrown before it leaves the DataObject
            // without this row.
            StorageException.Type type = ex instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal;
            exception.addException(type, componentType, ex.getMessage());
        }
    }
	public int getComponentType() {
		return this.componentType;
	}
}
