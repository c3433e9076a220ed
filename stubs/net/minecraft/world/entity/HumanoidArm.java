// Stand-in for Minecraft: net.minecraft.world.entity.HumanoidArm, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
}
