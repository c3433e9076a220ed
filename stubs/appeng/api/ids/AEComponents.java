// Stand-in for AE2: appeng.api.ids.AEComponents, which no registry serves. Only what the mod calls.
package appeng.api.ids;

import java.util.List;

import appeng.api.stacks.GenericStack;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.component.ItemContainerContents;

/** The item components AE2 declares. */
public final class AEComponents {
    private AEComponents() {}

    /** What a storage cell holds. */
    public static final DataComponentType<List<GenericStack>> STORAGE_CELL_INV = DataComponentType.<List<GenericStack>>builder().persistent(GenericStack.CODEC.listOf()).build();

    /** The upgrade cards in an item. */
    public static final DataComponentType<ItemContainerContents> UPGRADES = DataComponentType.<ItemContainerContents>builder().build();

    /** The crafting grid of a wireless crafting terminal. */
    public static final DataComponentType<ItemContainerContents> CRAFTING_INV = DataComponentType.<ItemContainerContents>builder().build();

    /** The energy a powered tool holds. */
    public static final DataComponentType<Double> STORED_ENERGY = DataComponentType.<Double>builder().persistent(Codec.DOUBLE).build();
}
