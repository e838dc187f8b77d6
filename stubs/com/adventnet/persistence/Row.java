package com.adventnet.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the host program's persistence row: a table name and its columns. A new row gets a
 * unique generated ID, as a database's generated key would be known.
 */
public class Row {

	private static final AtomicLong NEXT_ID = new AtomicLong();
	private final String tableName;
	private final Map<String, Object> columns = new LinkedHashMap<>();

	public Row(String tableName) {
		this.tableName = tableName;
		this.columns.put("ID", NEXT_ID.incrementAndGet());
	}

	public void set(String column, Object value) {
		this.columns.put(column, value);
	}

	public Object get(String column) {
		return this.columns.get(column);
	}

	public String getTableName() {
		return this.tableName;
	}

	@Override
	public String toString() {
		return this.tableName + " " + this.columns;
	}
}
