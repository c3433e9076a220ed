/*
 * Horizontal-facing storage block that keeps a storage type plus block entity and menu type
 * suppliers, and hands them unchanged to each TileEntityMassStorage it creates. Right-clicking
 * without an item opens the block entity's menu on the server if the player may access it. The
 * comparator signal and the look overlay both read the stockpile, capacity and filter item from
 * that block entity.
 */
package com.selnera.blocks.machine.storage;

import com.selnera.interfaces.ILookOverlay;
import com.selnera.inventory.container.ContainerMassStorage;
import com.selnera.tileentity.machine.TileEntityLockableBase;
import com.selnera.tileentity.machine.storage.MassStorageType;
import com.selnera.tileentity.machine.storage.TileEntityMassStorage;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CarriedBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Mass storage block. Faces the placer; right-click opens its menu when the
 * player may access it (shift passes through); the comparator output and the
 * {@link ILookOverlay} lines come from {@link TileEntityMassStorage}.
 */
public class BlockMassStorage extends CarriedBlock implements TickingBlock, ILookOverlay {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Not used by the block itself; only passed on to new block entities.
     */
    private final MassStorageType storageType;
    /**
     * Kept as a supplier and handed to each block entity unresolved, so the type is not looked up
     * when the block is constructed.
     */
    private final Supplier<? extends BlockEntityType<TileEntityMassStorage>> blockEntityType;
    private final Supplier<MenuType<ContainerMassStorage>> menuType;

    /** Uses the block entity and menu types of the given storage type. */
    public BlockMassStorage(final BlockBehaviour.Properties properties, final MassStorageType storageType) {
        // Takes both suppliers from method references on the storage type.
        this(properties, storageType, storageType::blockEntityType, storageType::menuType);
    }

    /** Takes explicit block entity and menu types. */
    public BlockMassStorage(final BlockBehaviour.Properties properties, final MassStorageType storageType,
                            final Supplier<? extends BlockEntityType<TileEntityMassStorage>> blockEntityType,
                            final Supplier<MenuType<ContainerMassStorage>> menuType) {
        super(properties);
        this.storageType = storageType;
        this.blockEntityType = blockEntityType;
        this.menuType = menuType;
        // Every state starts facing north until placement sets FACING.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Uses the opposite of the placer's look direction so the front faces the player: looking
        // east places it facing west.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(final BlockState state, final Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(final BlockState state, final Mirror mirror) {
        // Mirroring is turned into the equivalent rotation of the current facing, then handled by
        // rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new TileEntityMassStorage(storageType, blockEntityType, menuType, pos, state);
    }

    @Override
    public boolean hasAnalogOutputSignal(final BlockState state) {
        // Always reports a signal; the strength comes from the method below.
        return true;
    }

    @Override
    protected int onAnalogOutputSignal(final BlockState state, final Level level, final BlockPos pos) {
        // Gives 0 if the position holds no mass storage block entity.
        return level.getBlockEntity(pos) instanceof TileEntityMassStorage storage
                ? storage.getComparatorPower() : 0;
    }

    @Override
    protected InteractionResult onUseWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                                 final Player player, final BlockHitResult hit) {
        // The check reads the main-hand item on both sides and runs before any menu logic, so
        // holding a lock tool never opens the menu.
        if (TileEntityLockableBase.LOCK_TOOLS.test(player.getMainHandItem())) {
            return InteractionResult.TRY_WITH_EMPTY_HAND; // lock tools take precedence
        }
        // The menu opens only on the server, for a player who is not sneaking and passes
        // canAccess; a denied player still gets SUCCESS below.
        if (!level.isClientSide() && !player.isShiftKeyDown() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof TileEntityMassStorage storage
                && storage.canAccess(player)) {
            Menus.openWithPos(serverPlayer, storage, pos);
        }
        // Only a sneaking player on the server gets TRY_WITH_EMPTY_HAND; the client always returns
        // SUCCESS.
        return !level.isClientSide() && player.isShiftKeyDown()
                ? InteractionResult.TRY_WITH_EMPTY_HAND
                : InteractionResult.SUCCESS;
    }

    @Override
    public Data getLookOverlay(final Level level, final BlockPos pos, final Player player) {
        if (level.getBlockEntity(pos) instanceof TileEntityMassStorage storage) {
            ItemStack type = storage.getFilterType();
            // An empty filter item means the storage has no type yet; the overlay then shows
            // "Empty" and no lines.
            boolean full = !type.isEmpty();
            List<String> lines = new ArrayList<>();
            if (full) {
                // Locale.US fixes comma grouping, e.g. "1,500 / 10,000".
                lines.add(String.format(Locale.US, "%,d / %,d",
                        storage.getStockpile(), storage.getCapacity()));
                double fraction = (double) storage.getStockpile() / storage.getCapacity();
                // Fill level in hundredths of a percent: 1500 / 10000 gives fraction 0.15, charge
                // 1500, and the line shows 15.0%.
                int charge = (int) Math.floor(fraction * 10000.0);
                // Red fades to green as the storage fills: at 0.15, red is (int) 216.75 = 216 and
                // green is (int) 38.25 = 38, giving 0xD82600.
                int color = (int) (255 - 255 * fraction) << 16 | (int) (255 * fraction) << 8;
                // The color is written as a decimal int between the &[ and &] markers, ahead of
                // the percentage.
                lines.add("&[" + color + "&]" + charge / 100.0 + "%");
            }
            // The title is the filter item's name on yellow colors, or "Empty" on cyan colors.
            return new Data(full ? type.getHoverName().getString() : "Empty",
                    full ? 0xFFFF00 : 0x00FFFF,
                    full ? 0x404000 : 0x004040,
                    lines);
        }
        // Returned when the position holds no mass storage block entity.
        return null;
    }
}
