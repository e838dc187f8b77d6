/*
 * Records counts of components by state for one device as a StorageStatusSummary row in the
 * caller's DataObject. The four counters and the two identifiers are primitives and are written
 * without validation; RAID_ID ties the row to the builder's moid. Failures are logged and added to
 * the shared StorageException under type code 101 instead of being thrown.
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

public class StorageStatusSummary implements StorageComponent{
    
    private final int componentType = 101;
    private SANLogger out = new SANLogger(StorageStatusSummary.class.getName());
    /**
     * Counters default to 0, so a state the caller leaves unset is stored as zero.
     */
    public int totalComponent = 0;
    public int onlineComponent = 0;
    public int offlineComponent = 0;
    public int unconfiguredComponent = 0;
    public int componentId;
    public long subComponentId;
    public Map additionalData;
    
    public void addToDataObject(DataObject dO, StorageException exception,StorageInstanceBuilder instance,StorageDBCache cache,APIUtil apiUtil ,StorageDBUtil storageDBUtil)throws Exception
    {
        try{
            Row status = new Row("StorageStatusSummary");
            status.set("RAID_ID",instance.moid);
            status.set("COMPONENTID",this.componentId);
            status.set("SUBCOMPONENTID",this.subComponentId);
            status.set("TOTAL_COMPONENT",this.totalComponent);
            status.set("ONLINE_COMPONENT",this.onlineComponent);
            status.set("OFFLINE_COMPONENT",this.offlineComponent);
            status.set("UNCONFIGURED_COMPONENT",this.unconfiguredComponent);
            
            // additionalData is validated, converted to JSON by apiUtil and passed with the row to
            // addAdditionalDatatoRow before the row is added.
            StorageDBValidator.addAdditionalDatatoRow(status,apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
            
            dO.addRow(status);
            }
        catch(Exception ex)
        {
            out.throwing(ex);
            // DataAccessException maps to DB and any other exception to Internal, and the caller
            // carries on without a rethrow.
            StorageException.Type type = ex instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal;
            exception.addException(type, componentType, ex.getMessage());
        }
    }

	public int getComponentType() {
		return this.componentType;
	}

}
