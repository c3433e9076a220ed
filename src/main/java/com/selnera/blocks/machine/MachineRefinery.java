/*
 * Defines the refinery multiblock around a TileEntityMachineRefinery core. Its explosion,
 * blowtorch and look-overlay behaviour all goes through MachineExplosionDamage. An explosion at
 * the core is first offered to MachineExplosionDamage.hit, and only a refused one reaches the
 * inherited removal. A blowtorch use asks the helper to repair, and the overlay comes from the
 * same helper with the block's name. Because carriesData returns true, a broken cell drops the
 * machine with the core's data.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.interfaces.ILookOverlay;
import com.selnera.items.tool.ItemBlowtorch;
import com.selnera.tileentity.machine.oil.TileEntityMachineRefinery;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Oil refinery: a 3x3 tower ten blocks tall. An explosion damages it instead of destroying it (a second one
 * removes it), and a blowtorch repairs it; see {@link MachineExplosionDamage}.
 */
public class MachineRefinery extends BlockMultiblockMachine implements ILookOverlay, IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public MachineRefinery(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineRefinery(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The 9 and four 1s correspond to the ten-block height and 3x3 footprint in the class
        // comment.
        return new int[] {9, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        // Equals the third and fourth entries of getDimensions, both 1.
        return 1;
    }

    /** Breaking any cell drops the machine with the core's data. */
    @Override
    protected boolean carriesData() {
        return true;
    }

    /**
     * Receives the core position, not the cell hit. The explosion's direct source entity, which
     * can be null for an explosion without one, is handed on to the helper.
     */
    @Override
    public void onExplosionHitAtCore(BlockState state, ServerLevel level, BlockPos core, Explosion explosion,
                                     BiConsumer<ItemStack, BlockPos> onHit) {
        // Only an explosion the damage handler does not take falls back to the normal removal.
        if (!MachineExplosionDamage.hit(level, core, explosion, explosion.getDirectSourceEntity())) {
            // The inherited removal gets the same onHit callback, so drops follow the base path
            // only in this fallback.
            super.onExplosionHitAtCore(state, level, core, explosion, onHit);
        }
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        // The && short-circuits, so repair is attempted only with a blowtorch. A failed repair
        // falls through to the normal item use instead of claiming the click.
        if (stack.getItem() instanceof ItemBlowtorch && MachineExplosionDamage.repair(level, pos, player)) {
            return InteractionResult.SUCCESS;
        }
        return super.onUseItem(state, level, pos, player, hand, stack, hit);
    }

    @Override
    public ILookOverlay.Data getLookOverlay(Level level, BlockPos pos, Player player) {
        // getName().getString() turns the block's translatable name into plain text for the
        // overlay heading.
        return MachineExplosionDamage.overlay(level, pos, player, getName().getString());
    }
}
