package com.selnera.inventory;

/** An inventory that is another's view: two aliases with the same identity are one inventory. */
public interface InventoryAlias {

	Object inventoryIdentity();
}
