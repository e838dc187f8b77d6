/*
 * Maps one storage pool, filled in through public fields, to a STORAGEPOOLDETAILS row for the
 * device identified by the builder's moid. The row is linked to its parent component through the
 * shared StorageDBCache. The cache also receives the pool id paired with the row's ID value before
 * the row is added to the caller's DataObject. Errors are logged and recorded in the shared
 * StorageException rather than thrown.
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

public class StoragePoolComponent implements StorageComponent{
    /**
     * Type code 8; errors are reported and the pool is cached under it.
     */
    private final int componentType = 8;
    private SANLogger out = new SANLogger(StoragePoolComponent.class.getName());

    public String id;
    public String name;
    public String type;
    public String totalCapacity;
    public String usedCapacity;
    public String freeCapacity;
    public String primoridal;
    public String no_volumes;
    public String no_snapshots;
    public String parentName;
    public String parentId;
    public int parentComponentType;
    public Map additionalData;

    public void addToDataObject(DataObject dO,StorageException exception,StorageInstanceBuilder instance,StorageDBCache cache,APIUtil apiUtil,StorageDBUtil storageDBUtil)throws Exception
    {
        try{
            // The validated pool id is kept in a local because it fills POOLID and also serves as
            // the cache key below.
            String poolID = StorageDBValidator.validateString(this.id);

            Row STORAGEPOOLDETAILS = new Row("STORAGEPOOLDETAILS");
            STORAGEPOOLDETAILS.set("RAID_ID",instance.moid);
            STORAGEPOOLDETAILS.set("POOLID",poolID);
            STORAGEPOOLDETAILS.set("POOL_NAME",StorageDBValidator.validateString(this.name));
            STORAGEPOOLDETAILS.set("TYPE",StorageDBValidator.validateString(this.type));
            STORAGEPOOLDETAILS.set("TOTAL_CAPACITY",StorageDBValidator.validateLongString(this.totalCapacity));
            STORAGEPOOLDETAILS.set("USED_CAPACITY",StorageDBValidator.validateLongString(this.usedCapacity));
            STORAGEPOOLDETAILS.set("FREE_CAPACITY",StorageDBValidator.validateLongString(this.freeCapacity));
            STORAGEPOOLDETAILS.set("PRIMORDIAL",StorageDBValidator.validateString(this.primoridal));
            // Volume and snapshot counts arrive as strings and are converted with
            // convertStringToInteger, unlike the capacities, which use validateLongString.
            STORAGEPOOLDETAILS.set("NO_OF_VOLUMES",StorageDBValidator.convertStringToInteger(this.no_volumes));
            STORAGEPOOLDETAILS.set("NO_OF_SNAPSHOT",StorageDBValidator.convertStringToInteger(this.no_snapshots));
            STORAGEPOOLDETAILS.set("PARENTNAME",StorageDBValidator.validateString(this.parentName));
            
            StorageDBValidator.addAdditionalDatatoRow(STORAGEPOOLDETAILS,apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
            
            // The parent is found by parentComponentType plus the validated parentId.
            // parentComponentType is a plain int, so if it is never set it is 0.
            cache.setParentComponents( STORAGEPOOLDETAILS,this.parentComponentType,StorageDBValidator.validateString(parentId),null);
            // Both cache calls come before dO.addRow, so an exception in either one leaves the row
            // out of the DataObject.
            cache.addToTypeVsNameIdMap(this.componentType, poolID, STORAGEPOOLDETAILS.get("ID"));
            
            dO.addRow(STORAGEPOOLDETAILS);
        
            }
        catch(Exception ex)
        {
            out.throwing(ex);
            // Only DataAccessException counts as a DB failure; everything else is reported as
            // Internal under this component's type code.
            StorageException.Type type = ex instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal;
            exception.addException(type, this.componentType, ex.getMessage());
        }
    }

	public int getComponentType() {
			return this.componentType;
	}

}
