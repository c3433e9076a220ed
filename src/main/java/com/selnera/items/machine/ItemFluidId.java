/*
 * Builds and reads the fluid identifier item, whose choice lives in the FLUID_IDENTIFIER data
 * component as a primary and a secondary fluid, both stored in the host's vanilla fluid form. make
 * starts from FluidIdentifierData.EMPTY, sets only the primary and tints the stack in that fluid's
 * colour. Reads fall back to EMPTY when the component is absent and convert back through
 * Fluids.fromVanilla. The positional getType ignores the level and coordinates and answers from
 * the stack alone.
 */
package com.selnera.items.machine;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModMachineItems;

import dev.golem.core.data.ModelData;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** The fluid identifier: it names a primary fluid, applied where it is used, and a secondary one. */
public class ItemFluidId extends CompatItem implements IItemFluidId {

    public ItemFluidId(Properties properties) {
        super(properties);
    }

    /** An identifier naming the given fluid, tinted in its colour. */
    public static ItemStack make(FluidType type) {
        ItemStack stack = new ItemStack(ModMachineItems.fluid_identifier.get());
        // The component holds vanilla fluids, so the type is converted here and converted back
        // with fromVanilla on every read.
        ModDataComponents.FLUID_IDENTIFIER.set(stack, FluidIdentifierData.EMPTY.withPrimary(Fluids.toVanilla(type)));
        ModelData.setColor(stack, type.getColor());
        return stack;
    }

    /** The primary fluid, NONE where none is set. */
    public static FluidType getType(ItemStack stack) {
        return Fluids.fromVanilla(ModDataComponents.FLUID_IDENTIFIER.getOr(stack, FluidIdentifierData.EMPTY).primary());
    }

    @Override
    public FluidType getType(@Nullable Level level, int x, int y, int z, ItemStack stack) {
        return getType(stack);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Read once with the EMPTY fallback so a stack without the component still lists both
        // lines from EMPTY's fluids.
        FluidIdentifierData data = ModDataComponents.FLUID_IDENTIFIER.getOr(stack, FluidIdentifierData.EMPTY);
        tooltip.add(Component.translatable("item.hbm.fluid_identifier.info"));
        tooltip.add(Component.literal("   ").append(Fluids.fromVanilla(data.primary()).getDisplayName()));
        tooltip.add(Component.translatable("item.hbm.fluid_identifier.info2"));
        tooltip.add(Component.literal("   ").append(Fluids.fromVanilla(data.secondary()).getDisplayName()));
    }
}
