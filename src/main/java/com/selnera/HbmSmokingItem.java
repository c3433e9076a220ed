/*
 * Finishes eating a smoking item and then applies its effect on the server only. A crack pipe
 * gives 200 ticks of nausea and heals 10 health; other smoking items add a radiation dose of 100,
 * but only to players, so other living consumers get nothing beyond the food use. Both kinds
 * release 30 smoke particles just below eye level.
 */
package com.selnera;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class HbmSmokingItem extends Item {
    private final boolean crackPipe;

    public HbmSmokingItem(Properties properties, boolean crackPipe) {
        super(properties);
        this.crackPipe = crackPipe;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity consumer) {
        // Called first so normal food consumption, including shrinking the stack, happens before
        // the extra effects; its result is returned unchanged.
        ItemStack result = super.finishUsingItem(stack, level, consumer);
        if (!level.isClientSide) {
            if (crackPipe) {
                consumer.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200));
                consumer.heal(10.0F);
            } else if (consumer instanceof Player player) {
                HbmRadiation.addDose(player, 100.0F);
            }
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(
                        ParticleTypes.SMOKE,
                        consumer.getX(),
                        consumer.getEyeY() - 0.2D,
                        consumer.getZ(),
                        30,
                        0.18D,
                        0.12D,
                        0.18D,
                        0.02D
                );
            }
        }
        return result;
    }
}
