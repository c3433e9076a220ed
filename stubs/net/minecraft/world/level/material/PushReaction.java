// Stand-in for Minecraft: net.minecraft.world.level.material.PushReaction, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE_ENTITY, PUSH_ONLY
}
