package com.selnera.handler;

import com.selnera.items.armor.ArmorHat;
import com.selnera.items.armor.ItemModDefuser;
import com.selnera.items.armor.ItemModObsidian;
import com.selnera.items.special.ItemDigamma;
import com.selnera.items.special.ItemDrop;
import com.selnera.items.special.ItemRag;
import com.selnera.items.tool.ItemDropDetonator;
import com.selnera.items.weapon.WeaponizedCell;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;

/**
 * Per-entity tick access.
 *
 * <p>This class is the central fanout for the entity tick hook: dropped items and creepers are handed
 * to the items that react to them.
 */
public final class ExplosivesEntityHooks {

    private ExplosivesEntityHooks() {}

    /** Called per entity tick. Does nothing on the client. */
    public static void tick(Entity entity) {
        // Every hook below runs on the server only.
        if (entity.level().isClientSide()) return;

        if (entity instanceof ItemEntity ie) {
            // Each dropped item entity goes through every drop handler, in this order, on every
            // tick.
            ItemDropDetonator.tickDropped(ie);
            WeaponizedCell.tickDropped(ie);
            ItemModObsidian.protectDropped(ie);
            ArmorHat.tickDropped(ie);
            ItemDrop.tickDropped(ie);
            ItemDigamma.tickDropped(ie);
            ItemRag.tickDropped(ie);
            return;
        }

        if (entity instanceof Creeper creeper) {
            ItemModDefuser.tickDefused(creeper);
            return;
        }
    }
}
