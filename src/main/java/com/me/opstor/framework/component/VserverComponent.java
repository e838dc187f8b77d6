/*
 * Maps one vserver to a STORAGEVSERVERDETAILS row for the device identified by the builder's moid.
 * Only the id, name, type, status and parent name are stored, and each of these strings passes
 * through validateString. The row is linked to its parent through the shared StorageDBCache, and
 * its ID value is registered against the vserver id before the row is added to the caller's
 * DataObject. Failures are logged and recorded in the shared StorageException instead of being
 * thrown.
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

public class VserverComponent implements StorageComponent{
    /**
     * Type code 26; errors are reported and the vserver is cached under it.
     */
    private final int componentType = 26;
    private SANLogger out = new SANLogger(VserverComponent.class.getName());

    public String id;
    public String name;
    public String type;
    public String status;
    public String parentName;
    public String parentId;
    public int parentComponentType;
	public Map additionalData;
	
    public void addToDataObject(DataObject dO,StorageException exception,StorageInstanceBuilder instance,StorageDBCache cache,APIUtil apiUtil ,StorageDBUtil storageDBUtil)throws Exception
    {
        try{
            Row  STORAGEVSERVERDETAILS = new Row("STORAGEVSERVERDETAILS");
            // Validated once and reused for VSERVERID and as the cache key.
            String vserverID = StorageDBValidator.validateString(this.id);
            STORAGEVSERVERDETAILS.set("RAID_ID",instance.moid);
            STORAGEVSERVERDETAILS.set("VSERVERID",vserverID);
            STORAGEVSERVERDETAILS.set("VSERVERNAME",StorageDBValidator.validateString(this.name));
            STORAGEVSERVERDETAILS.set("TYPE",StorageDBValidator.validateString(this.type));
            STORAGEVSERVERDETAILS.set("STATUS",StorageDBValidator.validateString(this.status));
            STORAGEVSERVERDETAILS.set("PARENTNAME",StorageDBValidator.validateString(this.parentName));
            
            // additionalData is validated, converted to JSON by apiUtil and handed with the row to
            // addAdditionalDatatoRow.
            StorageDBValidator.addAdditionalDatatoRow(STORAGEVSERVERDETAILS,apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
            
            // The parent is looked up by parentComponentType and the validated parentId. Both
            // cache calls come before addRow, so a failure in either leaves the row out.
            cache.setParentComponents( STORAGEVSERVERDETAILS,this.parentComponentType,StorageDBValidator.validateString(parentId),null);
            cache.addToTypeVsNameIdMap(this.componentType, vserverID, STORAGEVSERVERDETAILS.get("ID"));

            dO.addRow(STORAGEVSERVERDETAILS);
        }
        catch(Exception ex)
        {
            out.throwing(ex);
            StorageException.Type type = ex instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal;
            // DataAccessException is reported as DB and any other exception as Internal, under
            // type code 26.
            exception.addException(type, this.componentType, ex.getMessage());
        }
    }
    
    
	public int getComponentType() {
		return this.componentType;
	}

}
