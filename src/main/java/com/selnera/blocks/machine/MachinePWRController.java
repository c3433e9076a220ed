/*
 * Runs a reactor multiblock built around this horizontally facing controller block. On the server,
 * a right-click assembles the structure if it is unformed, or opens the controller's menu once it
 * is formed. Assembly runs a recursive flood fill from the block behind the controller: core
 * blocks spread the fill, casing blocks bound it, and fuel rods and neutron sources are also
 * recorded. If nothing failed, each collected block except the controller becomes a shell block
 * pointing back at the controller, and the controller's block entity receives the assembly and
 * fuel rods. The maps and error flag are scratch state for one assemble call and are cleared
 * before and after it.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.ModPwrBlocks;
import com.selnera.items.machine.ItemPWRPrinter;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.machine.TileEntityBlockPWR;
import com.selnera.tileentity.machine.TileEntityPWRController;
import com.selnera.util.OverheadMarkers;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class MachinePWRController extends CompatBlock implements TickingBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Upper bound on collected positions, counting the controller itself; once this many are held,
     * every further unvisited position the fill reaches is flagged as an error.
     */
    private static final int MAX_SIZE = 4096;

    public MachinePWRController(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPWRController(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Faces the placing player: a player looking north places a controller whose FACING is
        // SOUTH.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is turned into the rotation that Mirror derives for the current facing, so
        // only FACING changes.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    // Both the with/without-item hooks route through the same activation logic.

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        return activate(state, level, pos, player);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return activate(state, level, pos, player);
    }

    /**
     * The client reports success at once without touching the block entity. Sneaking, a missing
     * controller block entity, or holding an ItemPWRPrinter at a formed structure all return
     * TRY_WITH_EMPTY_HAND. Otherwise an unformed structure is assembled and a formed one opens its
     * menu, and both consume the click.
     */
    private InteractionResult activate(BlockState state, Level level, BlockPos pos, Player player) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (level.getBlockEntity(pos) instanceof TileEntityPWRController controller) {
            if (!controller.assembled) {
                assemble(level, pos, state, player);
            } else {
                if (player.getMainHandItem().getItem() instanceof ItemPWRPrinter) return InteractionResult.TRY_WITH_EMPTY_HAND;
                if (player instanceof ServerPlayer sp) {
                    Menus.openWithPos(sp, controller, pos);
                }
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    // On assembly every chamber block except the controller is replaced by the PWR shell block,
    // whose block entity keeps the original block and the controller position. The controller
    // is set up with the whole assembly and the fuel rod positions.

    private final Map<BlockPos, Block> assembly = new HashMap<>();
    /**
     * Subsets of assembly holding the fuel rod and neutron source positions found by the fill;
     * each must be non-empty for assembly to succeed.
     */
    private final Map<BlockPos, Block> fuelRods = new HashMap<>();
    private final Map<BlockPos, Block> sources = new HashMap<>();
    /**
     * Set by the fill or the final checks; once true, no block is replaced and the controller is
     * left unassembled.
     */
    private boolean errored;

    /**
     * The player may be null, in which case errors are still recorded but no markers are shown.
     */
    public void assemble(Level level, BlockPos pos, BlockState state, @Nullable Player player) {
        assembly.clear();
        fuelRods.clear();
        sources.clear();
        // The controller is entered first so the fill never revisits it; it is neither casing nor
        // core, so reaching it would otherwise raise a Non-reactor error.
        assembly.put(pos, this);
        ForgeDirection fd = ForgeDirection.getOrientation(state.getValue(FACING)).getOpposite();
        errored = false;
        // The fill starts one step from the controller on the same Y level, along the direction
        // opposite to FACING.
        floodFill(level, pos.offset(fd.offsetX, 0, fd.offsetZ), player);
        // Both checks run even after a fill error, so several markers can appear from one attempt.
        if (fuelRods.isEmpty()) { sendError(pos, "Fuel rods required", player); errored = true; }
        if (sources.isEmpty()) { sendError(pos, "Neutron sources required", player); errored = true; }
        TileEntityPWRController controller = (TileEntityPWRController) level.getBlockEntity(pos);
        if (!errored) {
            Block fr = ModPwrBlocks.PWR_BLOCK.get();
            for (Map.Entry<BlockPos, Block> entry : assembly.entrySet()) {
                BlockPos e = entry.getKey();
                Block b = entry.getValue();
                // The controller keeps its own block and is not turned into a shell.
                if (b == this) continue;
                // The shell's PORT property preserves which positions were PWR ports before the
                // swap.
                boolean port = b == ModPwrBlocks.PWR_PORT.get();
                // Flag 3 notifies neighbours and sends the change to clients; the shell's block
                // entity is then filled with the replaced block and the controller's coordinates.
                level.setBlock(e, fr.defaultBlockState().setValue(BlockPWR.PORT, port), 3);
                if (level.getBlockEntity(e) instanceof TileEntityBlockPWR bpwr) {
                    bpwr.block = b;
                    bpwr.coreX = pos.getX(); bpwr.coreY = pos.getY(); bpwr.coreZ = pos.getZ();
                    bpwr.setChanged();
                }
            }
            // assembly still contains the controller's own entry alongside the replaced blocks.
            controller.setup(assembly, fuelRods);
        }
        // Written even on failure, so a failed attempt leaves the controller unassembled and the
        // next click tries again.
        controller.assembled = !errored;
        controller.setChanged();
        assembly.clear();
        fuelRods.clear();
        sources.clear();
    }

    /**
     * Depth-first fill over the six face neighbours. Visited positions return at once. A casing
     * block is recorded but does not spread, so casing must enclose the core. A core block is
     * recorded and spreads. Anything else, air included, ends that branch with an error. Other
     * branches keep running after an error, so several bad positions can be marked in one attempt.
     */
    private void floodFill(Level level, BlockPos pos, @Nullable Player player) {
        if (assembly.containsKey(pos)) return;
        // Example: with the controller plus 4095 blocks collected, size is 4096, so the next
        // unvisited position is flagged without being read.
        if (assembly.size() >= MAX_SIZE) { errored = true; sendError(pos, "Max size exceeded", player); return; }
        Block block = level.getBlockState(pos).getBlock();
        if (isValidCasing(block)) {
            assembly.put(pos, block);
            return;
        }
        if (isValidCore(block)) {
            assembly.put(pos, block);
            if (block == ModPwrBlocks.PWR_FUEL.get()) fuelRods.put(pos, block);
            if (block == ModPwrBlocks.PWR_NEUTRON_SOURCE.get()) sources.put(pos, block);
        } else {
            sendError(pos, "Non-reactor block", player);
            errored = true;
            return;
        }
        floodFill(level, pos.offset(1, 0, 0), player);
        floodFill(level, pos.offset(-1, 0, 0), player);
        floodFill(level, pos.offset(0, 1, 0), player);
        floodFill(level, pos.offset(0, -1, 0), player);
        floodFill(level, pos.offset(0, 0, 1), player);
        floodFill(level, pos.offset(0, 0, -1), player);
    }

    /**
     * Shows nothing unless the player is a ServerPlayer, which also covers a null player.
     */
    public static void sendError(BlockPos pos, String message, @Nullable Player player) {
        // Marks the offending block with red overhead text for the assembling player.
        if (player instanceof ServerPlayer sp) {
            OverheadMarkers.send(sp, pos, 0xFF0000, message, 5000, 128);
        }
    }

    /**
     * Core blocks let the flood fill spread; fuel rods and neutron sources among them are also
     * tracked separately.
     */
    public static boolean isValidCore(Block b) {
        return b == ModPwrBlocks.PWR_FUEL.get()
                || b == ModPwrBlocks.PWR_CONTROL.get()
                || b == ModPwrBlocks.PWR_CHANNEL.get()
                || b == ModPwrBlocks.PWR_HEATEX.get()
                || b == ModPwrBlocks.PWR_HEATSINK.get()
                || b == ModPwrBlocks.PWR_NEUTRON_SOURCE.get();
    }

    /**
     * Casing blocks are collected but stop the fill, forming the outer shell.
     */
    public static boolean isValidCasing(Block b) {
        return b == ModPwrBlocks.PWR_CASING.get()
                || b == ModPwrBlocks.PWR_REFLECTOR.get()
                || b == ModPwrBlocks.PWR_PORT.get();
    }
}
