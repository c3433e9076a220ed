/*
 * Base for mini-panels whose settings are edited through a menu. A screwdriver use is claimed on
 * both sides, and on the server the menu supplied by the block entity at the used position is
 * opened; subclasses choose that block entity.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.TickingEntityBlock;
import com.selnera.interfaces.ToolInteractionHandler;
import com.selnera.interfaces.ToolType;
import com.selnera.inventory.BlockMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** RBMK mini-panel whose readout is configurable; a screwdriver opens the block entity's
 *  menu via {@link BlockMenus}. */
public abstract class ConfigurableMiniPanelBlock extends RBMKMiniPanelBlock
        implements TickingEntityBlock, ToolInteractionHandler {

    protected ConfigurableMiniPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean onToolUse(Level level, @Nullable Player player, BlockPos pos, @Nullable Direction face, Vec3 hit, ToolType tool) {
        // Any other tool, or a use with no player to show a menu to, is declined with false.
        if (tool != ToolType.SCREWDRIVER || player == null) return false;
        if (!level.isClientSide()) {
            // The block entity at this position must implement MenuProvider, or the cast throws.
            BlockMenus.open(player, (MenuProvider) level.getBlockEntity(pos));
        }
        return true;
    }
}
