/*
 * Defines the steam engine multiblock block: it gives the multiblock base its dimensions and
 * offset, creates the engine's block entity at the core, declares which faces expose power output
 * and fluid input and output, and builds a hover card listing the engine's input and output tanks.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineSteamEngine;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.LookOverlayProvider;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.util.NumberFormatter;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class SteamEngineBlock extends BlockMultiblockMachine implements TickingEntityBlock, CapabilityBlock, LookOverlayProvider,
        IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public SteamEngineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // power-out + fluid in/out on horizontal faces, FE
    @Override
    public MachineCaps caps() {
        // The face predicate ignores its block entity argument and checks only the side's axis, so
        // every engine accepts the same faces and the top and bottom never connect.
        return MachineCaps.blockKeyed()
                .powerOut()
                .fluidIn()
                .fluidOut()
                .fe()
                .faces(TileEntityMachineSteamEngine.class, (be, side) -> side.getAxis().isHorizontal());
    }

    @Override
    public int[] getDimensions() {
        return new int[] {2, 0, 3, 3, 1, 1};
    }

    @Override
    public int getOffset() {
        return 3;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineSteamEngine(pos, state);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookOverlay card) {
        // Only a TileEntityMachineSteamEngine at this position produces an overlay; any other entity,
        // or none, leaves the card untouched.
        if (!(level.getBlockEntity(pos) instanceof TileEntityMachineSteamEngine engine)) return;
        // Index 0 is read as the input tank and index 1 as the output tank, so the tanks array
        // must hold at least two entries or this throws.
        FluidTankNTM input = engine.tanks[0];
        FluidTankNTM output = engine.tanks[1];
        card.title(getName());
        // Both rows use the same translation key with three arguments in order: fluid display
        // name, current fill and maximum fill, each number digit-grouped; only the inflow or
        // outflow wrapper tells the two rows apart.
        card.row(LookOverlay.inflow(Component.translatable("overlay.hbm.tank_spaced",
                NTMFluidProperties.getDisplayName(input.getFluid()),
                NumberFormatter.formatGrouped(input.getFill()), NumberFormatter.formatGrouped(input.getMaxFill()))));
        card.row(LookOverlay.outflow(
                Component.translatable("overlay.hbm.tank_spaced",
                        NTMFluidProperties.getDisplayName(output.getFluid()),
                        NumberFormatter.formatGrouped(output.getFill()), NumberFormatter.formatGrouped(output.getMaxFill()))));
    }
}
