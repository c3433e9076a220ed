/*
 * Defines a multiblock cell block whose PORT state picks between a plain cell and a port cell, and
 * gives every cell the same TileEntityBlockPWR block entity. When item transfer asks the block for
 * a container, a port cell looks up its block entity, follows getCore() to the controller and
 * returns a PortContainer that passes each inventory call to that controller. Plain cells, and
 * cells whose block entity has no block or no core, return no container. On removal in a server
 * level, network endpoints around the position are invalidated through LevelNodeGraph.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityBlockPWR;
import com.selnera.tileentity.machine.TileEntityPWRController;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jspecify.annotations.Nullable;

/**
 * Implements WorldlyContainerHolder so vanilla item transfer asks the block itself, through
 * getContainer, for an inventory.
 */
public class BlockPWR extends CompatBlock implements TickingBlock, WorldlyContainerHolder {

    /**
     * "port" selects the part variant: false = plain casing cell, true = port cell that forwards
     * the controller's containers.
     */
    public static final BooleanProperty PORT = BooleanProperty.create("port");

    public BlockPWR(BlockBehaviour.Properties properties) {
        super(properties);
        // New cells start as plain cells, so a port only exists once some other code sets PORT to
        // true.
        registerDefaultState(stateDefinition.any().setValue(PORT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // PORT must be registered here, or the setValue call in the constructor would throw
        // because the state definition would not know the property.
        builder.add(PORT);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Port and plain cells get the same block entity type, so the link to a controller is
        // stored the same way for both.
        return new TileEntityBlockPWR(pos, state);
    }

    public static void revert(Level level, BlockPos pos) {
        // The false flag marks the removal as not moving, and the cell is replaced with air or its
        // fluid without going through loot drops.
        level.removeBlock(pos, false);
    }

    @Override
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {
        // Invalidate neighbouring network endpoints; no super call.
        if (level instanceof ServerLevel server) {
            // Only a ServerLevel is passed to the graph, so removals on the client side change
            // nothing.
            LevelNodeGraph.invalidateEndpointsAround(server, pos);
        }
    }

    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        //  - a non-port cell (property false) exposes no container.
        if (!state.getValue(PORT)) return null;
        //  - cell not linked to a controller -> null
        //  - otherwise PortContainer wraps the controller; its getSlotsForFace/canPlace/take all
        //    delegate to the controller.
        if (!(level.getBlockEntity(pos) instanceof TileEntityBlockPWR cell)) return null;
        if (cell.block == null) return null;
        // Even with the block field set, getCore can still return null, and that also leads to no
        // container.
        TileEntityPWRController ctrl = cell.getCore();
        if (ctrl == null) return null;
        // A new wrapper is built on every query, so it always points at the controller the cell
        // reports at that moment.
        return new PortContainer(ctrl);
    }

    /** Forwards everything to the PWR controller BlockEntity. */
    private static final class PortContainer implements WorldlyContainer {
        private final TileEntityPWRController ctrl;

        private PortContainer(TileEntityPWRController ctrl) {
            this.ctrl = ctrl;
        }

        /**
         * The controller takes the side as an int, which is the Direction ordinal, so DOWN gives
         * 0, UP gives 1 and NORTH gives 2.
         */
        @Override public int[] getSlotsForFace(Direction side) { return ctrl.getAccessibleSlotsFromSide(side.ordinal()); }
        @Override public int getContainerSize() { return ctrl.getContainerSize(); }
        @Override public boolean isEmpty() { return ctrl.isEmpty(); }
        @Override public ItemStack getItem(int slot) { return ctrl.getItem(slot); }
        @Override public ItemStack removeItem(int slot, int amount) { return ctrl.removeItem(slot, amount); }
        @Override public ItemStack removeItemNoUpdate(int slot) { return ctrl.removeItemNoUpdate(slot); }
        @Override public void setItem(int slot, ItemStack stack) { ctrl.setItem(slot, stack); }
        @Override public void setChanged() { ctrl.setChanged(); }
        /**
         * Returns false for every player, whatever their distance or the controller's own state.
         */
        @Override public boolean stillValid(Player player) { return false; }
        @Override public void clearContent() { ctrl.clearContent(); }
        @Override public boolean canPlaceItem(int slot, ItemStack stack) { return ctrl.canPlaceItem(slot, stack); }
        /**
         * The face is ignored here, and only the controller's isItemValidForSlot decides, not its
         * canPlaceItem.
         */
        @Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) { return ctrl.isItemValidForSlot(slot, stack); }
        /**
         * Extraction passes the face to the controller as its ordinal, in the same way
         * getSlotsForFace does.
         */
        @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return ctrl.canExtractItem(slot, stack, side.ordinal()); }
    }
}
