package com.selnera.blockentity.door;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Block entity at the core of a door. A door in redstone-only mode ignores hands and opens only on
 * a signal; a screwdriver toggles the mode on doors the config lists as toolable.
 */
public abstract class DoorBaseBlockEntity extends BlockEntity {

    protected boolean redstoneOnly;

    protected DoorBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public boolean isRedstoneOnly() {
        return redstoneOnly;
    }

    /** Flips redstone-only mode and tells the player the new mode; true once toggled. */
    public boolean toggleRedstoneOnly(Player player) {
        redstoneOnly = !redstoneOnly;
        player.displayClientMessage(Component.translatable(redstoneOnly ? "door.redstoneOnly.on" : "door.redstoneOnly.off"), true);
        setChanged();
        return true;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        redstoneOnly = input.getBooleanOr("redstoneOnly", false);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("redstoneOnly", redstoneOnly);
    }
}
