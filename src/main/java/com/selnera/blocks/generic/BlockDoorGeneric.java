package com.selnera.blocks.generic;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.interfaces.IRadResistantBlock;
import com.selnera.tileentity.DoorDecl;
import com.selnera.tileentity.TileEntityDoorGeneric;
import com.selnera.tileentity.machine.TileEntityLockableBase;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A modular door: a multiblock laid out by its {@link DoorDecl}, animated by the
 * {@link TileEntityDoorGeneric} at its core. Using any part toggles it, a redstone signal at any
 * part reaches the core. While {@link #OPEN} its parts can be walked through; a door that
 * {@link #sealsRadiation() seals radiation} stops it only while closed.
 */
public class BlockDoorGeneric extends BlockMultiblockMachine implements IRadResistantBlock {

    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    public final DoorDecl type;
    private boolean sealsRadiation;

    public BlockDoorGeneric(BlockBehaviour.Properties properties, DoorDecl type) {
        super(properties);
        this.type = type;
        registerDefaultState(defaultBlockState().setValue(OPEN, false));
    }

    /** Makes the closed door shield radiation. */
    public BlockDoorGeneric sealsRadiation() {
        sealsRadiation = true;
        return this;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(OPEN);
    }

    @Override
    public int[] getDimensions() {
        return type.getDimensions();
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDoorGeneric(pos, state);
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        // A lock tool in the main hand leaves the door shut so the tool's own use can run.
        if (TileEntityLockableBase.LOCK_TOOLS.test(player.getMainHandItem())) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(core) instanceof TileEntityDoorGeneric door)) return InteractionResult.PASS;
        return door.tryToggle(player) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override
    public boolean wantsNeighborUpdates() {
        return true;
    }

    @Override
    public void cellNeighborChanged(ServerLevel level, BlockPos core, BlockPos cell) {
        if (level.getBlockEntity(core) instanceof TileEntityDoorGeneric door) {
            door.updateRedstonePower(cell);
        }
    }

    /** Sets {@link #OPEN} on the core at {@code core} and all its parts; the door entity calls this as it opens and closes. */
    public void setOpen(Level level, BlockPos core, boolean open) {
        BlockState coreState = level.getBlockState(core);
        if (!coreState.is(this)) return;
        level.setBlock(core, coreState.setValue(OPEN, open), Block.UPDATE_CLIENTS);
        visitPlacedCells(level, core, coreState.getValue(FACING), (pos, mask) -> {
            BlockState cell = level.getBlockState(pos);
            if (cell.is(this)) level.setBlock(pos, cell.setValue(OPEN, open), Block.UPDATE_CLIENTS);
        });
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.getValue(OPEN) ? Shapes.empty() : super.getCollisionShape(state, level, pos, ctx);
    }

    @Override
    public boolean isRadResistant(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return sealsRadiation && state.is(this) && !state.getValue(OPEN);
    }

    @Override
    public boolean isRadShielding() {
        return sealsRadiation;
    }
}
