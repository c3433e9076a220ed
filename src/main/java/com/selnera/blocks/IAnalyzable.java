/*
 * Lets a block return lines of debug text for a position in a server level; the list may be null.
 */
package com.selnera.blocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

public interface IAnalyzable {

    public @Nullable List<String> getDebugInfo(ServerLevel level, BlockPos pos);
}
