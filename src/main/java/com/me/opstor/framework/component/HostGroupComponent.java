/*
 * Turns one host group reported for a storage device into database rows in the shared DataObject:
 * one STORAGEHOSTGROUP row, plus one STORAGEHOSTGROUPTOHOST link row for each listed host that the
 * cache can resolve. addToDataObject first calls addHostGroupRow, and the row ID that call returns
 * is passed to addHostGroupToHost once per host. The cache does two jobs here: it supplies host
 * row IDs by name, and it receives this group's own id-to-row mapping. Failures are logged and
 * recorded in the shared StorageException rather than thrown.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HostGroupComponent implements StorageComponent {

	/**
	 * Fixed type code 13, passed to the cache and attached to every error this class records.
	 */
	private final int componentType = 13;
	private SANLogger out = new SANLogger(HostGroupComponent.class.getName());
	public String id;
	public String name;
	public String totalusedSpace;
	/**
	 * Host names kept as raw objects; each one is cast to String when links are built, and a
	 * duplicate name yields a duplicate link row.
	 */
	public List hostlist = new ArrayList();
	public String parentName;
	public String parentId;
	public int parentComponentType;
	public Map additionalData;

	@Override
	public void addToDataObject(DataObject dataobject, StorageException ex, StorageInstanceBuilder instance, StorageDBCache cache, APIUtil apiUtil, StorageDBUtil dbUtil) throws Exception {
		try {
			// If building the group row fails, the error is recorded and -1 comes back.
			Object hgrowid = addHostGroupRow(dataobject, ex, instance, cache, apiUtil);

			// A group with no hosts adds only its own row, and a group whose row failed adds no
			// link rows.
			if (this.hostlist.isEmpty() || hgrowid.equals(-1)) {
				return;
			}
			Iterator it = this.hostlist.iterator();

			// Links are made only for names already present in cache.hostNameIdMap, so host rows
			// need to be recorded there before this runs; unknown names are skipped without any
			// error.
			while (it.hasNext()) {
				try {
					String hostName = (String) it.next();
					if (cache.hostNameIdMap.containsKey(hostName)) {
						addHostGroupToHost(dataobject, instance.moid, hgrowid, cache.hostNameIdMap.get(hostName), ex);
					}
				} catch (Exception exc) {
					// A failure on one host, such as a non-String entry, is only logged, so the
					// remaining hosts still get linked.
					this.out.throwing(exc);
				}
			}
		} catch (Exception ex1) {
			// Anything escaping the steps above is recorded as an Internal error instead of being
			// thrown.
			ex.addException(StorageException.Type.Internal, this.componentType, ex1.getMessage());
		}
	}

	/**
	 * Fills the group row from the fields, registers it with the cache, adds it to the data object
	 * and returns the row's ID value. On failure it logs the error, records it as DB for a
	 * DataAccessException or Internal otherwise, and returns -1.
	 */
	private Object addHostGroupRow(DataObject dataobject, StorageException ex, StorageInstanceBuilder instance, StorageDBCache cache, APIUtil apiUtil) {
		try {
			Row hgroupRow = new Row("STORAGEHOSTGROUP");
			String validId = StorageDBValidator.validateString(this.id);// NO OI18N
			hgroupRow.set("RAID_ID", instance.moid);// NO OI18N
			hgroupRow.set("HGID", validId);// NO OI18N
			hgroupRow.set("HOSTGROUP_NAME", StorageDBValidator.validateString(this.name));// NO OI18N
			hgroupRow.set("TOTALUSEDSPACE", StorageDBValidator.validateString(this.totalusedSpace));// NO OI18N
			hgroupRow.set("PARENTNAME", StorageDBValidator.validateString(this.parentName));// NO OI18N
			StorageDBValidator.addAdditionalDatatoRow(hgroupRow, apiUtil.mapToJSON(StorageDBValidator.validateMap(this.additionalData)));
			cache.setParentComponents(hgroupRow, this.parentComponentType, StorageDBValidator.validateString(this.parentId), null);
			cache.addToTypeVsNameIdMap(this.componentType, validId, hgroupRow.get("ID"));// NO OI18N
			dataobject.addRow(hgroupRow);
			return hgroupRow.get("ID");
		} catch (Exception e) {
			this.out.throwing(e);
			ex.addException(e instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal, this.componentType, e.getMessage());
		}
		return -1;
	}

	private void addHostGroupToHost(DataObject dataobject, long moId, Object hgroupId, Object hostId, StorageException ex) {
		try {
			Row hgroupToHostRow = new Row("STORAGEHOSTGROUPTOHOST");
			hgroupToHostRow.set("RAID_ID", moId);// NO OI18N
			hgroupToHostRow.set("HOSTGROUP_ID", hgroupId);// NO OI18N
			hgroupToHostRow.set("HOST_ID", hostId);// NO OI18N
			dataobject.addRow(hgroupToHostRow);
		} catch (Exception e) {
			this.out.throwing(e);
			ex.addException(e instanceof DataAccessException ? StorageException.Type.DB : StorageException.Type.Internal, this.componentType, e.getMessage());
		}
	}

	@Override
	public int getComponentType() {
		return this.componentType;
	}
}
