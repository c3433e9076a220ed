package com.selnera.inventory;

/** An inventory made of other inventories, which are tracked in its place. */
public interface InventoryChildren {

	Iterable<?> inventoryChildren();
}
