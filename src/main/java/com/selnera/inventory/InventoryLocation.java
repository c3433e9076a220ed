package com.selnera.inventory;

import org.jspecify.annotations.Nullable;

/** An owner of slots that is somewhere only through what carries it. */
public interface InventoryLocation {

	/** The block entity or entity carrying it now, or null. */
	@Nullable Object inventoryCarrier();
}
