package com.selnera.particle;

import com.selnera.client.particle.SkeletonVisual;

import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;

/**
 * A bone of a disintegrated body (skull, torso, limb or villager skull): it is flung off, tumbles
 * to the ground and darkens while it lies there. The group decides the texture: clean or bloody,
 * human or villager.
 */
public class SkeletonParticle extends EffectParticle implements QuadParticle {

	public static final ParticleRenderType SKELETON_GROUP = new ParticleRenderType("hbm:skeleton", "HSK");
	public static final ParticleRenderType SKELETON_EXT_GROUP = new ParticleRenderType("hbm:skeleton_ext", "HSX");
	public static final ParticleRenderType GIB_GROUP = new ParticleRenderType("hbm:gib", "HGB");
	public static final ParticleRenderType GIB_EXT_GROUP = new ParticleRenderType("hbm:gib_ext", "HGX");

	private static final String[] PARTS = {"Skull", "Torso", "Limb", "SkullVillager"};

	private final int part;
	private final ParticleRenderType group;
	private final float brightness;
	private float yaw;
	private float yawO;
	private float pitch;
	private float pitchO;
	private float spinYaw;
	private float spinPitch;

	/**
	 * @param part 0 skull, 1 torso, 2 limb, 3 villager skull
	 * @param group one of the four skeleton groups
	 */
	public SkeletonParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
			int part, ParticleRenderType group, float brightness) {
		super(level, x, y, z);
		this.part = Math.max(0, Math.min(3, part));
		this.group = group;
		this.brightness = brightness;
		this.xd = vx;
		this.yd = vy;
		this.zd = vz;
		this.hasPhysics = true;
		this.lifetime = 1200 + this.random.nextInt(200);
		this.setSize(0.2F, 0.2F);
		this.yaw = this.yawO = this.random.nextFloat() * 360.0F;
		this.spinYaw = (this.random.nextFloat() - 0.5F) * 30.0F;
		this.spinPitch = (this.random.nextFloat() - 0.5F) * 30.0F;
	}

	/** The name of the model part of a bone. */
	public static String partId(int part) {
		return PARTS[Math.max(0, Math.min(PARTS.length - 1, part))];
	}

	@Override
	protected void update() {
		yawO = yaw;
		pitchO = pitch;
		this.yd -= 0.04;
		this.move(this.xd, this.yd, this.zd);
		this.xd *= 0.98;
		this.yd *= 0.98;
		this.zd *= 0.98;
		if (this.onGround) {
			this.xd *= 0.7;
			this.zd *= 0.7;
			spinYaw *= 0.5F;
			spinPitch *= 0.5F;
		}
		yaw += spinYaw;
		pitch += spinPitch;
	}

	public int part() {
		return part;
	}

	public float yaw(float partialTick) {
		return yawO + (yaw - yawO) * partialTick;
	}

	public float pitch(float partialTick) {
		return pitchO + (pitch - pitchO) * partialTick;
	}

	@Override
	public int argb(float partialTick) {
		// fades out over the last 40 ticks
		float alpha = Math.max(0.0F, Math.min(1.0F, (this.lifetime - this.age - partialTick) / 40.0F));
		int shade = (int) (brightness * 255) & 0xFF;
		return ((int) (alpha * 255) & 0xFF) << 24 | shade << 16 | shade << 8 | shade;
	}

	@Override
	public float size(float partialTick) {
		return 0.2F;
	}

	@Override
	public float spin(float partialTick) {
		return yaw(partialTick);
	}

	@Override
	public ParticleRenderType getGroup() {
		return group;
	}

	@Override
	public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
		return new SkeletonVisual(context, this, partialTick);
	}
}
