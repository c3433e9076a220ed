/*
 * Block that lowers radiation around it while placed. On placement the server schedules a tick 10
 * ticks ahead. Each tick removes the tier's amount from the world radiation store at this x/z and
 * schedules the next one. Each of the four tiers sets that amount and has its own codec, and the
 * tooltip shows the amount.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRadiationAbsorberBlock extends Block {
    /**
     * Radiation removed on each 10-tick cycle, from 2.5 up to 10 000.
     */
    public enum Tier {
        BASE(2.5F),
        RED(10.0F),
        GREEN(100.0F),
        PINK(10_000.0F);

        final float amount;

        Tier(float amount) {
            this.amount = amount;
        }
    }

    /**
     * simpleCodec rebuilds a block from its properties only, so each tier gets a codec that fixes
     * its tier.
     */
    private static final MapCodec<HbmRadiationAbsorberBlock> BASE_CODEC = simpleCodec(properties -> new HbmRadiationAbsorberBlock(properties, Tier.BASE));
    private static final MapCodec<HbmRadiationAbsorberBlock> RED_CODEC = simpleCodec(properties -> new HbmRadiationAbsorberBlock(properties, Tier.RED));
    private static final MapCodec<HbmRadiationAbsorberBlock> GREEN_CODEC = simpleCodec(properties -> new HbmRadiationAbsorberBlock(properties, Tier.GREEN));
    private static final MapCodec<HbmRadiationAbsorberBlock> PINK_CODEC = simpleCodec(properties -> new HbmRadiationAbsorberBlock(properties, Tier.PINK));

    private final Tier tier;

    /**
     * Without a tier argument the block is the base tier.
     */
    public HbmRadiationAbsorberBlock(BlockBehaviour.Properties properties) {
        this(properties, Tier.BASE);
    }

    public HbmRadiationAbsorberBlock(BlockBehaviour.Properties properties, Tier tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return switch (tier) {
            case BASE -> BASE_CODEC;
            case RED -> RED_CODEC;
            case GREEN -> GREEN_CODEC;
            case PINK -> PINK_CODEC;
        };
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // The tick chain is started only on the server.
        if (!level.isClientSide) level.scheduleTick(pos, this, 10);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Drains the local radiation every 10 ticks and reschedules itself.
        HbmWorldRadiation.get(level).remove(pos.getX(), pos.getZ(), tier.amount);
        level.scheduleTick(pos, this, 10);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The amount is printed to one decimal, e.g. 2.5 for the base tier, with the default
        // locale's decimal mark.
        tooltip.add(Component.literal(String.format("Поглощение местности: %.1f RAD / 10 тиков", tier.amount)).withStyle(ChatFormatting.AQUA));
    }
}
