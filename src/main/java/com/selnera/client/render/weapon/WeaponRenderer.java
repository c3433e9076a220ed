package com.selnera.client.render.weapon;

import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.client.Frames;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * A held weapon declared as a {@link Gem} model over a {@link WeaponPose}. In first person the
 * model is posed by the running animation clip; everywhere else it rests, placed by
 * {@link #setupStatic}. Muzzle flashes and smoke are drawn by {@link WeaponEffects} on top.
 */
public abstract class WeaponRenderer {

    /** Partial tick of the frame being drawn. */
    protected float interp;
    private Gem.@Nullable Model<WeaponPose> model;
    /** The context of the last {@link #setupStatic}, read by the {@link #renderStatic} after it. */
    private @Nullable ItemDisplayContext staticContext;

    /** Declares the model; runs once, on the first {@link #gem()}. */
    protected void setup(Gem.Model<WeaponPose> declaration) {}

    public final Gem.Model<WeaponPose> gem() {
        Gem.Model<WeaponPose> built = model;
        if (built == null) {
            built = Gem.model();
            setup(built);
            model = built = built.seal();
        }
        return built;
    }

    /** How far the gun lags behind a turn of the view; negative swings it the other way. */
    protected float getTurnMagnitude(ItemStack stack) {
        return ItemGunBaseNT.getIsAiming(stack) ? 2.5F : -0.5F;
    }

    /** The field of view while this gun is held. */
    public float viewFov(ItemStack stack, float fov, float partialTick) {
        return fov;
    }

    /** Places the gun in first person, before the animated model. */
    public void setupFirstPerson(ItemStack stack, PoseStack pose) {}

    /** Whether the view looks through a scope, which hides the gun. */
    protected boolean scopedIn(ItemStack stack) {
        return false;
    }

    protected void setupInv(PoseStack pose, ItemStack stack) {
        pose.translate(0.5F, 0.5F, 0.5F);
        pose.scale(0.0625F, 0.0625F, 0.0625F);
    }

    protected void setupThirdPerson(PoseStack pose, ItemStack stack) {
        pose.translate(0.5F, 0.5F, 0.5F);
        pose.scale(0.0625F, 0.0625F, 0.0625F);
    }

    protected void setupEntity(PoseStack pose, ItemStack stack) {
        pose.translate(0.5F, 0.5F, 0.5F);
        pose.scale(0.125F, 0.125F, 0.125F);
    }

    /** Places the resting gun for a display context. */
    public void setupStatic(PoseStack pose, ItemStack stack, ItemDisplayContext context) {
        staticContext = context;
        switch (context) {
            case GUI -> setupInv(pose, stack);
            case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND -> setupThirdPerson(pose, stack);
            default -> setupEntity(pose, stack);
        }
    }

    /** Whether the resting gun changes between frames: in the hands, where muzzle flashes show. */
    public boolean animated(ItemDisplayContext context) {
        return context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
    }

    /** The corners of the block the resting gun is laid out in. */
    public Vector3fc[] staticExtents(ItemStack stack, ItemDisplayContext context) {
        return new Vector3fc[] {new Vector3f(0F, 0F, 0F), new Vector3f(1F, 1F, 1F)};
    }

    public void submitFirstPerson(ItemStack stack, PoseStack pose, SubmitSink sink, int light, int overlay, boolean otherArm) {
        interp = Frames.partialTick();
        if (scopedIn(stack)) return;
        LocalPlayer player = Minecraft.getInstance().player;
        WeaponPose state = pose(stack, otherArm ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND,
                otherArm ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, player);
        state.animated = true;
        pose.pushPose();
        if (player != null) {
            // The interpolated yaw trails the current one while the view turns, so the gun sways
            // by that lag and comes to rest once the turn stops.
            float lag = player.getYRot(interp) - player.getYRot();
            pose.mulPose(Axis.YP.rotationDegrees(lag * getTurnMagnitude(stack)));
        }
        setupFirstPerson(stack, pose);
        Gem.replay(gem(), state, pose, sink, light);
        WeaponEffects.render(state, pose, sink, light, overlay);
        pose.popPose();
    }

    /** Draws the resting gun under the pose placed by {@link #setupStatic}. */
    public void renderStatic(ItemStack stack, PoseStack pose, SubmitSink sink, int light, int overlay, @Nullable LivingEntity owner) {
        interp = Frames.partialTick();
        InteractionHand hand = staticContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                && owner != null && owner.getItemInHand(InteractionHand.OFF_HAND) == stack
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        WeaponPose state = pose(stack, hand, staticContext, owner);
        Gem.replay(gem(), state, pose, sink, light);
        WeaponEffects.render(state, pose, sink, light, overlay);
    }

    private WeaponPose pose(ItemStack stack, InteractionHand hand, @Nullable ItemDisplayContext context, @Nullable LivingEntity owner) {
        WeaponPose state = new WeaponPose();
        state.stack = stack;
        state.hand = hand;
        state.context = context;
        state.owner = owner;
        state.partialTick = interp;
        if (stack.getItem() instanceof ItemGunBaseNT gun) {
            state.lastShot = gun.lastShotByHand[hand.ordinal()];
            state.shotRand = (float) gun.shotRandByHand[hand.ordinal()];
        }
        return state;
    }

    /** The aim between the last tick and this one, 0 at the hip and 1 fully aimed. */
    protected float aimProgress() {
        return ItemGunBaseNT.aimingProgress(interp);
    }

    /** Blends a hip value into its aimed value by the aim. */
    protected float aimLerp(double hip, double aimed) {
        return (float) (hip + (aimed - hip) * aimProgress());
    }

    /** Whether aiming has settled: a whole tick spent fully aimed. */
    protected static boolean fullyAimed() {
        return ItemGunBaseNT.prevAimingProgress == 1.0F && ItemGunBaseNT.aimingProgress == 1.0F;
    }

    /** Narrows the view by {@code zoom} of itself as the gun is aimed. */
    protected float aimingFov(ItemStack stack, float fov, float partialTick, float zoom) {
        return fov * (1.0F - zoom * ItemGunBaseNT.aimingProgress(partialTick));
    }

    /** Moves the gun from its hip offset to its aimed offset as it is aimed. */
    protected void standardAimingTransform(ItemStack stack, PoseStack pose, float hipX, float hipY, float hipZ,
            double aimX, double aimY, double aimZ) {
        pose.translate(aimLerp(hipX, aimX), aimLerp(hipY, aimY), aimLerp(hipZ, aimZ));
    }
}
