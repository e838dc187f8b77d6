package com.me.opstor.framework.db;

/**
 * Handed to every component by the host program; no component calls a member on it.
 */
public class StorageDBUtil {
}
