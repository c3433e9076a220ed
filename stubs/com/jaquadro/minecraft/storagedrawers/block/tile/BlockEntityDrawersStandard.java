// Stand-in for Storage Drawers: com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawersStandard, which no registry serves. Only what the mod calls.
package com.jaquadro.minecraft.storagedrawers.block.tile;

import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerAttributes;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerGroup;
import com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.StandardDrawerGroup;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A plain drawer block with 1, 2 or 4 drawers. */
public class BlockEntityDrawersStandard extends BlockEntityDrawers {
    private final StandardDrawerGroup group;

    public BlockEntityDrawersStandard(BlockEntityType<?> type, BlockPos pos, BlockState state, int drawerCount, IDrawerAttributes attributes) {
        super(type, pos, state);
        group = new StandardDrawerGroup(drawerCount, attributes);
    }

    @Override
    public IDrawerGroup getGroup() {
        return group;
    }
}
