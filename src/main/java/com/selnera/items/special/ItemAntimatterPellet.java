package com.selnera.items.special;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/** An antimatter pellet: a dropped one goes off as it lands. */
public class ItemAntimatterPellet extends ItemCustomLore {

    public ItemAntimatterPellet(Properties properties) {
        super(properties);
    }

    /** The pellet's properties: one to a stack, and rare. */
    public static Item.Properties properties(Item.Properties properties) {
        return properties.stacksTo(1).rarity(Rarity.EPIC);
    }

    public static void tickDropped(ItemEntity entity) {
        if (!(entity.getItem().getItem() instanceof ItemAntimatterPellet) || !entity.onGround() || entity.level().isClientSide()) return;
        entity.discard();
        entity.level().explode(entity, entity.getX(), entity.getY(), entity.getZ(), 10F * entity.getItem().getCount(), Level.ExplosionInteraction.TNT);
    }
}
