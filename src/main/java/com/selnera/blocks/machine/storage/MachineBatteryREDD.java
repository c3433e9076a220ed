/*
 * Defines a multiblock battery block whose parts all defer to one core block entity, which
 * MultiblockSurface finds from any part's position. Stored power and the muffled flag move between
 * item and core: setPlacedBy writes them from the placed stack into the core, and getDrops and the
 * pick-block copy read them back into a new stack. Comparator output and container access also
 * resolve to the core. The cell visitors add six side cells around the core, and the energy ports
 * sit at matching offsets.
 */
package com.selnera.blocks.machine.storage;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.items.ModDataComponents;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.storage.TileEntityBatteryREDD;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jspecify.annotations.Nullable;

public final class MachineBatteryREDD extends BlockMultiblockMachine implements IEnergyConnectorBlock, WorldlyContainerHolder {

    public MachineBatteryREDD(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityBatteryREDD(pos, state);
    }

    @Override public int[] getDimensions() { return new int[] {9, 0, 2, 2, 4, 4}; }
    @Override public int getOffset() { return 2; }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Item data is copied on the server only; the client returns after the shared super call.
        if (level.isClientSide()) return;
        // The values live on the core entity, so the core is looked up from the placed position
        // instead of reading that position's own entity.
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        if (core != null && level.getBlockEntity(core) instanceof TileEntityBatteryREDD te) {
            te.power = ModDataComponents.batteryReddPower(stack);
            te.muffled = ModDataComponents.batteryReddMuffled(stack);
            // The entity is marked changed before networkPackNT runs, so the copied power and
            // muffled values are saved with it.
            te.setChanged();
            te.networkPackNT();
        }
    }

    public boolean hasAnalogOutputSignal(BlockState state) { return true; }

    @Override
    protected int onAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Any part reports the core's comparator power, truncated to an int; a position with no
        // battery core gives 0.
        return MultiblockSurface.coreEntity(level, pos) instanceof TileEntityBatteryREDD te
                ? (int) te.getComparatorPower() : 0;
    }

    @Override
    @Nullable public WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        // The core entity itself is handed out as the container, so item transfer at any part
        // reaches the same inventory; null when no battery core is found.
        return core != null && level.getBlockEntity(core) instanceof TileEntityBatteryREDD te ? te : null;
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The broken core's own block entity, or else the core found from the origin loot
        // parameter, the broken block's position.
        BlockPos pos = BlockPos.containing((Position) params.getParameter(LootContextParams.ORIGIN));
        BlockPos core = MultiblockSurface.coreOfAny(params.getLevel(), pos);
        BlockEntity source = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        // Falls back to the world's entity at the core when the loot parameter holds no battery,
        // for example when the broken part's own entity is not the battery.
        if (!(source instanceof TileEntityBatteryREDD) && core != null) source = params.getLevel().getBlockEntity(core);
        // One stack is always dropped; without a battery entity it carries no power or muffled
        // data.
        ItemStack stack = new ItemStack(this.asItem());
        if (source instanceof TileEntityBatteryREDD te) {
            ModDataComponents.setBatteryReddPower(stack, te.power);
            ModDataComponents.setBatteryReddMuffled(stack, te.muffled);
        }
        return List.of(stack);
    }

    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        return cloneStack(level, pos);
    }

    /**
     * Does the same copy as getDrops, but only through the world lookup of the core, since
     * pick-block has no loot parameters.
     */
    private ItemStack cloneStack(BlockGetter level, BlockPos pos) {
        ItemStack stack = new ItemStack(this.asItem());
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        if (core != null && level.getBlockEntity(core) instanceof TileEntityBatteryREDD te) {
            ModDataComponents.setBatteryReddPower(stack, te.power);
            ModDataComponents.setBatteryReddMuffled(stack, te.muffled);
        }
        return stack;
    }

    @Override
    protected void visitCells(BlockPos core, Direction facing, BlockMultiblockCore.CellVisitor visitor) {
        super.visitCells(core, facing, visitor);
        // Offsets are taken along facing and its clockwise turn, so the six cells rotate with the
        // block; for facing north, rot is east, and the first cell lies two north and two east of
        // the core.
        Direction rot = facing.getClockWise();
        // These cells extend the shape from super, each with its own value for the visitor: the
        // two ahead share 8, the two behind share 4, and the two side cells take 16 and 32.
        visitor.cell(core.relative(facing, 2).relative(rot, 2), 8);
        visitor.cell(core.relative(facing, 2).relative(rot, -2), 8);
        visitor.cell(core.relative(facing, -2).relative(rot, 2), 4);
        visitor.cell(core.relative(facing, -2).relative(rot, -2), 4);
        visitor.cell(core.relative(rot, 4), 16);
        visitor.cell(core.relative(rot, -4), 32);
    }

    @Override
    protected void visitPassiveCells(BlockPos core, Direction facing, BlockMultiblockCore.PassiveCellVisitor visitor) {
        Direction rot = facing.getClockWise();
        // The same six positions as in visitCells are passed as passive cells, each with 63 and
        // the shared domains count.
        int domains = 5;
        visitor.passiveCell(core.relative(facing, 2).relative(rot, 2), 63, domains);
        visitor.passiveCell(core.relative(facing, 2).relative(rot, -2), 63, domains);
        visitor.passiveCell(core.relative(facing, -2).relative(rot, 2), 63, domains);
        visitor.passiveCell(core.relative(facing, -2).relative(rot, -2), 63, domains);
        visitor.passiveCell(core.relative(rot, 4), 63, domains);
        visitor.passiveCell(core.relative(rot, -4), 63, domains);
    }

    @Override
    public int[][] getAllPorts(ForgeDirection dir) {
        // Port offsets follow the six cells' unrotated layout, x ±2 at z ±2 and x ±4 at z 0, and
        // each port faces away from the core along z or x; rotatePorts then turns them for dir.
        return rotatePorts(new int[][] {
                {2, 0, 2, ForgeDirection.SOUTH.ordinal()}, {-2, 0, 2, ForgeDirection.SOUTH.ordinal()},
                {2, 0, -2, ForgeDirection.NORTH.ordinal()}, {-2, 0, -2, ForgeDirection.NORTH.ordinal()},
                {4, 0, 0, ForgeDirection.EAST.ordinal()}, {-4, 0, 0, ForgeDirection.WEST.ordinal()}
        }, dir);
    }
}
