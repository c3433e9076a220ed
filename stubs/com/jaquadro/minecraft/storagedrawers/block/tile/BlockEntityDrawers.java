// Stand-in for Storage Drawers: com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers, which no registry serves. Only what the mod calls.
package com.jaquadro.minecraft.storagedrawers.block.tile;

import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerGroup;
import com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.UpgradeData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A drawer block's entity: its drawers and its upgrades. */
public abstract class BlockEntityDrawers extends BlockEntity {
    private final UpgradeData upgrades = new UpgradeData(7);

    protected BlockEntityDrawers(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract IDrawerGroup getGroup();

    public UpgradeData upgrades() {
        return upgrades;
    }
}
