/*
 * Block for the assembly factory multiblock: it renders as a model, creates the factory block
 * entity at the core, and sends connection and container queries from any part of the structure to
 * the core's entity. Energy and fluid connections look up the core through MultiblockSurface and
 * then ask AssemblyFactoryPorts whether that position and side is a port. buildLookOverlay reads
 * power, four module recipes and two tanks from the factory entity, and colours the charge row
 * with the gradient helper.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineAssemblyFactory;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.LookOverlayProvider;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.AssemblyFactoryPorts;
import com.selnera.util.NumberFormatter;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class AssemblyFactoryBlock extends BlockMultiblockMachine implements TickingEntityBlock, LookOverlayProvider, CapabilityBlock,
        IEnergyConnectorBlock, IFluidConnectorBlockMK2, WorldlyContainerHolder {

    public AssemblyFactoryBlock(BlockBehaviour.Properties props) {
        super(props);
    }


    /**
     * Maps a fill fraction to an RGB colour running from red to green, with red at 255 × (1 −
     * frac), green at 255 × frac and blue at zero. For example, frac 0.5 gives 127 in both
     * channels, which is 0x7F7F00. Clamping stops values outside 0 to 1 from spilling into the
     * neighbouring channels.
     */
    private static int gradient(double frac) {
        frac = Math.clamp(frac, 0, 1);
        return ((int)(255D - 255D * frac) << 16) | ((int)(255D * frac) << 8);
    }


    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public int[] getDimensions() {
        return new int[] {2, 0, 2, 2, 2, 2};
    }

    @Override
    public int getOffset() {
        return 2;
    }

    // Power and fluids only pass through the factory's connector and coolant ports.
    @Override
    public boolean canConnect(BlockGetter level, BlockPos pos, ForgeDirection dir) {
        // Both checks need the core entity, so when the core lookup yields no factory entity,
        // nothing connects.
        return MultiblockSurface.coreEntity(level, pos) instanceof TileEntityMachineAssemblyFactory factory
                && AssemblyFactoryPorts.isPort(factory, pos, dir);
    }

    @Override
    public boolean canConnect(FluidType type, BlockGetter level, int x, int y, int z, ForgeDirection dir) {
        // Follows the same rule as the energy check, but also passes the fluid type to the port
        // test.
        BlockPos pos = new BlockPos(x, y, z);
        return MultiblockSurface.coreEntity(level, pos) instanceof TileEntityMachineAssemblyFactory factory
                && AssemblyFactoryPorts.isFluidPort(factory, pos, dir, type);
    }

    // Hoppers and pipes on any part of the structure reach the core's inventory.
    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        // Returns null when the core entity is not a WorldlyContainer.
        return MultiblockSurface.coreEntity(level, pos) instanceof WorldlyContainer container ? container : null;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineAssemblyFactory(pos, state);
    }

    @Override
    public void buildLookOverlay(Level level, BlockPos pos, LookOverlay info) {
        // Reads the entity at pos itself, not the core, so only a position holding the factory
        // entity gets an overlay.
        if (!(level.getBlockEntity(pos) instanceof TileEntityMachineAssemblyFactory be)) return;
        info.title(getName());

        // A zero or negative capacity shows as empty instead of dividing by zero. For example,
        // 2,500 of 10,000 gives 0.25, a mostly red colour.
        double frac = be.getMaxPower() <= 0 ? 0 : (double) be.getPower() / (double) be.getMaxPower();
        info.row(
                Component.translatable("overlay.hbm.charge_spaced",
                        NumberFormatter.formatCompact(be.getPower()),
                        NumberFormatter.formatCompact(be.getMaxPower())),
                gradient(frac)
        );

        for (int i = 0; i < 4; i++) {
            // Modules with no recipe name are skipped, and when the name resolves to no recipe,
            // the raw name is shown in place of the localized one.
            if (be.module[i].getRecipeName().isEmpty()) continue;
            GenericRecipe rec = be.module[i].getRecipe();
            String name = rec != null ? rec.getLocalizedName().getString() : be.module[i].getRecipeName();
            // Progress is held as a fraction and shown as a rounded percentage, so 0.456 becomes
            // 46.
            info.row(
                    Component.translatable("overlay.hbm.module", i + 1, name,
                            (int) Math.round(be.module[i].progress * 100)),
                    0xFFFF00
            );
        }

        info.row(
                Component.translatable("overlay.hbm.water", be.water().getFill(), be.water().getMaxFill()),
                0x5555FF
        );
        info.row(
                Component.translatable("overlay.hbm.spent_steam", be.lps().getFill(), be.lps().getMaxFill()),
                0xAAAAAA
        );
    }

    @Override
    public MachineCaps caps() {
        // This set is keyed by block rather than by an entity type, and declares power input,
        // fluid input and output, item access at cells, and fe.
        return MachineCaps.blockKeyed().powerIn().fluidIn().fluidOut().itemsAtCells().fe();
    }
}
