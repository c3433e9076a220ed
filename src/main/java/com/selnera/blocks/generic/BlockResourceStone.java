package com.selnera.blocks.generic;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/** Stone rich in one resource (sulfur, asbestos, hematite, ...); it is mined whole and processed as it is. */
public class BlockResourceStone extends Block {

    /** The resource the stone holds, as in its id: stone_resource_sulfur holds "sulfur". */
    public final String resource;

    public BlockResourceStone(BlockBehaviour.Properties properties, String resource) {
        super(properties);
        this.resource = resource;
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return List.of(new ItemStack(this));
    }
}
