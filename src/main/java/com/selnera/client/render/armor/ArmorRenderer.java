package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.HumanoidPose;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

/**
 * A custom per-{@link ArmorSlot} armor model. One instance renders the <b>whole set</b> (all four slots);
 * {@link #setup} describes the model once — bones, surfaces and visibility — and the gem engine replays it.
 */
public abstract class ArmorRenderer {

    private static final float UNIT = 1F / 16F;

    /**
     * A single pose object is shared by every submit on this renderer. Replay must finish before
     * the next call overwrites it, so this is not re-entrant.
     */
    private final ArmorPose pose = new ArmorPose();
    private Gem.@Nullable Model<ArmorPose> model;

    /** Declares the model. Called once, lazily, on first use. */
    protected abstract void setup(Gem.Model<ArmorPose> declaration);

    /** The baked declaration, built and sealed on first call. */
    public final Gem.Model<ArmorPose> gem() {
        Gem.Model<ArmorPose> built = this.model;
        // Lazy build: setup runs on first use, and the model is sealed before it is published to
        // the field.
        if (built == null) {
            built = Gem.model();
            setup(built);
            built.seal();
            this.model = built;
        }
        return built;
    }

    /** Replays the baked declaration for the slot being drawn, with the wearer's pose. */
    public final void submit(ArmorSlot slot, PoseStack poseStack, SubmitSink sink, int light, HumanoidPose wearer) {
        pose.slot = slot;
        pose.wearer = wearer;
        Gem.replay(gem(), pose, poseStack, sink, light);
    }

    /** Declares one OBJ group, shown only for the given slot and posed on the pivot's bone; the OBJ is in model
     * pixels, so the piece is scaled by 1/16 into blocks. */
    protected final Gem.Part<ArmorPose> piece(Gem.Model<ArmorPose> declaration, ArmorSlot slot, WavefrontObj model,
            String group, Surface surface, Pivot pivot) {
        return declaration.part(model.part(group), surface)
                .visibleIf(state -> state.slot == slot)
                .pose(state -> pivot.pose(state.wearer))
                .scale(UNIT);
    }

    /** A declared piece's matrix: the wearer's bone transform around a fixed pivot (in model pixels), in block
     * units. While sneaking, the bone's y is replaced by the fixed {@code crouchY}. */
    protected enum Pivot {
        /**
         * Columns are the bone getter, the pivot x/y/z in model pixels, and the fixed y used while
         * sneaking.
         */
        HEAD(wearer -> wearer.head(), 0F, 0F, 0F, 1F),
        BODY(wearer -> wearer.body(), 0F, 0F, 0F, 0F),
        LEFT_ARM(wearer -> wearer.leftArm(), 5F, 2F, 0F, 2F),
        RIGHT_ARM(wearer -> wearer.rightArm(), -5F, 2F, 0F, 2F),
        LEFT_LEG(wearer -> wearer.leftLeg(), 1.9F, 12F, 0F, 9F),
        RIGHT_LEG(wearer -> wearer.rightLeg(), -1.9F, 12F, 0F, 9F);

        private final Function<HumanoidPose, ModelPart> bone;
        private final float x, y, z;
        private final float crouchY;

        Pivot(Function<HumanoidPose, ModelPart> bone,
                float x, float y, float z, float crouchY) {
            this.bone = bone;
            this.x = x;
            this.y = y;
            this.z = z;
            this.crouchY = crouchY;
        }

        ModelPart bone(HumanoidPose wearer) {
            return bone.apply(wearer);
        }

        Matrix4f pose(HumanoidPose wearer) {
            ModelPart part = bone(wearer);
            return new Matrix4f()
                    .translate(part.x * UNIT, (wearer.sneaking ? crouchY : part.y) * UNIT, part.z * UNIT)
                    .rotateZ(part.zRot).rotateY(part.yRot).rotateX(part.xRot)
                    .translate(-x * UNIT, -y * UNIT, -z * UNIT);
        }
    }
}
