/*
 * Gives a few players, matched by UUID and name, extra behaviour. Each tick, tick runs airborne
 * flight help for the matched players while no chestplate is worn and applies a sprint speed
 * multiplier for one player. For one UUID it adds a radiation aura on the server and particles on
 * the client. Flight reads jetpack, backpack and movement input state from JetpackHandler and
 * writes the player's motion directly. init hooks onPlayerRespawn into the player-copy event,
 * which gives one player two items they do not already carry.
 */
package com.selnera.handler;

import com.selnera.items.ModArmorSetItems;
import com.selnera.potion.ModEffects;
import com.selnera.util.ShadyUtil;

import dev.golem.core.platform.Lifecycle;
import dev.golem.core.world.Effects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Per-player specials — innate flight for a few named players, a radiation aura, a sprint boost and
 * respawn gear.
 */
public final class SpecialPlayers {

    private SpecialPlayers() {}

    /** Registers the respawn hook. */
    public static void init() {
        // The old player and the alive flag are ignored, so the gift check runs on every copy the
        // hook reports.
        Lifecycle.onPlayerCopy((oldPlayer, newPlayer, alive) -> onPlayerRespawn(newPlayer));
    }

    /* ---- named players ----------------------------------------------------------------
     * Matched through ShadyUtil by UUID and user name.
     */

    public static boolean isBob(Player p)  { return ShadyUtil.is(p, "00000000-0000-4000-8000-000000000001", "PlayerAlpha"); }
    public static boolean isNcr(Player p)  { return ShadyUtil.is(p, "00000000-0000-4000-8000-000000000002", "PlayerBravo"); }
    public static boolean isPheo(Player p) { return ShadyUtil.is(p, "00000000-0000-4000-8000-000000000003", "PlayerCharlie"); }

    /** The named players have an innate flight ability when no chestplate is worn. */
    public static boolean hasInnateFlight(Player p) {
        // Anything in the chest slot turns innate flight off, for the matched players too.
        if (!p.getItemBySlot(EquipmentSlot.CHEST).isEmpty()) return false;
        return isBob(p) || isNcr(p) || isPheo(p);
    }

    /** Per-tick entry — runs {@link #onWingFlop} and, for one player, {@link #puRadiation}. */
    public static void tick(Player player) {
        onWingFlop(player);
        if (ShadyUtil.is(player.getUUID(), "00000000-0000-4000-8000-000000000004")) {
            puRadiation(player);
        }
    }

