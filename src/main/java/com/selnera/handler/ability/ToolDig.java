package com.selnera.handler.ability;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** One use of an ability tool: the player who broke the block at {@code reference}, in the level. */
public record ToolDig(ServerLevel level, ServerPlayer player, BlockPos reference) {
}
