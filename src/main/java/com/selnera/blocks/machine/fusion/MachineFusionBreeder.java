/*
 * Defines the fusion breeder multiblock, whose core holds a TileEntityFusionBreeder that the other
 * methods reach through MultiblockSurface.coreEntity. visitCells adds five cells to the base body:
 * four beside the core and the block ahead of it, and one two ahead and two up. visitPassiveCells
 * marks the same five with 63 and a domain value of 6. getContainer decides for each block whether
 * automation sees the core tile, using the CELL state and whether the block carries passive domain
 * 4, and getAllPorts lists five fluid ports rotated to the facing.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.ITooltipProvider;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBreeder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * WorldlyContainerHolder is the vanilla hook through which hoppers and similar automation ask a
 * block for a sided container, answered here by getContainer.
 */
public class MachineFusionBreeder extends BlockMultiblockMachine
        implements IFluidConnectorBlockMK2, WorldlyContainerHolder, ILookOverlay, ITooltipProvider {

    public MachineFusionBreeder(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFusionBreeder(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] { 3, 0, 2, 2, 1, 1 };
    }

    @Override
    public int getOffset() {
        return 2;
    }

    /**
     * Automation goes to the core tile; a cell block only exposes it when it carries passive domain 4.
     */
    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor world, BlockPos pos) {
        // A cell block without passive domain 4 gets null even when the core tile exists. A
        // non-cell block, or a cell carrying domain 4, gets the core tile if it is a
        // TileEntityFusionBreeder, and null otherwise.
        return state.getValue(CELL) && !MultiblockSurface.carriesPassive(world, pos, 4)
                ? null
                : MultiblockSurface.coreEntity(world, pos) instanceof TileEntityFusionBreeder be ? be : null;
    }

    /** Dynamic overlay: the stored neutron energy and the per-tank fill, read from the core tile. */
    @Override
    public ILookOverlay.Data getLookOverlay(Level world, BlockPos block, Player player) {
        if (MultiblockSurface.coreEntity(world, block) instanceof TileEntityFusionBreeder be) {
            List<String> text = new ArrayList<>();
            // Neutron energy is a floating-point value, so %,.0f rounds it to a whole number with
            // grouping, e.g. 12345.6 prints as 12,346.
            text.add("\u00a7a-> \u00a7r"
                    + String.format(Locale.US, "%,.0f", be.neutronEnergy) + " flux/t");
            // Reads be.tanks directly; as in the boiler, only index 0 gets the green input arrow
            // and the rest get red output arrows.
            for (int i = 0; i < be.tanks.length; i++)
                text.add((i == 0 ? "\u00a7a-> \u00a7r" : "\u00a7c<- \u00a7r")
                        + be.tanks[i].getTankType().getDisplayNameString() + ": "
                        + String.format(Locale.US, "%,d", be.tanks[i].getFill()) + "/"
                        + String.format(Locale.US, "%,d", be.tanks[i].getMaxFill()) + " mB");
            return new Data(getName().getString(), 0xFFFF00, 0x404000, text);
        }
        // Null when the core tile is missing or is not a breeder, meaning no overlay data.
        return null;
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
        // The base cells come first; the five extra cells follow.
        super.visitCells(core, facing, visitor);
        Direction rot = facing.getClockWise();
        int dx = facing.getStepX(), dz = facing.getStepZ();
        int rx = rot.getStepX(), rz = rot.getStepZ();

        // For facing EAST (dx=1, dz=0) the clockwise turn is SOUTH (rx=0, rz=1), so the five cells
        // land at (0,0,1), (0,0,-1), (1,0,1), (1,0,-1) and (2,2,0) from the core.
        visitor.cell(core.offset(rx, 0, rz), 16);
        visitor.cell(core.offset(-rx, 0, -rz), 32);
        visitor.cell(core.offset(dx + rx, 0, dz + rz), 16);
        visitor.cell(core.offset(dx - rx, 0, dz - rz), 32);
        // The raised cell gets 8, unlike the 16 and 32 of the clockwise-side and other-side cells.
        visitor.cell(core.offset(dx * 2, 2, dz * 2), 8);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
        Direction rot = facing.getClockWise();
        int dx = facing.getStepX(), dz = facing.getStepZ();
        int rx = rot.getStepX(), rz = rot.getStepZ();

        // One domain value serves all five passive cells; getContainer checks these cells for
        // domain 4.
        int domains = 6;

        visitor.passiveCell(core.offset(rx, 0, rz), 63, domains);
        visitor.passiveCell(core.offset(-rx, 0, -rz), 63, domains);
        visitor.passiveCell(core.offset(dx + rx, 0, dz + rz), 63, domains);
        visitor.passiveCell(core.offset(dx - rx, 0, dz - rz), 63, domains);
        // The passive positions repeat the five from visitCells, raised cell included.
        visitor.passiveCell(core.offset(dx * 2, 2, dz * 2), 63, domains);
    }

    @Override
    public double[][] getAABBExtras() {
        return new double[][] { { 1.5,3.5,-2.5,-2.5,1,-1 } };
    }

    /** The five fluid ports. */
    @Override
    public int[][] getAllPorts(ForgeDirection dir) {
        // Four ports sit at x = ±1 and face away from the centre, EAST or WEST; the fifth sits two
        // up and two along z, facing SOUTH. All five are rotated to dir together.
        return rotatePorts(new int[][] {
            { 1, 0, 0, ForgeDirection.EAST.ordinal() }, { -1, 0, 0, ForgeDirection.WEST.ordinal() },
            { 1, 0, 1, ForgeDirection.EAST.ordinal() }, { -1, 0, 1, ForgeDirection.WEST.ordinal() },
            { 0, 2, 2, ForgeDirection.SOUTH.ordinal() } }, dir);
    }
}
