/*
 * Maps one volume group to a STORAGEVOLUMEGROUP row for the device identified by the builder's
 * moid. The row is tied to its parent through the shared StorageDBCache, and its ID value is
 * registered against the group id before it is added to the caller's DataObject. Failures are
 * logged and recorded in the shared StorageException rather than thrown.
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

public class VolumeGroupComponent implements StorageComponent{
    /**
     * Type code 11; errors are reported and the volume group is cached under it.
     */
    private final int componentType = 11;
    private SANLogger out = new SANLogger(VolumeGroupComponent.class.getName());

    public String id;
    public String name;
    /**
     * Unlike the counts in the pool and volume components, the volume count is an int written as
     * is, so an unset value is stored as 0.
     */
    public int noOfVolumes;
    public String size;
    public String usedspace;
    public String parentName;
    public String parentId;
    public int parentComponentType;
	public Map additionalData;
	
    public void addToDataObject(DataObject dO,StorageException exception,StorageInstanceBuilder instance,StorageDBCache cache,APIUtil apiUtil ,StorageDBUtil storageDBUtil)throws Exception
    {
        try{
            // Validated once and reused for VOLUMEGROUPID and as the cache key.
            String volumegroupID = StorageDBValidator.validateString(this.id);
            Row STORAGEVOLUMEGROUP = new Row("STORAGEVOLUMEGROUP");
            
            STORAGEVOLUMEGROUP.set("RAID_ID",instance.moid);
            STORAGEVOLUMEGROUP.set("VOLUMEGROUPID",volumegroupID);
            STORAGEVOLUMEGROUP.set("VOLUMEGROUP_NAME",StorageDBValidator.validateString(this.name));
            STORAGEVOLUMEGROUP.set("NO_OF_VOLUMES",this.noOfVolumes);
            // Size and used space go through validateLongString, like the capacity fields of the
            // other components.
            STORAGEVOLUMEGROUP.set("SIZE",StorageDBValidator.validateLongString(this.size));
            STORAGEVOLUMEGROUP.set("USED_SPACE",StorageDBValidator.validateLongString(this.usedspace));
            STORAGEVOLUMEGROUP.set("PARENTNAME",StorageDBValidator.validateString(this.parentName));
            
            StorageDBValidator.addAdditionalDatatoRow(STORAGEVOLUMEGROUP,apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
            
            // The cache calls come before dO.addRow, so if either one throws, the row is never
            // added.
            cache.setParentComponents( STORAGEVOLUMEGROUP,this.parentComponentType,StorageDBValidator.validateString(this.parentId),null);
            cache.addToTypeVsNameIdMap(this.componentType, volumegroupID, STORAGEVOLUMEGROUP.get("ID"));

            dO.addRow(STORAGEVOLUMEGROUP);
        }
        catch(Exception ex)
        {
            out.throwing(ex);
            // DataAccessException is classed as DB and anything else as Internal, under type code
            // 11.
            StorageException.Type type = ex instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal;
            exception.addException(type, componentType, ex.getMessage());
        }
    }
    
	public int getComponentType() {
		return this.componentType;
	}

}
