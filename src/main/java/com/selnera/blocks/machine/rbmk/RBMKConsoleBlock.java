/*
 * Operator console multiblock whose core holds a BlockEntityRBMKConsole. A server-side,
 * non-sneaking use at the core hands out an RBMK manual when the click hits a small pad on the top
 * face and the player has none; every other such use opens the console menu. The pad position
 * follows FACING through a fixed offset rotated per direction, and a screwdriver asks the core
 * entity to rotate.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKConsole;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.handler.BossSpawnHandler;
import com.selnera.interfaces.ToolInteractionHandler;
import com.selnera.interfaces.ToolType;
import com.selnera.items.ModItems;
import com.selnera.items.tool.ItemGuideBook;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Operator console. Right-click opens the console menu; clicking the guide-book pad on
 * top hands out the RBMK manual if the player lacks one. A screwdriver rotates it.
 */
public class RBMKConsoleBlock extends BlockMultiblockMachine implements TickingEntityBlock, ToolInteractionHandler {

    // Guide-book pad center relative to the core center, per facing.
    private static final double BOOK_HALF_WIDTH = 0.1875;
    /**
     * Offsets are computed once at class load; each is the east-facing offset (1.375, 0, 0.75)
     * turned about the vertical axis, so north uses 90 degrees and gives about (0.75, 0, -1.375).
     */
    private static final Vec3 BOOK_NORTH = bookOffset(90);
    private static final Vec3 BOOK_SOUTH = bookOffset(270);
    private static final Vec3 BOOK_WEST = bookOffset(180);
    private static final Vec3 BOOK_EAST = bookOffset(0);
    private static Vec3 bookOffset(int degrees) {
        return new Vec3(1.375, 0, 0.75).yRot((float) Math.toRadians(degrees));
    }
    private static Vec3 bookOffset(Direction facing) {
        return switch (facing) {
            case NORTH -> BOOK_NORTH;
            case SOUTH -> BOOK_SOUTH;
            case WEST -> BOOK_WEST;
            case EAST -> BOOK_EAST;
            // Only the four horizontal facings have a pad; any other direction throws.
            default -> throw new IllegalArgumentException();
        };
    }

    public RBMKConsoleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {3, 0, 0, 1, 2, 2};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKConsole(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit) {
        // Clients and sneaking players get SUCCESS with nothing done.
        if (level.isClientSide() || player.isShiftKeyDown()) return InteractionResult.SUCCESS;
        // Runs before the pad check, on every handled use.
        BossSpawnHandler.markFBI(player);
        if (hit.getDirection() == Direction.UP) {
            final var offset = bookOffset(state.getValue(FACING));
            final var location = hit.getLocation();
            final double bookX = core.getX() + 0.5 + offset.x;
            final double bookZ = core.getZ() + 0.5 + offset.z;
            // Worked example: facing east with the core at x=10, z=20, the pad centre is (11.875,
            // 21.25); a hit counts only if it lies strictly within 0.1875 of it on both axes, a
            // 0.375-wide square.
            boolean withinBook = Math.abs(location.x - bookX) < BOOK_HALF_WIDTH && Math.abs(location.z - bookZ) < BOOK_HALF_WIDTH;
            if (withinBook) {
                final var manual = ModItems.GUIDE_BOOK.get(ItemGuideBook.BookType.RBMK);
                final var inventory = player.getInventory();
                // A player already holding any RBMK manual falls through to the menu below instead
                // of getting another.
                if (!inventory.contains(s -> s.is(manual))) {
                    inventory.placeItemBackInInventory(new ItemStack(manual), Prediction.SERVER_ONLY);
                    // Pushes the changed inventory to the client, since the item was placed on the
                    // server only.
                    player.inventoryMenu.broadcastChanges();
                    return InteractionResult.SUCCESS;
                }
            }
        }
        openCoreMenu(player, core, (BlockEntityRBMKConsole) level.getBlockEntity(core));
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean onToolUse(Level level, @Nullable Player player, BlockPos pos, @Nullable Direction face, Vec3 hit, ToolType tool) {
        // Screwdriver use is claimed on both sides; only the server rotates, and no player is
        // needed, so a null one is accepted.
        if (tool != ToolType.SCREWDRIVER) return false;
        if (!level.isClientSide()) {
            ((BlockEntityRBMKConsole) level.getBlockEntity(pos)).rotate();
        }
        return true;
    }
}
