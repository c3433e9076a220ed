// Stand-in for Minecraft: net.minecraft.server.level.ServerPlayerGameMode, which no registry serves. Only what a player's breaking and use of a held item on a block need.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** How a player acts on the level: here, the breaking of a block and the use of a held item on one. */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * The player breaks the block, in the order of the NeoForge and Forge hosts: outside creative the held item hears it
     * mined the block while it still stands; then the block hears it is about to be destroyed and is removed, unless the
     * item took it itself; the library's break listeners hear of it; then, outside creative and when the player may
     * harvest it, the removed block drops what it drops. Answers whether there was a block to break.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copy();
        boolean harvests = !player.isCreative() && player.hasCorrectToolForDrops(state);
        if (!player.isCreative()) tool.mineBlock(level, state, pos, player);
        BlockState destroyed = state;
        boolean removed = false;
        if (level.getBlockState(pos) == state) {
            destroyed = block.playerWillDestroy(level, pos, state, player);
            removed = level.removeBlock(pos, false);
            if (removed) block.destroy(level, pos, destroyed);
        }
        dev.golem.core.world.BlockBreaks.broken(player, level, pos, destroyed);
        if (removed && harvests) block.playerDestroy(level, player, pos, destroyed, blockEntity, used);
        return true;
    }

    /**
     * The player right-clicks a block with the stack in hand, in the host's order: the library's first uses; then, unless the
     * player sneaks holding something, the block with the item and, when it asks for it, without one; then the item, when
     * nothing took the click.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = dev.golem.core.world.ItemFirstUse.used(player, hand, hit);
        if (result != InteractionResult.PASS) return result;
        BlockState state = level.getBlockState(hit.getBlockPos());
        if (!player.isSecondaryUseActive() || (player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty())) {
            result = state.useItemOn(stack, level, player, hand, hit);
            if (result instanceof InteractionResult.TryEmptyHandInteraction && hand == InteractionHand.MAIN_HAND) result = state.useWithoutItem(level, player, hit);
            if (result.consumesAction()) return result;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }
}
