package com.selnera.client.anim;

import com.selnera.util.GameTime;

import dev.golem.core.render.anim.BusAnimation;
import dev.golem.core.world.Compat;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Per-hand, per-rail animation tracker. Engine model parts read the current frame
 * through {@link #getRelevantTransformation(String)}. Keys relevancy on the held
 * item so the visual state drops cleanly when the player swaps weapons.
 */
public final class HbmAnimations {

    /** Per anim record: item to match, start time, the clip, and whether its last frame is held. */
    public static class Animation {
        public final Item key;
        public final long startMillis;
        public final BusAnimation animation;
        public final boolean holdLastFrame;

        public Animation(Item key, long startMillis, BusAnimation animation, boolean holdLastFrame) {
            this.key = key;
            this.startMillis = startMillis;
            this.animation = animation;
            this.holdLastFrame = holdLastFrame;
        }
    }

    // main hand and off hand keep independent animation timelines
    private static final Animation[][][] HANDS = new Animation[2][9][8];

    private HbmAnimations() {
    }

    public static void start(Item key, BusAnimation animation, int rail) {
        start(key, animation, InteractionHand.MAIN_HAND, rail);
    }

    public static void start(Item key, BusAnimation animation, InteractionHand hand, int rail) {
        start(key, animation, hand, rail, false);
    }

    /**
     * Replaces whatever record already occupies this hand, slot and rail. Does nothing without a
     * player or with a null animation.
     */
    public static void start(Item key, BusAnimation animation, InteractionHand hand, int rail, boolean holdLastFrame) {
        Player player = Minecraft.getInstance().player;
        if (player == null || animation == null) return;
        int slot = slotOf(player);
        if (rail < 0 || rail >= HANDS[hand.ordinal()][slot].length) return;
        HANDS[hand.ordinal()][slot][rail] = new Animation(key, GameTime.millis(), animation, holdLastFrame);
    }

    public static Animation getRelevantAnim(int rail) {
        return getRelevantAnim(InteractionHand.MAIN_HAND, rail);
    }

    public static Animation getRelevantAnim(InteractionHand hand, int rail) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return null;
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return null;
        int slot = slotOf(player);
        if (rail < 0 || rail >= HANDS[hand.ordinal()][slot].length) return null;
        Animation anim = HANDS[hand.ordinal()][slot][rail];
        if (anim == null) return null;
        // Finished clips are cleared lazily here, on read. Clips that hold their last frame stay
        // until replaced or clear() runs. Expiry is checked before the item match, so a record for
        // another item still expires.
        if (!anim.holdLastFrame && GameTime.now() - anim.startMillis > anim.animation.getDuration()) {
            HANDS[hand.ordinal()][slot][rail] = null;
            return null;
        }
        // A record for a different item is kept but not returned. It shows again if that item
        // returns to the slot before the clip ends.
        return anim.key == stack.getItem() ? anim : null;
    }

    /** Returns the current bus transform, or identity if nothing's playing. */
    public static double[] getRelevantTransformation(String bus) {
        return getRelevantTransformation(bus, 0);
    }

    public static double[] getRelevantTransformation(String bus, int rail) {
        return getRelevantTransformation(bus, InteractionHand.MAIN_HAND, rail);
    }

    public static double[] getRelevantTransformation(String bus, InteractionHand hand, int rail) {
        Animation anim = getRelevantAnim(hand, rail);
        if (anim != null) {
            // Elapsed milliseconds are narrowed to int before sampling.
            int now = (int) (GameTime.now() - anim.startMillis);
            double[] t = anim.animation.getTimedTransformation(bus, now);
            if (t != null) return t;
        }
        // Returns a copy so a caller that mutates the result cannot change the shared identity
        // array.
        return IDENTITY.clone();
    }

    // fallback transformation used when no animation is playing
    private static final double[] IDENTITY = new double[]{
            0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 1, 2
    };

    /** Hand being animated by the in flight build pass. Lets the rail tracker resolve the right hand. */
    private static InteractionHand BUILDING_HAND = InteractionHand.MAIN_HAND;

    /**
     * Static and sticky: the hand stays in effect for later builds until the next call.
     */
    public static void setBuildingHand(InteractionHand hand) {
        BUILDING_HAND = hand;
    }

    public static double[] getRelevantTransformationForBuild(String bus, int rail) {
        return getRelevantTransformation(bus, BUILDING_HAND, rail);
    }

    public static void clear() {
        for (Animation[][] slots : HANDS) {
            for (Animation[] rails : slots) {
                Arrays.fill(rails, null);
            }
        }
    }

    private static int slotOf(Player player) {
        int slot = Compat.selectedSlot(player);
        // An out-of-range slot is folded into 0..8, e.g. 12 becomes 3 and -4 becomes 4.
        return slot >= 0 && slot < 9 ? slot : Math.abs(slot) % 9;
    }
}
