package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the host program's DataObject: keeps the rows in the order added.
 */
public class DataObject {

	private final List<Row> rows = new ArrayList<>();

	public void addRow(Row row) throws DataAccessException {
		this.rows.add(row);
	}

	public List<Row> getRows(String tableName) {
		return this.rows.stream().filter(row -> row.getTableName().equals(tableName)).collect(Collectors.toList());
	}
}
