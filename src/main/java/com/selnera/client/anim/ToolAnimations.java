/*
 * Plays client-side tool animations named by a server payload on the item in the player's main
 * hand. handle checks that there is a player, that the held item's registry id matches the payload
 * and that the animation index is valid. get then picks an animation by the item's class: a
 * chainsaw swing, a boltgun recoil, or a grenade equip animation that depends on the shell. The
 * result is started in HbmAnimations slot 0, the same slot the chainsaw reads to continue a
 * running swing.
 */
package com.selnera.client.anim;

import com.selnera.items.ToolAnimation;
import com.selnera.items.tool.ItemBoltgun;
import com.selnera.items.tool.ItemChainsaw;
import com.selnera.items.weapon.grenade.ItemGrenadeUniversal;
import com.selnera.packet.ToolAnimationPayload;
import com.selnera.util.GameTime;

import dev.golem.core.render.anim.BusAnimation;
import dev.golem.core.render.anim.BusAnimationKeyframe;
import dev.golem.core.render.anim.BusAnimationSequence;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class ToolAnimations {
    private ToolAnimations() {}

    /**
     * Each check returns silently, so a payload for an item that is no longer held, or for a
     * missing player, is dropped without error.
     */
    public static void handle(ToolAnimationPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;
        ItemStack stack = minecraft.player.getMainHandItem();
        // The held item's registry key is turned into its string form and compared with the
        // payload id, so only an exact id match passes.
        if (stack.isEmpty() || !BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(payload.itemId())) return;
        // A negative index or one equal to VALUES.length is rejected here, before the array access
        // below could throw.
        if (payload.animation() < 0 || payload.animation() >= ToolAnimation.VALUES.length) return; // unknown animation index
        BusAnimation animation = get(stack, ToolAnimation.VALUES[payload.animation()]);
        // A null result from get starts nothing. This covers a chainsaw swing under 50 ms old, a
        // non-EQUIP grenade type and any other item.
        if (animation != null) HbmAnimations.start(stack.getItem(), animation, InteractionHand.MAIN_HAND, 0);
    }

    /** The animation the held tool or grenade plays for the given type, or null when it has none. */
    static @Nullable BusAnimation get(ItemStack stack, ToolAnimation type) {
        // The chainsaw and boltgun checks ignore type, so every animation type plays the same
        // swing or recoil; only grenades depend on type.
        if (stack.getItem() instanceof ItemChainsaw) return chainsaw();
        if (stack.getItem() instanceof ItemBoltgun) return boltgun();
        if (stack.getItem() instanceof ItemGrenadeUniversal && type == ToolAnimation.EQUIP) return grenade(stack);
        return null;
    }

    private static BusAnimation grenade(ItemStack stack) {
        // Being a switch expression without a default, it must name every shell constant to
        // compile.
        return switch (ItemGrenadeUniversal.getData(stack).shell()) {
            // Body movement lasts 350 + 350 = 700 ms. The turn lasts 350 + 350 + 200 + 100 + 500 =
            // 1500 ms. The ring waits 900 ms and then moves for 150 + 300, ending at 1350 ms, the
            // same moment RENDERRING drops from 1,1,1 to 0,0,0.
            case FRAG, TECH -> new BusAnimation()
                    .addBus("BODYMOVE",
                            new BusAnimationSequence().setPos(0, -5, 0)
                                    .addPos(0, -3, 0, 350).addPos(0, 0, 0, 350, BusAnimationKeyframe.IType.SIN_DOWN))
                    .addBus("BODYTURN",
                            new BusAnimationSequence().addPos(0, 0, 45, 350)
                                    .addPos(0, 0, -15, 350, BusAnimationKeyframe.IType.SIN_DOWN).hold(200)
                                    .addPos(0, 0, -20, 100, BusAnimationKeyframe.IType.SIN_DOWN)
                                    .addPos(0, 0, 0, 500, BusAnimationKeyframe.IType.SIN_FULL))
                    .addBus("RINGMOVE", new BusAnimationSequence().hold(900).addPos(0, 0, 1, 150).addPos(0, -3, 3, 300))
                    .addBus("RINGTURN", new BusAnimationSequence().hold(900).addPos(0, 0, 45, 300))
                    .addBus("RENDERRING", new BusAnimationSequence().setPos(1, 1, 1).hold(1350).setPos(0, 0, 0));
            // holdUntil(1900) pins the body's final 250 ms keyframe to start at 1900 ms, so both
            // body buses end at 2150. The ring movement ends at 800 + 200 + 250 + 200 + 350 = 1800
            // ms, and RENDERRING switches at 2100.
            case STICK -> new BusAnimation()
                    .addBus("BODYMOVE",
                            new BusAnimationSequence().setPos(0, -7, 0)
                                    .addPos(0, 3, 0, 750, BusAnimationKeyframe.IType.SIN_DOWN).holdUntil(1900)
                                    .addPos(0, 0, 0, 250, BusAnimationKeyframe.IType.SIN_FULL))
                    .addBus("BODYTURN",
                            new BusAnimationSequence().setPos(0, 0, 90)
                                    .addPos(0, 0, -45, 750, BusAnimationKeyframe.IType.SIN_DOWN).holdUntil(1900)
                                    .addPos(0, 0, 0, 250, BusAnimationKeyframe.IType.SIN_FULL))
                    .addBus("RINGMOVE",
                            new BusAnimationSequence().hold(800)
                                    .addPos(0, -0.25, 0, 200, BusAnimationKeyframe.IType.SIN_FULL).hold(250)
                                    .addPos(0, -0.5, 0, 200, BusAnimationKeyframe.IType.SIN_FULL).addPos(2, -5, 0, 350, BusAnimationKeyframe.IType.SIN_UP))
                    .addBus("RINGTURN",
                            new BusAnimationSequence().hold(800)
                                    .addPos(0, 360, 0, 200, BusAnimationKeyframe.IType.SIN_FULL).hold(250)
                                    .addPos(0, 720, 0, 200, BusAnimationKeyframe.IType.SIN_FULL))
                    .addBus("RENDERRING", new BusAnimationSequence().setPos(1, 1, 1).hold(2100).setPos(0, 0, 0));
            // The body waits 250 ms before rising over 850 ms. The turn ends at 250 + 850 + 200 +
            // 100 + 750 = 2150 ms. The ring moves from 1300 to 1750 ms, where RENDERRING switches.
            case NUKE -> new BusAnimation()
                    .addBus("BODYMOVE",
                            new BusAnimationSequence().setPos(0, -5, 0)
                                    .hold(250).addPos(0, 0, 0, 850, BusAnimationKeyframe.IType.SIN_DOWN))
                    .addBus("BODYTURN",
                            new BusAnimationSequence().setPos(0, 0, 90)
                                    .hold(250).addPos(0, 0, -25, 850, BusAnimationKeyframe.IType.SIN_DOWN).hold(200)
                                    .addPos(0, 0, -30, 100, BusAnimationKeyframe.IType.SIN_DOWN)
                                    .addPos(0, 0, 0, 750, BusAnimationKeyframe.IType.SIN_FULL))
                    .addBus("RINGMOVE", new BusAnimationSequence().hold(1300).addPos(0, 0, 1, 150).addPos(0, -3, 3, 300))
                    .addBus("RINGTURN", new BusAnimationSequence().hold(1300).addPos(0, 0, 720, 500))
                    .addBus("RENDERRING", new BusAnimationSequence().setPos(1, 1, 1).hold(1750).setPos(0, 0, 0));
        };
    }

    /**
     * A full swing takes forward + side + back = 450 ms: out to 90 degrees, a 45-degree side tilt,
     * then back to rest.
     */
    private static @Nullable BusAnimation chainsaw() {
        int forward = 150;
        int side = 100;
        int back = 200;
        HbmAnimations.Animation current = HbmAnimations.getRelevantAnim(0);
        // With nothing running in slot 0, the swing starts from the rest pose.
        if (current == null) {
            return new BusAnimation()
                    .addBus("SWING_ROT", new BusAnimationSequence().addPos(0, 0, 90, forward).addPos(45, 0, 90, side).addPos(0, 0, 0, back))
                    .addBus("SWING_TRANS", new BusAnimationSequence().addPos(0, 0, 3, forward).addPos(2, 0, 2, side).addPos(0, 0, 0, back));
        }
        // The current rotation and translation are read so a restarted swing begins where the
        // running one is, not with a jump back to rest.
        double[] pRot = HbmAnimations.getRelevantTransformation("SWING_ROT");
        double[] pTra = HbmAnimations.getRelevantTransformation("SWING_TRANS");
        // For example, a swing started at 1000 and checked at 1030 is 30 ms old, so null is
        // returned and handle starts nothing.
        if (GameTime.now() - current.startMillis < 50) return null; // a swing started less than 50 ms ago keeps running
        // The zero-duration first keyframe snaps each bus to the captured pose, then the same
        // three timed phases follow.
        return new BusAnimation()
                .addBus("SWING_ROT", new BusAnimationSequence().addPos(pRot[0], pRot[1], pRot[2], 0)
                        .addPos(0, 0, 90, forward).addPos(45, 0, 90, side).addPos(0, 0, 0, back))
                .addBus("SWING_TRANS", new BusAnimationSequence().addPos(pTra[0], pTra[1], pTra[2], 0)
                        .addPos(0, 0, 3, forward).addPos(2, 0, 2, side).addPos(0, 0, 0, back));
    }

    /**
     * RECOIL moves to (1, 0, 1) in 50 ms and then to (0, 0, 1) in 100 ms, 150 ms in all; it ends
     * with z still at 1.
     */
    private static BusAnimation boltgun() {
        return new BusAnimation().addBus("RECOIL", new BusAnimationSequence().addPos(1, 0, 1, 50).addPos(0, 0, 1, 100));
    }
}
