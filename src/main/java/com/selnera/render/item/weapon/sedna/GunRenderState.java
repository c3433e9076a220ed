package com.selnera.render.item.weapon.sedna;

import com.selnera.client.HeldItemAnimations;
import com.selnera.client.weapon.GunClientState;
import com.selnera.items.weapon.sedna.GunBaseNTItem;
import com.selnera.render.anim.AnimationPlayback;
import com.selnera.render.anim.AnimationSequence;
import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.jspecify.annotations.Nullable;

/**
 * Typed reading surface over animation playback and
 * {@link GunClientState} for gun render definitions.
 *
 * <p>Scalars are read through {@link #get}, part transforms through
 * {@link #translate}/{@link #apply}, and client gun state through the
 * accessors below.
 */
public final class GunRenderState {

    private final ItemStack stack;

    private final GunBaseNTItem gun;

    private final float partialTick;

    private final int slot;

    private final @Nullable Item animated;

    private final long now;

    /*
     * Scratch reused across every sample of this state. Slots are overwritten, never zeroed, so a channel must be sampled before it is read.
     */
    private final double[] transform = new double[15];

    /**
     * Reused per rotation step; each value is handed to pose.rotate before the next overwrites it.
     */
    private final Quaternionf rotation = new Quaternionf();

    private GunRenderState(ItemStack stack, float partialTick, int slot, @Nullable Item animated) {
        this.stack = stack;
        this.gun = (GunBaseNTItem) stack.getItem();
        this.partialTick = partialTick;
        this.slot = slot;
        this.animated = animated;
        // Captured once so every channel read from this state samples the same instant.
        this.now = GameTime.now();
    }

    /**
     * Local-player extraction: playback is read from the selected slot, and only when the main hand holds the same item as the stack.
     */
    public static GunRenderState extractLocalState(ItemStack stack, Player player, float partialTick) {
        var item = stack.getItem();
        // A null animated makes every playback lookup return null, so all channels read as zero or
        // identity.
        return new GunRenderState(stack, partialTick, player.getInventory().getSelectedSlot(), player.getMainHandItem().is(item) ? item : null);
    }

    public ItemStack getItemStack() {
        return this.stack;
    }

    public GunBaseNTItem getGun() {
        return this.gun;
    }

    public float getPartialTick() {
        return this.partialTick;
    }

    /** A scalar bus at its own axis. */
    public double get(int config, GunAnimationChannels.Scalar channel) {
        return this.value(config, channel, channel.axis);
    }

    /** Axis access for the vector buses. */
    public double x(int config, GunAnimationChannels.Vec3 channel) {
        return this.value(config, channel, 0);
    }

    public double y(int config, GunAnimationChannels.Vec3 channel) {
        return this.value(config, channel, 1);
    }

    public double z(int config, GunAnimationChannels.Vec3 channel) {
        return this.value(config, channel, 2);
    }

    /** Carried motion as a translate: {@code pose.translate(x, y, z)}. Identity off-playback. */
    public void translate(PoseStack pose, int config, GunAnimationChannels.Vec3 channel) {
        pose.translate(this.value(config, channel, 0), this.value(config, channel, 1), this.value(config, channel, 2));
    }

    /**
     * A part's carried rotation angle along one axis in degrees (slots 3/4/5 of the expanded sequence). Prefer {@link #apply} for full parts.
     */
    public double rotation(int config, GunAnimationChannels.Part channel, int axis) {
        return this.value(config, channel, 3 + axis);
    }

    /** Carried motion as a full part transform: translate, rotations in the sampled axis order, translate back by the pivot, then scale. */
    public void apply(PoseStack pose, int config, GunAnimationChannels.Part channel) {
        var playback = this.playback(config);
        var sequence = sequence(playback, channel);
        // Without a sequence the scratch is filled with the identity, so the transform below is
        // applied unchanged but leaves the pose as it was.
        var v = sequence == null ? AnimationSequence.identity(this.transform) : sequence.sample(playback.millis(this.now), playback.timeScale(), this.transform);
        pose.translate(v[0], v[1], v[2]);
        // Entries 12-14 hold axis indices, applied in that order; any value other than 0 or 1
        // rotates about Z.
        for (int i = 12; i < 15; i++) {
            int axis = (int) v[i];
            // Degrees to radians, for example 90 degrees gives about 1.5708.
            float angle = (float) v[3 + axis] * 0.017453292F;
            Quaternionfc rotation = axis == 0 ? this.rotation.rotationX(angle) : (axis == 1 ? this.rotation.rotationY(angle) : this.rotation.rotationZ(angle));
            pose.rotate(rotation);
        }
        // The pivot is subtracted after rotation and before scale, so scale acts about the
        // translated pivot.
        pose.translate(-v[9], -v[10], -v[11]);
        pose.scale((float) v[6], (float) v[7], (float) v[8]);
    }

    /**
     * Whether this stack's live playback carries a sequence for the given channel.
     */
    public boolean carries(int config, GunAnimationChannels.Channel channel) {
        return sequence(this.playback(config), channel) != null;
    }

    public float aim() {
        return GunClientState.getAim(this.partialTick);
    }

    public float tickAim() {
        return GunClientState.getAim();
    }

    public boolean steadyAim() {
        return GunClientState.isSteadyAim();
    }

    public long lastShot(int config) {
        return GunClientState.getLastShotTime(this.gun, config);
    }

    public double shotRandom() {
        return GunClientState.getShotRandom(this.gun);
    }

    public List<GunClientState.SmokeNode> smoke(int config) {
        return GunClientState.getSmokeParticles(this.gun, config);
    }

    /**
     * Samples one dimension of a channel; zero without a live playback carrying it.
     */
    private double value(int config, GunAnimationChannels.Channel channel, int dimension) {
        var playback = this.playback(config);
        var sequence = sequence(playback, channel);
        // Unlike apply, an uncovered channel yields 0.0 for every dimension, including scale.
        return sequence == null ? 0.0 : sequence.getValue(dimension, playback.millis(this.now), playback.timeScale());
    }

    private @Nullable AnimationPlayback playback(int config) {
        if (this.animated == null) return null;
        var playback = HeldItemAnimations.get(this.slot, config);
        // Playback counts only if it belongs to the item animated here and is still live at the
        // captured time.
        return playback != null && playback.item() == this.animated && playback.live(this.now) ? playback : null;
    }

    private static @Nullable AnimationSequence sequence(@Nullable AnimationPlayback playback, GunAnimationChannels.Channel channel) {
        // Indexes by the channel slot, so the playback array must come from bind on the same
        // GunAnimationChannels.
        return playback == null || playback.channels() == null ? null : playback.channels()[channel.slot];
    }
}
