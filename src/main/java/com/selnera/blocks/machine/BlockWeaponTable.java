/*
 * A workbench block with no block entity. Empty-hand use opens a ContainerWeaponTable for the
 * player, built on demand and given the table's position.
 */
package com.selnera.blocks.machine;

import com.selnera.inventory.container.ContainerWeaponTable;

import dev.golem.core.gui.Menus;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Weapon modification table: fits attachments onto guns. It has no block entity; its menu works on the player's items. */
public class BlockWeaponTable extends CompatBlock {

    public BlockWeaponTable(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Sneaking players get no menu; TRY_WITH_EMPTY_HAND is returned instead of SUCCESS.
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Only the server side opens the menu; the client just reports success.
        if (player instanceof ServerPlayer serverPlayer) {
            // The provider builds a new container on each open, titled with the block's name, and
            // pos goes both to the container and to Menus.openWithPos.
            Menus.openWithPos(serverPlayer, new SimpleMenuProvider((id, inventory, p) -> new ContainerWeaponTable(id, inventory, pos), getName()), pos);
        }
        return InteractionResult.SUCCESS;
    }
}
