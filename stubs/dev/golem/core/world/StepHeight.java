// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.StepHeight, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class StepHeight {
    private StepHeight() {}

    public static float get(LivingEntity entity) { return (float) entity.getAttributeValue(Attributes.STEP_HEIGHT); }
}
