// Stand-in for Effortless Building: nl.requios.effortlessbuilding.utilities.BlockEntry, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.utilities;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

/** One block of a build: the state to place and the item it costs. */
public final class BlockEntry {
    public final BlockState newBlockState;
    public final Item item;

    public BlockEntry(BlockState newBlockState, Item item) {
        this.newBlockState = newBlockState;
        this.item = item;
    }
}
