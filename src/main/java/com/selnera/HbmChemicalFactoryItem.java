package com.selnera;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

// BlockItem for the large machine. Its item rendering comes from a custom
// client extension, since the placed block itself renders nothing.
public final class HbmChemicalFactoryItem extends HbmForwardPlacingBlockItem {
    public HbmChemicalFactoryItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The placed block renders invisibly, so the item's look comes entirely from this
        // extension.
        consumer.accept(HbmChemicalFactoryItemRenderer.EXTENSIONS);
    }

    @Override
    protected int placementDistance() {
        // The distance passed to the forward-placing base item, which matches the two-block reach
        // of the structure.
        return 2;
    }
}
