package com.selnera.inventory;

/** The saved slots inside an item, opened through an {@link ItemInteriorBackend}. */
public interface InteriorSlotSource extends SlotSource {
}
