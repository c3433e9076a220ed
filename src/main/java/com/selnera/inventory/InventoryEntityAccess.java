/*
 * Classifies an entity class into one access pattern, computed once per class through a ClassValue
 * and reused for every entity of that class. Checks run in a fixed order: server players, then
 * StoredItems implementers, then living entities, then single-item holders, then other containers.
 * A class declares cargo only if its name starts with one of the two listed package prefixes, so
 * containers and carriers outside them fall back to EQUIPMENT or NONE.
 */
package com.selnera.inventory;

import com.selnera.interfaces.StoredItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.InventoryCarrier;

/** Access pattern declared by an entity class, inferred once and cached. */
public enum InventoryEntityAccess {
    NONE(false, false),
    EQUIPMENT(true, false),
    CARRIER(true, true),
    LEGACY(false, true),
    PLAYER(true, true),
    SINGLE(true, false);

    /**
     * Per constant: CARRIER and PLAYER set both flags, LEGACY only cargo, EQUIPMENT and SINGLE
     * only indexed, NONE neither.
     */
    public final boolean indexed;
    public final boolean cargo;

    InventoryEntityAccess(boolean indexed, boolean cargo) {
        this.indexed = indexed;
        this.cargo = cargo;
    }

    public static InventoryEntityAccess of(Entity entity) {
        return ACCESS.get(entity.getClass());
    }

    private static final ClassValue<InventoryEntityAccess> ACCESS = new ClassValue<>() {
        @Override
        protected InventoryEntityAccess computeValue(Class<?> type) {
            // Checked before the LivingEntity branch, which would otherwise classify players as
            // EQUIPMENT.
            if (ServerPlayer.class.isAssignableFrom(type)) return PLAYER;
            if (StoredItems.class.isAssignableFrom(type)) return LEGACY;

            String name = type.getName();
            boolean declaredCargo = name.startsWith("net.minecraft.") || name.startsWith("com.selnera.");
            if (LivingEntity.class.isAssignableFrom(type)) {
                // Mobs are inferred as equipment-only; only declared cargo grants a second role.
                if (declaredCargo && Container.class.isAssignableFrom(type)) return LEGACY;
                if (declaredCargo && (InventoryCarrier.class.isAssignableFrom(type)
                        || AbstractHorse.class.isAssignableFrom(type))) {
                    return CARRIER;
                }
                return EQUIPMENT;
            }
            if (ItemEntity.class.isAssignableFrom(type)
                    || ItemFrame.class.isAssignableFrom(type)
                    || Display.ItemDisplay.class.isAssignableFrom(type)) {
                return SINGLE;
            }
            // Non-living containers get the cargo-only LEGACY pattern under the same prefix rule,
            // so a container entity class from any other package gets NONE.
            if (declaredCargo && Container.class.isAssignableFrom(type)) return LEGACY;
            return NONE;
        }
    };
}
