/*
 * Maps one volume, filled in through public fields, to a STORAGEVOLUMEINFO row for the device
 * identified by the builder's moid. The row is first linked to its parent component through the
 * shared StorageDBCache. Its ID value is then registered in the cache against the volume id, and
 * only after that is it added to the caller's DataObject. Errors are logged and recorded in the
 * shared StorageException rather than thrown, so a failing volume does not propagate to the
 * caller.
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

public class VolumeComponent implements StorageComponent{
    public String id;
    public String name;
    public String parentName;
    public String serialNumber;
    public String creationTime;
    public String totalCapacity;
    public String freeCapacity;
    public String usedCapacity;
    public String bandwidthlimit;
    public String noOfsnapshot;
    public String status;
    public String parentId;
    public int parentComponentType;
	public Map additionalData;
	
    /**
     * Type code 9; errors are reported and the volume is cached under it.
     */
    private final int componentType = 9;
    private SANLogger out = new SANLogger(VolumeComponent.class.getName());

    public void addToDataObject(DataObject dO,StorageException exception,StorageInstanceBuilder instance,StorageDBCache cache, APIUtil apiUtil,StorageDBUtil storageDBUtil)throws Exception
    {
        try{
            // Validated once because the same id fills VOLUMEID and keys the cache entry below.
            String volumeId = StorageDBValidator.validateString(this.id);
            
            Row STRORAGEVOLUMEINFO = new Row("STORAGEVOLUMEINFO");
            STRORAGEVOLUMEINFO.set("RAID_ID",instance.moid);
            STRORAGEVOLUMEINFO.set("VOLUME_NAME",StorageDBValidator.validateString(this.name));
            STRORAGEVOLUMEINFO.set("VOLUMEID",volumeId);
            STRORAGEVOLUMEINFO.set("SERIALNUMBER",StorageDBValidator.validateString(this.serialNumber));
            // The creation time string first passes the same long validation as the capacities,
            // and milliSectoDate then converts the result for CREATION_TIME.
            STRORAGEVOLUMEINFO.set("CREATION_TIME",StorageDBValidator.milliSectoDate(StorageDBValidator.validateLongString(this.creationTime)));
            STRORAGEVOLUMEINFO.set("TOTAL_CAPACITY",StorageDBValidator.validateLongString(this.totalCapacity));
            STRORAGEVOLUMEINFO.set("FREE_CAPACITY",StorageDBValidator.validateLongString(this.freeCapacity));
            STRORAGEVOLUMEINFO.set("USED_CAPACITY",StorageDBValidator.validateLongString(this.usedCapacity));
            // The bandwidth limit is kept as a validated string, not a number, while the snapshot
            // count is converted to an integer.
            STRORAGEVOLUMEINFO.set("BANDWIDTH_LIMIT",StorageDBValidator.validateString(this.bandwidthlimit));
            STRORAGEVOLUMEINFO.set("NO_OF_SNAPSHOT",StorageDBValidator.convertStringToInteger(this.noOfsnapshot));
            STRORAGEVOLUMEINFO.set("STATUS",StorageDBValidator.validateString(this.status));
            STRORAGEVOLUMEINFO.set("PARENTNAME",StorageDBValidator.validateString(this.parentName));
            
            StorageDBValidator.addAdditionalDatatoRow(STRORAGEVOLUMEINFO,apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
            
            // The parent lookup uses parentComponentType together with the validated parentId,
            // with null passed as the final argument.
            cache.setParentComponents(STRORAGEVOLUMEINFO,this.parentComponentType,StorageDBValidator.validateString(parentId),null);
            // This is registered before dO.addRow, so an exception in either cache call keeps the
            // row out of the DataObject.
            cache.addToTypeVsNameIdMap(this.componentType,volumeId,STRORAGEVOLUMEINFO.get("ID"));
            dO.addRow(STRORAGEVOLUMEINFO);
        }
        catch(Exception ex)
        {
                out.throwing(ex);
                StorageException.Type type = ex instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal;
                // The error is reported as DB only for a DataAccessException and as Internal
                // otherwise, always under type code 9.
                exception.addException(type, this.componentType, ex.getMessage());
        }
    }

	public int getComponentType() {
		return this.componentType;
	}

}
