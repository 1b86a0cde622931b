/*
 * Holds one storage reading: the display text plus total and available bytes, which stay 0 when no
 * storage is mounted.
 */
package com.selnenix.smarttoucher.cc.panel.item;

final class StorageInfo {

	final StoragePanel owner;
	String text;
	long total;
	long available;

	StorageInfo(StoragePanel owner) {
		this.owner = owner;
	}
}
