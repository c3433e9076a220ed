// Stand-in for Create: com.zurrtum.create.AllItems, which no registry serves. Only what the mod calls.
package com.zurrtum.create;

import com.zurrtum.create.content.equipment.goggles.GogglesItem;

import net.minecraft.world.item.Item;

public final class AllItems {
    public static final Item GOGGLES = new GogglesItem(new Item.Properties());

    private AllItems() {
    }
}
