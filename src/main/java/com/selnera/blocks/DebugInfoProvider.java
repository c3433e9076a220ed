package com.selnera.blocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A block that supplies debug lines for a position.
 */
public interface DebugInfoProvider {

    /**
     * The lines to add for this block, or null for none.
     */
    @Nullable List<Component> getDebugInfo(Level level, BlockPos pos);
}
