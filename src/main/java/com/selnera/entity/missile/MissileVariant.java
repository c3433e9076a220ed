package com.selnera.entity.missile;

import com.selnera.api.entity.RadarTargetType;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A TYPE of missile, as data rather than as a class: an entity, an item, a blast pattern,
 * and the bill of materials it leaves behind.
 */
public record MissileVariant(
        Supplier<? extends EntityType<? extends StandardMissile>> type,
        String sourceName,
        Supplier<? extends Item> item,
        Airframe frame,
        Supplier<ItemStack> rareDebris,
        MissilePayload payload,
        @Nullable String getRadarName,
        @Nullable RadarTargetType blip,
        boolean stealth,
        boolean burstsInAir
) {
    /** Without a radar entry, not stealthy, and bursting on impact. */
    public MissileVariant(
            Supplier<? extends EntityType<? extends StandardMissile>> type,
            String sourceName,
            Supplier<? extends Item> item,
            Airframe frame,
            Supplier<ItemStack> rareDebris,
            MissilePayload payload
    ) {
        // Radar name and blip are null, and stealth and airburst are false.
        this(type, sourceName, item, frame, rareDebris, payload, null, null, false, false);
    }

    /**
     * Each call builds a new entity and resolves the entity type supplier at that moment.
     */
    public StandardMissile create(Level level) {
        return new StandardMissile(type.get(), level, this);
    }

    /**
     * This returns a copy, because records are immutable. The other fields are kept, so it chains
     * with stealthy and airburst in any order.
     */
    public MissileVariant radar(String name, @Nullable RadarTargetType blip) {
        return new MissileVariant(type, sourceName, item, frame, rareDebris, payload, name, blip, stealth, burstsInAir);
    }

    public MissileVariant stealthy() {
        return new MissileVariant(type, sourceName, item, frame, rareDebris, payload, getRadarName, blip, true, burstsInAir);
    }

    public MissileVariant airburst() {
        return new MissileVariant(type, sourceName, item, frame, rareDebris, payload, getRadarName, blip, stealth, true);
    }

    /**
     * The hull: contrail size, plume layout and the debris it leaves behind.
     */
    public record Airframe(float contrailScale, PlumeLayout plumes, Supplier<List<ItemStack>> debris) {}
}
