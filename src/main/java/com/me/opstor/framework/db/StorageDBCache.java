package com.me.opstor.framework.db;

import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Map;

/**
 * Row IDs of one collection run, so that each component can be linked to its parent's row.
 */
public class StorageDBCache {

	/**
	 * Host name to host row ID, filled by the host program.
	 */
	public Map hostNameIdMap = new HashMap();
	/**
	 * Component type to (component ID to row ID); parent links only resolve through this map.
	 */
	private final Map<Integer, Map<String, Object>> typeVsNameIdMap = new HashMap<>();

	public void addToTypeVsNameIdMap(int componentType, String id, Object rowId) {
		// A repeated ID within one type replaces the earlier row ID, so later children link to the
		// last row cached.
		this.typeVsNameIdMap.computeIfAbsent(componentType, type -> new HashMap<>()).put(id, rowId);
	}

	/**
	 * Links the row to the parent cached under that type and ID; without one the row gets no link.
	 * Every caller passes null as the last argument.
	 */
	public void setParentComponents(Row row, int parentComponentType, String parentId, Object unused) {
		Map<String, Object> ids = this.typeVsNameIdMap.get(parentComponentType);
		if (ids != null && ids.containsKey(parentId)) {
			row.set("PARENTID", ids.get(parentId));// NO OI18N
			row.set("PARENTTYPE", parentComponentType);// NO OI18N
		}
	}
}
