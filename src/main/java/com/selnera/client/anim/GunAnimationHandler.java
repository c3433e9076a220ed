/*
 * Runs on the client when a gun animation payload arrives. It drops the payload unless it still
 * matches the gun in the named hand, records cycle timing and recoil for cycle cues, then asks the
 * config for an animation clip (falling back to GunAnimations) and starts it in HbmAnimations on
 * the rail given by the config index.
 */
package com.selnera.client.anim;

import com.selnera.items.armor.ArmorTrenchmaster;
import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.packet.GunAnimationPayload;
import com.selnera.util.GameTime;

import dev.golem.core.render.anim.BusAnimation;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * Client side handler for the gun animation payload: records shot timing, applies recoil
 * and starts the matching animation on the held gun.
 */
public final class GunAnimationHandler {

    private GunAnimationHandler() {
    }

    public static void handle(GunAnimationPayload p) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        InteractionHand hand = p.interactionHand();
        ItemStack stack = mc.player.getItemInHand(hand);
        if (!(stack.getItem() instanceof ItemGunBaseNT gun)) return;
        // Comparing registry ids drops packets that arrive after the player switched to a
        // different gun in the same hand.
        String heldItemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (p.itemId() == null || !heldItemId.equals(p.itemId())) return;
        if (p.animation() < 0 || p.animation() >= GunAnimation.VALUES.length) return;
        GunAnimation cue = GunAnimation.byOrdinal(p.animation());

        // This is set before the index and receiver checks, so the building hand stays changed
        // even when a later check returns early.
        HbmAnimations.setBuildingHand(hand);
        int index = p.configIndex();
        if (!gun.isValidConfigIndex(index)) return;
        GunConfig config = gun.getConfig(stack, index);
        Receiver[] receivers = config.getReceivers(stack);
        if (receivers == null) return;

        // The index bound keeps the write inside the per hand row of lastShotByHand; an index past
        // it skips timing and recoil but still plays the animation.
        if ((cue == GunAnimation.CYCLE || cue == GunAnimation.ALT_CYCLE)
                && index < gun.lastShotByHand[hand.ordinal()].length) {
            gun.lastShotByHand[hand.ordinal()][index] = GameTime.millis(mc.level);
            if (cue == GunAnimation.CYCLE) {
                gun.shotRandByHand[hand.ordinal()] = mc.level.getRandom().nextDouble();
                int receiver = p.receiver();
                // An out of range receiver returns from the whole method, so no animation is
                // started for this cue.
                if (receiver < 0 || receiver >= receivers.length) return;
                BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> recoil = receivers[receiver].getRecoil(stack);
                if (recoil != null) {
                    recoil.accept(stack, new ItemGunBaseNT.LambdaContext(config, mc.player, mc.player.getInventory(), hand, index));
                }
            }
        }

        BiFunction<ItemStack, GunAnimation, BusAnimation> animFn = config.getAnimation(stack);
        BusAnimation anim = animFn != null ? animFn.apply(stack, cue) : null;
        if (anim == null) anim = GunAnimations.get(stack, cue, index);

        boolean reloadLike = cue == GunAnimation.RELOAD || cue == GunAnimation.RELOAD_CYCLE;
        if (anim != null && reloadLike) {
            anim.setTimeMult(ArmorTrenchmaster.isTrenchMaster(mc.player) ? 0.5 : 1.0);
        }
        if (anim != null) {
            // Reload clips from a config with sequential reloads are started with holdLastFrame,
            // which keeps HbmAnimations from clearing them once their duration has passed.
            HbmAnimations.start(stack.getItem(), anim, hand, index,
                    reloadLike && config.getReloadAnimSequential(stack));
        }
    }
}
