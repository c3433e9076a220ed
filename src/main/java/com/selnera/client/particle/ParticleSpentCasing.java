package com.selnera.client.particle;

import com.selnera.particle.SpentCasing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A spent casing thrown from a gun: it falls, tumbles at its spin, bounces off blocks (reversing
 * and losing spin), comes to rest and is gone after the config's age. A smoking casing trails a
 * ribbon of smoke nodes that rise and fade.
 */
public final class ParticleSpentCasing {
    private static final double GRAVITY = 0.04;
    private static final double DRAG = 0.98;
    private static final double GROUND_FRICTION = 0.7;
    private static final double BOUNCE = -0.5;

    /** One point of the smoke ribbon: where it is and how opaque. */
    public static final class SmokeNode {
        public double x, y, z;
        public double alpha = 1.0;
        private int age;

        SmokeNode(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public final SpentCasing config;
    public final List<SmokeNode> smokeNodes = new ArrayList<>();
    public float rotationYaw, prevRotationYaw, rotationPitch, prevRotationPitch;

    private final boolean smoking;
    private final int smokeLife;
    private final double smokeLift;
    private final int nodeLife;
    private double x, y, z, xo, yo, zo, vx, vy, vz;
    private float spinPitch, spinYaw;
    private int age;

    public ParticleSpentCasing(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
                               float spinPitch, float spinYaw, SpentCasing config, boolean smoking, int smokeLife,
                               double smokeLift, int nodeLife) {
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
        this.spinPitch = spinPitch;
        this.spinYaw = spinYaw;
        this.config = config;
        this.smoking = smoking;
        this.smokeLife = smokeLife;
        this.smokeLift = smokeLift;
        this.nodeLife = nodeLife;
    }

    /** The casing's height in blocks, from its model's height scaled by the config. */
    private float height() {
        return 0.1F * config.getScaleY();
    }

    public float heightQuarter() {
        return height() / 4.0F;
    }

    /** How far the model is raised so it rests on its side rather than its middle. */
    public float scaleLift() {
        return height() / 2.0F;
    }

    public void tick(ClientLevel level) {
        xo = x;
        yo = y;
        zo = z;
        prevRotationYaw = rotationYaw;
        prevRotationPitch = rotationPitch;
        age++;

        vy -= GRAVITY;
        double half = height() / 2.0;
        AABB box = new AABB(x - half, y - half, z - half, x + half, y + half, z + half);
        Vec3 moved = Entity.collideBoundingBox(null, new Vec3(vx, vy, vz), box, level, List.of());
        x += moved.x;
        y += moved.y;
        z += moved.z;
        if (moved.x != vx) {
            vx *= BOUNCE;
            spinYaw = -spinYaw;
        }
        if (moved.z != vz) {
            vz *= BOUNCE;
            spinYaw = -spinYaw;
        }
        if (moved.y != vy) {
            boolean landed = vy < 0;
            vy *= BOUNCE;
            spinPitch *= -0.5F;
            if (landed) {
                vx *= GROUND_FRICTION;
                vz *= GROUND_FRICTION;
                spinYaw *= 0.5F;
                // Comes to rest lying on one side or the other.
                if (Math.abs(vy) < 0.02) rotationPitch = 180.0F * Math.round(rotationPitch / 180.0F);
            }
        }
        vx *= DRAG;
        vy *= DRAG;
        vz *= DRAG;
        rotationPitch += spinPitch;
        rotationYaw += spinYaw;

        for (int i = smokeNodes.size() - 1; i >= 0; i--) {
            SmokeNode node = smokeNodes.get(i);
            node.y += smokeLift;
            node.alpha = Math.max(0.0, 1.0 - (double) ++node.age / Math.max(1, nodeLife));
            if (node.age >= nodeLife) smokeNodes.remove(i);
        }
        if (smoking && age < smokeLife) smokeNodes.addFirst(new SmokeNode(x, y, z));
    }

    /** Keeps the newest smoke node at the casing as it moves between ticks. */
    public void dragSmokeNodes(double x, double y, double z) {
        if (smokeNodes.isEmpty()) return;
        SmokeNode newest = smokeNodes.getFirst();
        newest.x = x;
        newest.y = y;
        newest.z = z;
    }

    public boolean expired() {
        return age >= config.getMaxAge();
    }

    public int age() {
        return age;
    }

    public double interpX(float partial) {
        return xo + (x - xo) * partial;
    }

    public double interpY(float partial) {
        return yo + (y - yo) * partial;
    }

    public double interpZ(float partial) {
        return zo + (z - zo) * partial;
    }

    public float interpYaw(float partial) {
        return prevRotationYaw + (rotationYaw - prevRotationYaw) * partial;
    }

    public float interpPitch(float partial) {
        return prevRotationPitch + (rotationPitch - prevRotationPitch) * partial;
    }

    public int light(ClientLevel level, float partial) {
        return LevelRenderer.getLightCoords(level, BlockPos.containing(interpX(partial), interpY(partial), interpZ(partial)));
    }
}
