package com.selnera.items.machine;

import com.selnera.items.ModDataComponents;
import com.selnera.api.fluidmk2.IInfiniteFluidItem;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * An endless fluid source and sink for machine tanks: it gives or takes its amount on each
 * successful roll of its chance. Without a fixed fluid it works with any. A switchable one is
 * turned off and on by using it.
 */
public class ItemInfiniteFluid extends CompatItem implements IInfiniteFluidItem {

    /** Set on a switchable stack that is turned off. */
    public static final GolemComponent<Boolean> OFF = ModDataComponents.INFINITE_FLUID_OFF;

    private final @Nullable Supplier<FluidType> type;
    private final int amount;
    private final int chance;
    private final boolean allowPressure;
    private final boolean switchable;

    public ItemInfiniteFluid(Properties properties, @Nullable Supplier<FluidType> type, int amount, int chance, boolean allowPressure) {
        this(properties, type, amount, chance, allowPressure, false);
    }

    public ItemInfiniteFluid(Properties properties, @Nullable Supplier<FluidType> type, int amount, int chance,
                             boolean allowPressure, boolean switchable) {
        super(properties);
        this.type = type;
        this.amount = amount;
        this.chance = chance;
        this.allowPressure = allowPressure;
        this.switchable = switchable;
    }

    /** Whether the stack works now: any stack but a switchable one turned off. */
    public static boolean canOperate(ItemStack stack) {
        return !(stack.getItem() instanceof ItemInfiniteFluid item && item.switchable && OFF.getOr(stack, false));
    }

    @Override public @Nullable FluidType infiniteType() { return type == null ? null : type.get(); }
    @Override public int infiniteAmount() { return amount; }
    @Override public int infiniteChance() { return chance; }
    /** Only a source that allows pressure works with pressurized tanks. */
    @Override public boolean allowPressure(int pressure) { return allowPressure || pressure == 0; }

    /** The fixed fluid as the host knows it, null for a source of any fluid. */
    public @Nullable Fluid fluid() {
        FluidType fixed = infiniteType();
        return fixed == null ? null : Fluids.toVanilla(fixed);
    }

    @Override
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        if (!switchable) return super.compatUse(level, player, hand);
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) OFF.set(stack, !OFF.getOr(stack, false));
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (switchable) tooltip.add(Component.literal(canOperate(stack) ? "On" : "Off")
                .withStyle(canOperate(stack) ? ChatFormatting.GREEN : ChatFormatting.RED));
    }
}
