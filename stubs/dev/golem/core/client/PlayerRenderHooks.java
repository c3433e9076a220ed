// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.PlayerRenderHooks, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.HumanoidPose;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;

/** Hooks into drawing players. */
public final class PlayerRenderHooks {
    private PlayerRenderHooks() {}

    /** Moves the whole player before it is drawn. */
    @FunctionalInterface
    public interface Pose {
        void apply(Player player, PoseStack pose, float partialTick);
    }

    public static final PhasedEvent<Pose> POSE = new PhasedEvent<>();
    /** Poses the player model's parts. */
    public static final PhasedEvent<Consumer<HumanoidPose>> MODEL = new PhasedEvent<>();
}
