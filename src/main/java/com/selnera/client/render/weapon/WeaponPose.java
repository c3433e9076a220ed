package com.selnera.client.render.weapon;

import com.selnera.client.anim.HbmAnimations;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * What a {@link WeaponRenderer} draws one gun from: the stack, where it is shown, and whether the
 * animation buses drive it (first person) or it rests (hands of others, GUI, ground, frames).
 */
public final class WeaponPose {

    /** Bus value of a part that no clip moves: no offset, no turn, unit scale, turn order X Y Z. */
    private static final double[] REST = {0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 1, 2};

    public ItemStack stack = ItemStack.EMPTY;
    public InteractionHand hand = InteractionHand.MAIN_HAND;
    public @Nullable ItemDisplayContext context;
    public @Nullable LivingEntity owner;
    /** Drawn in first person, posed by the running clip. */
    public boolean animated;
    /** Drawn on the weapon mod table, {@link #tableIndex} naming the gun of an akimbo pair. */
    public boolean modTable;
    public int tableIndex;
    /** The random value of the last shot, turning muzzle flashes. */
    public float shotRand;
    /** The time of the last shot per config, in milliseconds. */
    public long[] lastShot = new long[0];
    public float partialTick;

    /** The bus of rail 0. */
    public double[] bus(String name) {
        return bus(name, 0);
    }

    /** The clip's value for a bus of a rail; the rest value when not animated or nothing plays. */
    public double[] bus(String name, int rail) {
        return animated ? HbmAnimations.getRelevantTransformation(name, hand, rail) : REST.clone();
    }
}
