/*
 * Contract for storage components: addToDataObject adds the component's row to a shared DataObject
 * and records failures in a shared StorageException. getComponentType returns the numeric code the
 * implementations here use in those failure records.
 */
package com.me.opstor.framework.component;

import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.persistence.DataObject;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.db.StorageDBCache;
import com.me.opstor.framework.db.StorageDBUtil;
import com.me.opstor.framework.exception.StorageException;

public interface StorageComponent {
    public void addToDataObject(DataObject dO,StorageException exception,StorageInstanceBuilder instance, StorageDBCache cache,APIUtil apiUtil ,StorageDBUtil storageDBUtil)throws Exception;

	public int getComponentType();
}
