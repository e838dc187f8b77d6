package com.adventnet.me.opmanager.server.api;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the host program's APIUtil: turns a map into JSON through org.json.
 */
public class APIUtil {

	public JSONObject mapToJSON(Map map) {
		return new JSONObject(map);
	}
}
