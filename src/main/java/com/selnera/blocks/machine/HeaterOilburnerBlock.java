/*
 * Defines the block for the oil-burning heater's multiblock core. It creates a
 * TileEntityHeaterOilburner as the core entity and declares block-keyed fluid input and output. A
 * screwdriver use flips the entity's setting on the server and marks it changed. The look overlay
 * reads that same setting and the entity's tank to show fuel intake and, for flammable fluids,
 * heat output per tick.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityHeaterOilburner;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.LookOverlayProvider;
import com.selnera.interfaces.ToolInteractionHandler;
import com.selnera.interfaces.ToolType;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.trait.FlammableTrait;
import com.selnera.util.NumberFormatter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class HeaterOilburnerBlock extends BlockMultiblockMachine implements IFluidConnectorBlockMK2,
        TickingEntityBlock,
        CapabilityBlock,
        ToolInteractionHandler,
        LookOverlayProvider {

    public HeaterOilburnerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.blockKeyed().fluidIn().fluidOut();
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityHeaterOilburner(pos, state);
    }

    @Override
    public boolean onToolUse(Level world, @Nullable Player player, BlockPos pos, @Nullable Direction face, Vec3 hit, ToolType tool) {
        // A null player still counts, so the toggle also works without a player. Spectators are
        // excluded and fall through to false.
        if (tool == ToolType.SCREWDRIVER && (player == null || !player.isSpectator())) {
            // The toggle runs only on the server, yet true is returned on both sides, so the
            // client also treats the use as handled.
            if (!world.isClientSide()) {
                TileEntityHeaterOilburner be = (TileEntityHeaterOilburner) world.getBlockEntity(pos);
                be.toggleSetting();
                // Marking the entity changed keeps the toggled setting from being lost when the
                // chunk is saved.
                be.setChanged();
                be.networkPackNT(25);
            }
            return true;
        }
        return false;
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookOverlay card) {
        // Returns without adding a title or any rows if the position holds no oilburner entity.
        if (!(level.getBlockEntity(pos) instanceof TileEntityHeaterOilburner be)) return;
        card.title(getName());

        card.row(LookOverlay.inflow(Component.translatable("unit.millibuckets_per_tick_spaced", be.setting)));
        FlammableTrait trait = NTMFluidProperties.getTrait(be.tank.getTankType(), FlammableTrait.class);
        if (trait != null) {
            // The setting is shown in millibuckets per tick, so heat is heatPerBucket scaled by
            // setting/1000. For example, 100,000 per bucket at a setting of 10 gives 1,000,000 /
            // 1000 = 1,000 heat per tick, truncated to int. A tank fluid without a flammable trait
            // shows only the inflow row.
            int heatOutput = (int) (trait.heatPerBucket() * be.setting / 1000L);
            card.row(LookOverlay.outflow(Component.translatable("unit.heat_per_tick_spaced",
                    NumberFormatter.formatGrouped(heatOutput))));
        }
    }
}
