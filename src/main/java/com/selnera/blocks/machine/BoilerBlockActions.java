/*
 * Static helpers for heat boilers: configure lets a held fluid identifier set the boiler's input
 * tank type, and readout fills a look overlay with heat and both tank levels. configure checks, in
 * order, the item and sneaking, the client side, the identifier's fluid and whether that fluid can
 * be heated, so only a server-side call with a suitable fluid changes the tank.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityHeatBoiler;
import com.selnera.interfaces.LookOverlay;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.HeatableTrait;
import com.selnera.items.ModDataComponents;
import com.selnera.items.machine.FluidIdentifierData;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.util.NumberFormatter;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** Shared fluid-boiler interaction and overlay logic used by machine blocks. */
public final class BoilerBlockActions {

    private BoilerBlockActions() {}

    public static InteractionResult configure(ItemStack held, Level level, BlockPos core, Player player, String messageKey) {
        // Sneaking or holding any other item falls back to the empty-hand interaction, so ordinary
        // use of the block still happens.
        if (!(held.getItem() instanceof ItemFluidId) || player.isShiftKeyDown()) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }

        // The client reports success without changing anything, and only the server sets the tank
        // and sends the message.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        FluidIdentifierData data = held.getOrDefault(ModDataComponents.FLUID_IDENTIFIER.get(), FluidIdentifierData.EMPTY);
        Fluid fluid = data.primary();
        // An identifier with no primary fluid, or one set to the empty fluid, passes without
        // effect.
        if (fluid == null || fluid == Fluids.EMPTY) {
            return InteractionResult.PASS;
        }

        HeatableTrait heating = NTMFluidProperties.getTrait(fluid, HeatableTrait.class);
        // Fluids with no heatable trait, or with zero or negative boiler efficiency, are refused
        // before the tank is touched.
        if (heating == null || heating.efficiency(HeatableTrait.Mode.BOILER) <= 0) {
            return InteractionResult.PASS;
        }

        // This cast assumes core holds a TileEntityHeatBoiler; any other block entity throws.
        TileEntityHeatBoiler machine = (TileEntityHeatBoiler) level.getBlockEntity(core);
        machine.receivingTank().setTankTypeByIdentifier(fluid);
        // Marks the block entity changed so that the new tank type is saved.
        machine.setChanged();
        player.sendSystemMessage(Component.translatable(messageKey,
                NTMFluidProperties.getDisplayName(fluid)));
        return InteractionResult.CONSUME;
    }

    /**
     * Adds the title first, then a heat row, then the input tank as inflow and the output tank as
     * outflow. Each tank shows its fluid name, grouped fill and grouped capacity.
     */
    public static void readout(TileEntityHeatBoiler machine, Component title, LookOverlay card) {
        FluidTankNTM input = machine.receivingTank();
        FluidTankNTM output = machine.deliveryTank();
        MutableComponent inputText = Component.translatable("overlay.hbm.tank_spaced",
                NTMFluidProperties.getDisplayName(input.getTankType()),
                NumberFormatter.formatGrouped(input.getFill()),
                NumberFormatter.formatGrouped(input.getMaxFill()));
        MutableComponent outputText = Component.translatable("overlay.hbm.tank_spaced",
                NTMFluidProperties.getDisplayName(output.getTankType()),
                NumberFormatter.formatGrouped(output.getFill()),
                NumberFormatter.formatGrouped(output.getMaxFill()));

        card.title(title);
        card.row(Component.translatable("unit.heat",
                NumberFormatter.formatGrouped(machine.heat)));
        card.row(LookOverlay.inflow(inputText));
        card.row(LookOverlay.outflow(outputText));
    }
}
