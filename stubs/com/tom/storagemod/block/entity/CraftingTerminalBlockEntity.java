// Stand-in for Tom's Simple Storage: com.tom.storagemod.block.entity.CraftingTerminalBlockEntity, which no registry serves. Only what the mod calls.
package com.tom.storagemod.block.entity;

import com.tom.storagemod.util.CraftingMatrix;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A storage terminal with a 3x3 crafting grid. */
public class CraftingTerminalBlockEntity extends BlockEntity {
    private final CraftingMatrix craftingInv = new CraftingMatrix(3, 3);

    public CraftingTerminalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public CraftingContainer getCraftingInv() {
        return craftingInv;
    }
}
