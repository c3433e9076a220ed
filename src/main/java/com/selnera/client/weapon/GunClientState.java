package com.selnera.client.weapon;

import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.render.anim.AnimationEnums;
import com.selnera.util.GameTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/** Client-only gun presentation state; this is not gameplay state. */
public final class GunClientState {

    /**
     * Four steps take the aim from 0 to 1, for example 0, 0.25, 0.5, 0.75, 1.
     */
    private static final float AIM_STEP = 0.25F;
    private static final ConcurrentHashMap<Item, Shots> SHOTS = new ConcurrentHashMap<>();
    /**
     * Indexed by config, so a config of 8 or more throws ArrayIndexOutOfBoundsException. Entries
     * stay null until an equip or cue is recorded.
     */
    private static final AnimationEnums.GunAnimation[] CUES = new AnimationEnums.GunAnimation[8];
    private static final long[] CUE_TICKS = new long[8];
    private static float previousAim;
    private static float aim;
    private static float handPartialTick;

    private GunClientState() {
    }

    public static float getAim() {
        return aim;
    }

    public static float getPreviousAim() {
        return previousAim;
    }

    public static float getAim(float partialTick) {
        // Linear blend between ticks; partialTick 0.5 with previous 0.25 and aim 0.5 gives 0.375.
        return previousAim + (aim - previousAim) * partialTick;
    }

    public static float getHandAim() {
        return getAim(handPartialTick);
    }

    /** Remembers the partial tick of the last hand render. */
    public static void onHandRendered(float partialTick) {
        handPartialTick = partialTick;
    }

    public static boolean isSteadyAim() {
        return previousAim >= 1.0F && aim >= 1.0F;
    }

    /** Sets both aim values directly; ordinary play advances with {@link #advanceAim}. */
    public static void setAim(float previous, float current) {
        previousAim = previous;
        aim = current;
    }

    /** Advances the 0-1 first-person ADS interpolation. */
    public static void advanceAim(boolean aiming) {
        // Saves the old value before stepping so getAim(partialTick) blends across exactly one
        // step.
        previousAim = aim;
        if (aiming && aim < 1.0F)
            aim += AIM_STEP;
        if (!aiming && aim > 0.0F)
            aim -= AIM_STEP;
        // The clamp keeps aim in 0 to 1 even when setAim left it off the 0.25 grid.
        aim = Mth.clamp(aim, 0.0F, 1.0F);
    }

    /** Records held item or slot changes and resets every cue to EQUIP when either changes. */
    public static void updateHeldItem(@Nullable Player player) {
        if (player == null)
            return;
        Item item = player.getMainHandItem().getItem();
        int slot = player.getInventory().getSelectedSlot();
        // Returns early when neither item nor slot changed, so the cues are not reset every tick.
        if (item == player.hbm$equippedItem() && slot == player.hbm$equippedSlot())
            return;
        player.hbm$setEquipped(item, slot);
        Arrays.fill(CUES, AnimationEnums.GunAnimation.EQUIP);
        Arrays.fill(CUE_TICKS, GameTime.ticks());
    }

    /** Records an animation cue for a config. */
    public static void recordAnimation(Player player, AnimationEnums.GunAnimation type, int config) {
        // Runs first so an equip reset does not overwrite the cue recorded just after it.
        updateHeldItem(player);
        CUES[config] = type;
        CUE_TICKS[config] = GameTime.ticks();
    }

    /** Last presentation cue for a config. */
    public static AnimationEnums.@Nullable GunAnimation getLastAnimation(int config) {
        return CUES[config];
    }

    public static int getAnimationAge(int config) {
        // Cast to int; the age stays correct only while it fits in an int.
        return (int) (GameTime.ticks() - CUE_TICKS[config]);
    }

    public static long getLastShotTime(ItemGunBaseNT gun, int config) {
        return shots(gun).lastShot[config];
    }

    /** Jitter of the last shot, shared by all configurations of one gun. */
    public static double getShotRandom(ItemGunBaseNT gun) {
        return shots(gun).random;
    }

    /** Smoke nodes for one configuration. */
    public static List<SmokeNode> getSmokeParticles(ItemGunBaseNT gun, int config) {
        return shots(gun).smoke.get(config);
    }

    /** Updates reported shot time and one shared jitter seed for all configurations. */
    public static void onFired(ItemGunBaseNT gun, int config, long millis, double random) {
        Shots shots = shots(gun);
        shots.lastShot[config] = millis;
        shots.random = random;
    }

    private static Shots shots(ItemGunBaseNT gun) {
        Shots shots = SHOTS.get(gun);
        // Tries a plain get first and falls back to computeIfAbsent, so the arrays are sized once
        // from the gun's config count.
        return shots != null ? shots : SHOTS.computeIfAbsent(gun, item -> new Shots(gun.getConfigCount()));
    }

    private static final class Shots {
        final long[] lastShot;
        final List<List<SmokeNode>> smoke;
        double random;

        Shots(int configs) {
            lastShot = new long[configs];
            ArrayList<List<SmokeNode>> smoke = new ArrayList<>(configs);
            for (int i = 0; i < configs; i++)
                smoke.add(new ArrayList<>());
            // The outer list cannot be changed, but each inner smoke list can.
            this.smoke = List.copyOf(smoke);
        }
    }

    /** One point on a smoke ribbon. Alpha is stored, not derived from age. */
    public static final class SmokeNode {

        public double forward;
        public double side;
        public double lift;
        public double alpha;
        public double width = 1.0;

        public SmokeNode(double alpha) {
            this.alpha = alpha;
        }
    }
}
