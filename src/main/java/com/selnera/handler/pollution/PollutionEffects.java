/*
 * Applies the effects of pollution to mobs and players. strengthenSpawn buffs hostile non-glyphid
 * mobs that stand in a region whose soot exceeds the configured threshold, then heals them to
 * their new maximum. onBlockBroken gives a player without fine-particle head protection lead
 * poisoning, scaled by the heavy-metal pollution at the broken block.
 */
package com.selnera.handler.pollution;

import com.selnera.data.RadiationData;
import com.selnera.entity.mob.glyphid.GlyphidEntity;
import com.selnera.hazard.Exposure;
import com.selnera.potion.HbmPotion;
import com.selnera.util.ArmorRegistry;
import com.selnera.util.RegistryUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public final class PollutionEffects {

    /**
     * ADD_MULTIPLIED_BASE with 1.0 adds the base value once more, so a base of 20 health gains 20;
     * the damage modifier adds 150% of base.
     */
    private static final AttributeModifier SOOT_HEALTH = new AttributeModifier(
            RegistryUtil.id("soot_anger_health"), 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

    private static final AttributeModifier SOOT_DAMAGE = new AttributeModifier(
            RegistryUtil.id("soot_anger_damage"), 1.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

    /** Duration of the lead poisoning effect from breaking polluted blocks. */
    private static final int LEAD_TICKS = 100;

    private PollutionEffects() {}

    public static void strengthenSpawn(Mob mob) {
        if (!(mob instanceof Enemy) || mob instanceof GlyphidEntity || !RadiationData.ENABLE_POLLUTION.get()
                || !(mob.level() instanceof ServerLevel level)) {
            return;
        }
        // Only reads pollution data that already exists; never creates it.
        PollutionSavedData field = PollutionHandler.existing(level);
        if (field == null) {
            return;
        }
        // A negative slot means the field holds no entry for the mob's region, and that region is
        // treated as unpolluted.
        int slot = field.slot(PollutionSavedData.region(mob.getBlockX(), mob.getBlockZ()));
        if (slot < 0
                || field.value(slot, PollutionType.SOOT.ordinal()) <= RadiationData.BUFF_MOB_THRESHOLD.get()) {
            return;
        }
        addOnce(mob.getAttribute(Attributes.MAX_HEALTH), SOOT_HEALTH);
        addOnce(mob.getAttribute(Attributes.ATTACK_DAMAGE), SOOT_DAMAGE);
        // Healing after the modifiers lets the mob start at its raised maximum instead of keeping
        // its old health.
        mob.heal(mob.getMaxHealth());
    }

    public static void onBlockBroken(Player player, BlockPos pos) {
        if (!RadiationData.ENABLE_LEAD_FROM_BLOCKS.get() || ArmorRegistry.hasProtection(player, EquipmentSlot.HEAD,
                Exposure.PARTICLE_FINE)) {
            return;
        }
        float metal = PollutionHandler.read(player.level(), pos, PollutionType.HEAVYMETAL);
        if (metal < 5.0F) {
            return;
        }
        // Heavy metal from 5 up to but not including 10 gives amplifier 0, from 10 up to but not
        // including 25 gives 1, and 25 or more gives 2; for example, 12.0 yields level II.
        int amplifier = metal < 10.0F ? 0 : metal < 25.0F ? 1 : 2;
        player.addEffect(new MobEffectInstance(HbmPotion.lead(), LEAD_TICKS, amplifier));
    }

    /**
     * Checks by modifier id, so repeated calls on the same mob never stack the bonus; a mob that
     * lacks the attribute is skipped.
     */
    private static void addOnce(@Nullable AttributeInstance attribute, AttributeModifier modifier) {
        if (attribute != null && !attribute.hasModifier(modifier.id())) {
            attribute.addPermanentModifier(modifier);
        }
    }
}
