package com.selnera.client.render.weapon;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * A gun drawn from one model and one skin. At rest the model shows whole; in first person it hangs
 * under the root motion the gun declares in {@link #root}, the same motion {@link WeaponEffects}
 * applies to its flashes, so both stay together.
 */
abstract class ObjWeaponRenderer extends WeaponRenderer {

    private final Identifier modelId;
    protected final Surface body;
    private final float hipX, hipY, hipZ;
    private final double aimX, aimY, aimZ;
    private WavefrontObj model;

    /** {@code model} and {@code texture} name files under models/weapons and textures/models/weapons. */
    protected ObjWeaponRenderer(String model, String texture, float hipX, float hipY, float hipZ,
            double aimX, double aimY, double aimZ) {
        this.modelId = Ids.of("hbm", "models/weapons/" + model + ".obj");
        this.body = SpecialWeaponRenderers.texture(texture);
        this.hipX = hipX;
        this.hipY = hipY;
        this.hipZ = hipZ;
        this.aimX = aimX;
        this.aimY = aimY;
        this.aimZ = aimZ;
    }

    /** Loaded on first use, then kept. */
    protected WavefrontObj model() {
        if (model == null) model = WavefrontObj.load(modelId);
        return model;
    }

    /** What the resting gun shows: the whole model. */
    protected Geometry rest() {
        return model().all();
    }

    /** The root motion of the held gun read from the buses of {@code rail}; returns the part to hang the gun on. */
    protected abstract Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail);

    /** Hangs the gun on its root: the whole model, unless a gun moves parts of its own. */
    protected void held(Gem.Part<WeaponPose> root, int rail) {
        root.child(rest(), body);
    }

    /**
     * A pair held in both hands: the hip offset then places each gun, mirrored on X, rail 0 on the
     * right of the view, and the pair is not aimed.
     */
    protected boolean akimbo() {
        return false;
    }

    @Override
    protected void setup(Gem.Model<WeaponPose> declaration) {
        declaration.part(rest(), body).visibleIf(p -> !p.animated);
        if (!akimbo()) {
            held(root(declaration.joint().visibleIf(p -> p.animated), 0), 0);
            return;
        }
        for (int side = -1; side <= 1; side += 2) {
            int rail = side < 0 ? 0 : 1;
            held(root(declaration.joint().visibleIf(p -> p.animated).translate(hipX * side, hipY, hipZ), rail), rail);
        }
    }

    @Override
    public void setupFirstPerson(ItemStack stack, PoseStack pose) {
        pose.translate(0.0F, 0.0F, 0.875F);
        if (!akimbo()) standardAimingTransform(stack, pose, hipX, hipY, hipZ, aimX, aimY, aimZ);
    }

    @Override
    public float viewFov(ItemStack stack, float fov, float partialTick) {
        return aimingFov(stack, fov, partialTick, 0.33F);
    }

    /** Turns by EQUIP about a pivot, as the gun is raised. */
    static Gem.Part<WeaponPose> equip(Gem.Part<WeaponPose> part, int rail, float x, float y, float z) {
        return part.spin(Gem.Axes.X, x, y, z, p -> (float) p.bus("EQUIP", rail)[0]);
    }

    /** EQUIP turned the other way, for models raised from the other side. */
    static Gem.Part<WeaponPose> equipNeg(Gem.Part<WeaponPose> part, int rail, float x, float y, float z) {
        return part.spin(Gem.Axes.X, x, y, z, p -> (float) -p.bus("EQUIP", rail)[0]);
    }

    /** Turns by LIFT about a pivot. */
    static Gem.Part<WeaponPose> lift(Gem.Part<WeaponPose> part, int rail, float x, float y, float z) {
        return part.spin(Gem.Axes.X, x, y, z, p -> (float) p.bus("LIFT", rail)[0]);
    }

    /** Pushes back by RECOIL along the barrel. */
    static Gem.Part<WeaponPose> kick(Gem.Part<WeaponPose> part, int rail) {
        return part.slide(Gem.Axes.Z, p -> (float) p.bus("RECOIL", rail)[2]);
    }

    /** Moves by the whole RECOIL vector and tilts {@code degrees} for each unit of its Z. */
    static Gem.Part<WeaponPose> recoil(Gem.Part<WeaponPose> part, int rail, float degrees) {
        return part.slide(Gem.Axes.X, p -> (float) p.bus("RECOIL", rail)[0])
                .slide(Gem.Axes.Y, p -> (float) p.bus("RECOIL", rail)[1])
                .slide(Gem.Axes.Z, p -> (float) p.bus("RECOIL", rail)[2])
                .angle(Gem.Axes.X, p -> (float) p.bus("RECOIL", rail)[2] * degrees);
    }

    /** The whole transform of a named bus. */
    static Gem.Part<WeaponPose> bus(Gem.Part<WeaponPose> part, String name, int rail) {
        return part.bus(p -> p.bus(name, rail));
    }
}
