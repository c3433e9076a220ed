package com.selnera.handler.ability;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One use of an ability tool: the player who broke the block at {@code reference}, in the level, and the block it was
 * ({@code mined}, as the host handed it to the tool).
 */
public record ToolDig(ServerLevel level, ServerPlayer player, BlockPos reference, BlockState mined) {
}
