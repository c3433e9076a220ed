// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.HumanoidPose, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/** A posed humanoid model with how it stands, and the player it shows if any. */
public class HumanoidPose {
    private final HumanoidModel<?> model;
    public final boolean sneaking;
    public final boolean baby;
    public final boolean invisible;
    private final @Nullable Player player;

    public HumanoidPose(HumanoidModel<?> model, boolean sneaking, boolean baby, boolean invisible, @Nullable Player player) {
        this.model = model;
        this.sneaking = sneaking;
        this.baby = baby;
        this.invisible = invisible;
        this.player = player;
    }

    public HumanoidModel<?> model() {
        return model;
    }

    public @Nullable Player player() {
        return player;
    }

    public ModelPart head() {
        return model.head;
    }

    public ModelPart body() {
        return model.body;
    }

    public ModelPart rightArm() {
        return model.rightArm;
    }

    public ModelPart leftArm() {
        return model.leftArm;
    }

    public ModelPart rightLeg() {
        return model.rightLeg;
    }

    public ModelPart leftLeg() {
        return model.leftLeg;
    }
}