    /**
     * Innate flight for the named players while airborne without a chestplate, driven by the jetpack
     * and backpack state, plus a sprint-speed boost for one player.
     */
    private static void onWingFlop(Player player) {
        if (player.getItemBySlot(EquipmentSlot.CHEST).isEmpty() && !player.onGround()) {
            if (isPheo(player)) {
                // Upward lift and a boost along the view vector while the jetpack is active.
                JetpackHandler.resetFlightTime(player);
                Vec3 motion = player.getDeltaMovement();
                if (JetpackHandler.isJetpackActive(player)) {
                    // With the jetpack active, 0.1 is added upward while rising slower than 0.4,
                    // and the look vector times 0.2 is added while speed is under 2. For example,
                    // falling at -0.3 while looking straight up gives -0.3 + 0.1 + 0.2 = 0.0.
                    if (motion.y < 0.4) motion = motion.add(0.0, 0.1, 0.0);
                    Vec3 look = player.getViewVector(1.0f);
                    if (motion.length() < 2.0) {
                        motion = motion.add(look.scale(0.2));
                        if (look.y > 0.0) player.fallDistance = 0;
                    }
                } else if (JetpackHandler.isBackpackEnabled(player) && !player.isShiftKeyDown()) {
                    // Backpack glide adds 0.075 each tick while falling faster than 0.2; sneaking
                    // turns it off.
                    if (motion.y < -0.2) motion = motion.add(0.0, 0.075, 0.0);
                    if (player.fallDistance > 0) player.fallDistance = 0;
                }
                player.setDeltaMovement(motion);
            }

            // Jetpack-style flight; the second player is gated on food and drains hunger.
            boolean isBob   = isBob(player);
            // isNcr flies like isBob but with a lower climb cap, only while food level is above 6,
            // and at the cost of exhaustion.
            boolean isOther = isNcr(player);
            if (isBob || isOther) {
                JetpackHandler.resetFlightTime(player);
                if (player.fallDistance > 0) player.fallDistance = 0;

                Vec3 motion = player.getDeltaMovement();
                // The fall speed is clamped to -0.4 before any lift, so a player falling at -1.5
                // starts this tick at -0.4.
                if (motion.y < -0.4) motion = new Vec3(motion.x, -0.4, motion.z);

                boolean backpack = JetpackHandler.isBackpackEnabled(player);
                if (isBob || player.getFoodData().getFoodLevel() > 6) {
                    if (JetpackHandler.isJetpackActive(player)) {
                        // Below the cap (0.8 for isBob, 0.4 otherwise), the climb adds 0.15. At or
                        // above the cap, vertical speed is set to cap + 0.15, so isNcr rising at
                        // 0.5 ends at 0.55.
                        double cap = isBob ? 0.8 : 0.4;
                        if (motion.y < cap) motion = motion.add(0.0, 0.15, 0.0);
                        else motion = new Vec3(motion.x, cap + 0.15, motion.z);
                        if (isOther) {
                            // Exhaustion is 4.0 while saturation remains and drops to 0.2 once
                            // saturation is gone.
                            if (player.getFoodData().getSaturationLevel() > 0) player.causeFoodExhaustion(4.0F);
                            else player.causeFoodExhaustion(0.2F);
                        }
                    } else if (backpack && !player.isShiftKeyDown()) {
                        double y = motion.y;
                        // The glide slows the fall in steps and zeroes a slight fall. For example,
                        // -0.4 becomes -0.2 and -0.05 becomes 0.
                        if (y < -1.0) y += 0.4;
                        else if (y < -0.1) y += 0.2;
                        else if (y < 0.0) y = 0.0;
                        motion = new Vec3(motion.x, y, motion.z);
                        if (isOther && !player.onGround()) {
                            if (player.getFoodData().getSaturationLevel() > 0) player.causeFoodExhaustion(4.0F);
                            else player.causeFoodExhaustion(0.04F);
                        }
                    } else if (!backpack && player.isShiftKeyDown() && motion.y < -0.08) {
                        // When sneaking without a backpack while falling faster than 0.08, mo is
                        // the fall speed times -0.6 (isBob) or -0.4. It is added upward and along
                        // the look vector. Falling at -0.4 as isBob gives mo 0.24, so vertical
                        // speed is -0.16 plus 0.24 times look.y.
                        double mo = motion.y * (isBob ? -0.6 : -0.4);
                        motion = motion.add(0.0, mo, 0.0).add(player.getViewVector(1.0f).scale(mo));
                    }
                }

                Vec3 look = player.getViewVector(1.0f);
                look = new Vec3(look.x, 0.0, look.z);
                // The horizontal look is normalised only when it has length, so looking straight
                // up or down adds no steering.
                if (look.lengthSqr() > 0) look = look.normalize();
                // Forward adds look times 0.35 × forward × mod, and strafe adds the perpendicular
                // (z, -x) times 0.15 × strafe × mod. Full forward with a backpack as isBob
                // therefore adds 0.175 per tick.
                double mod = backpack ? (isBob ? 0.5 : 0.25) : 0.125;

                float forward = JetpackHandler.getForwardInput(player);
                float strafe  = JetpackHandler.getStrafeInput(player);
                if (forward != 0) {
                    motion = motion.add(look.x * 0.35 * forward * mod, 0.0, look.z * 0.35 * forward * mod);
                }
                if (strafe != 0) {
                    motion = motion.add(look.z * 0.15 * strafe * mod, 0.0, -look.x * 0.15 * strafe * mod);
                }

                player.setDeltaMovement(motion);
            }
        }

        // Sprint-speed boost transient.
        if (ShadyUtil.is(player, "00000000-0000-4000-8000-000000000005", "PlayerDelta")) {
            AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
            if (player.isSprinting()) {
                // The multiplier exists only while sprinting. It is keyed by FOP_SPEED so the
                // other branch can remove it.
                dev.golem.core.world.Attributes.setTransient(speed, FOP_SPEED, 0.5, dev.golem.core.world.Attributes.Op.MULTIPLY_BASE);
            } else {
                dev.golem.core.world.Attributes.removeTransient(speed, FOP_SPEED);
            }
        }
    }

    private static final String FOP_SPEED = "hbm:fop_speed";

    /**
     * Server side: 300-tick radiation effect on living entities within 3 blocks. Client side: a
     * mycelium particle around the player unless invisible or sneaking.
     */
    private static void puRadiation(Player player) {
        if (!player.level().isClientSide()) {
            // Amplifier 2, 300 ticks per push.
            for (LivingEntity nearby : player.level().getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(3D, 3D, 3D))) {
                if (nearby != player) {
                    // Radiation for 300 ticks at amplifier 2 is applied again each tick to every
                    // other living entity in the box, so it lasts as long as they stay near.
                    Effects.addRegistered(nearby, ModEffects.RADIATION.get(), 300, 2);
                }
            }
        } else if (!player.isInvisible() && !player.isShiftKeyDown()) {
            RandomSource rand = player.getRandom();
            // One particle per tick goes at radius up to 3 with a random heading y. Because z
            // stays within 0..π, k is never positive, so particles appear at or below one block
            // above the feet.
            double radius = 3D * rand.nextDouble();
            double z = rand.nextDouble() * Math.PI;
            double y = rand.nextDouble() * Math.PI * 2D;
            double j = radius * Math.cos(z);
            double k = -radius * Math.sin(z);
            player.level().addParticle(ParticleTypes.MYCELIUM,
                    player.getX() + j * Math.cos(y),
                    player.getY() + 1.0D + k,
                    player.getZ() - j * Math.sin(y),
                    0D, 0D, 0D);
        }
    }

    /** Grants one named player a hat and a beta item on respawn, if not already carried. */
    private static void onPlayerRespawn(ServerPlayer player) {
        if (!ShadyUtil.is(player, "00000000-0000-4000-8000-000000000006", "PlayerEcho")) return;
        give(player, new ItemStack(ModArmorSetItems.nossy_hat.get()));
        give(player, new ItemStack(ModArmorSetItems.beta   .get()));
    }

    private static void give(Player player, ItemStack stack) {
        // The stack is added only if the inventory does not already contain it, so a respawn while
        // still carrying the item adds no second copy.
        if (!player.getInventory().contains(stack)) {
            player.getInventory().add(stack);
        }
    }
}
