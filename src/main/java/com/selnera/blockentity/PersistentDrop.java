package com.selnera.blockentity;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.level.storage.ValueOutput;

/**
 Per-instance state that is carried over to the block's dropped item
 through data components.
 */
public interface PersistentDrop {

    void writePersistent(DataComponentMap.Builder builder);

    void readPersistent(DataComponentGetter components);

    /** Keys of the state carried by the drop. */
    String[] persistentKeys();

    /**
     * Leaves the carried-over state out of what is written.
     */
    void stripPersistent(ValueOutput output);
}
