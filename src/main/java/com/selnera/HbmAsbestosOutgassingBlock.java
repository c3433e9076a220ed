/*
 * Defines an asbestos block in two variants, chosen by a constructor flag. Both leave a gaseous
 * asbestos block in their place when a player breaks them on the server. Only the active variant
 * random-ticks, spreading gas into a random adjacent air block, and sometimes adds asbestos to a
 * player who steps on it. The flag also selects the codec and a second tooltip line.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Asbestos block that leaves gaseous asbestos when broken; the active variant also emits it on random ticks. */
public final class HbmAsbestosOutgassingBlock extends Block {
    /**
     * There is one codec per variant, so decoding rebuilds the block with the same active flag.
     */
    private static final MapCodec<HbmAsbestosOutgassingBlock> ACTIVE_CODEC = simpleCodec(p -> new HbmAsbestosOutgassingBlock(p, true));
    private static final MapCodec<HbmAsbestosOutgassingBlock> BREAK_CODEC = simpleCodec(p -> new HbmAsbestosOutgassingBlock(p, false));

    private final boolean active;

    public HbmAsbestosOutgassingBlock(BlockBehaviour.Properties properties, boolean active) {
        // Random ticks are enabled only for the active variant; the passive one never gets
        // randomTick calls.
        super(active ? properties.randomTicks() : properties);
        this.active = active;
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return active ? ACTIVE_CODEC : BREAK_CODEC;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (active)
            emit(level, pos, random);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        super.stepOn(level, pos, state, entity);
        // Each stepOn call by a player has a one-in-ten chance to add one unit of asbestos.
        if (active && entity instanceof Player player && level.random.nextInt(10) == 0)
            HbmLungSystem.addAsbestos(player, 1);
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        super.playerDestroy(level, player, pos, state, blockEntity, tool);
        // Gas is placed only if the position ended up as air, so it never replaces a block that
        // took the broken one's place.
        if (!level.isClientSide && level.getBlockState(pos).isAir())
            level.setBlock(pos, HbmBlocks.GAS_ASBESTOS.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    private static void emit(ServerLevel level, BlockPos pos, RandomSource random) {
        // Picks one of the six directions; if that neighbour is not air, the tick does nothing.
        Direction direction = Direction.getRandom(random);
        BlockPos target = pos.relative(direction);
        if (level.getBlockState(target).isAir())
            level.setBlock(target, HbmBlocks.GAS_ASBESTOS.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The first line is red and shown for both variants; the second line is gold and shown
        // only for the active one.
        tooltip.add(Component.literal("⚠ При разрушении выделяет асбестовую пыль").withStyle(ChatFormatting.RED));
        if (active)
            tooltip.add(Component.literal("Периодически загрязняет воздух асбестом").withStyle(ChatFormatting.GOLD));
    }
}
