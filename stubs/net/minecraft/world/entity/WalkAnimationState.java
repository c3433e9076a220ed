// Stand-in for Minecraft: net.minecraft.world.entity.WalkAnimationState, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

/** The limb swing of a walking entity: a phase that advances with the speed, and the speed eased toward the movement. */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void update(float movement, float factor) {
        speedOld = speed;
        speed += (Math.min(movement, 1.0F) - speed) * factor;
        position += speed;
    }

    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }

    public float position(float partialTick) { return position - speed * (1.0F - partialTick); }
}
