package com.selnera.entity.effect;

import com.selnera.client.TorexClientEffects;
import com.selnera.entity.ModEntities;
import com.selnera.world.chunk.ChunkLoaderTicket;
import com.selnera.world.chunk.ChunkLoadingManager;

import dev.engine_room.flywheel.api.lod.LodSurface;
import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

import org.jspecify.annotations.Nullable;

/**
 * The mushroom cloud. The server only keeps the entity alive for {@link #maxAge} ticks; clients
 * simulate the cloud: a fireball that rises to {@link #coreHeight} while a torus of
 * {@link #torusWidth} rolls around it, fed by a stem from the ground, with a ground shock ring and,
 * in humid air, a condensation ring early on. The cloud is made of {@link Cloudlet}s that drift with
 * the roll, grow, cool from fire to ash and fade.
 */
public class EntityNukeTorex extends CompatEntity {

	private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.defineId(EntityNukeTorex.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Integer> TYPE = SynchedEntityData.defineId(EntityNukeTorex.class, EntityDataSerializers.INT);

	/** Cloudlets simulated ahead at most this many ticks a frame when a client catches up. */
	private static final int CATCH_UP = 200;

	public final List<Cloudlet> cloudlets = new ArrayList<>();
	public double coreHeight = 3.0;
	public double convectionHeight = 3.0;
	public double torusWidth = 3.0;
	public double rollerSize = 1.0;
	public double heat = 1.0;
	public double lastSpawnY = -1.0;
	/** 0.5 in air that can rain, 0 in dry air; -1 until read from the biome. */
	public float humidity = -1.0F;
	public int maxAge = 1000;
	public boolean didPlaySound;
	public boolean didShake;
	public int lastRenderSortTick = Integer.MIN_VALUE;
	public double lastRenderSortCameraX;
	public double lastRenderSortCameraY;
	public double lastRenderSortCameraZ;
	/** The terrain heights around the cloud, once the client has them. */
	public volatile CompletableFuture<LodSurface> lodSurface = CompletableFuture.completedFuture(null);

	private final LegacyRandomSource simRandom = new LegacyRandomSource(0L);
	private int simulatedAge;
	private long nextOrdinal;
	private @Nullable Simulation simulation;
	private @Nullable ClientSimulation clientSimulation;
	private @Nullable ChunkLoaderTicket ticket;

	public EntityNukeTorex(EntityType<? extends EntityNukeTorex> type, Level level) {
		super(type, level);
		this.noPhysics = true;
		this.simRandom.setSeed(getId());
	}

	/** A cloud for a blast of radius {@code radius}; the caller adds it to the level. */
	public static EntityNukeTorex statFac(Level level, double x, double y, double z, float radius) {
		return statFacExact(level, x, y, z, Math.max(0.25F, radius / 100.0F), 0);
	}

	/** A cloud of the given scale and type (0 nuclear, 1 balefire); the caller adds it to the level. */
	public static EntityNukeTorex statFacExact(Level level, double x, double y, double z, float scale, int type) {
		EntityNukeTorex torex = new EntityNukeTorex(ModEntities.NUKE_TOREX.get(), level);
		torex.setPos(x, y, z);
		torex.entityData.set(SCALE, scale);
		torex.entityData.set(TYPE, type);
		torex.maxAge = (int) (scale * 1200);
		return torex;
	}

	@Override
	protected void defineData(SynchedData data) {
		data.define(SCALE, 1.0F);
		data.define(TYPE, 0);
	}

	public double getScaleVal() {
		return entityData.get(SCALE);
	}

	/** 0 for a nuclear cloud, 1 for balefire. */
	public int getTorexType() {
		return entityData.get(TYPE);
	}

	/** Ticks since the detonation. */
	public int age() {
		return tickCount;
	}

	/** The age the cloudlets have been simulated to. */
	public int simulatedAge() {
		return simulatedAge;
	}

	public void simulatedAge(int age) {
		this.simulatedAge = age;
	}

	@Override
	public RandomSource getRandom() {
		return simRandom;
	}

	public @Nullable Simulation selectedSimulation() {
		return simulation;
	}

	public @Nullable ClientSimulation clientSimulation() {
		return clientSimulation;
	}

	public void clientSimulation(@Nullable ClientSimulation simulation) {
		this.clientSimulation = simulation;
	}

	/** Keeps the cloud's chunk loaded while it lasts. */
	public void startChunkLoading() {
		if (ticket == null && level() instanceof ServerLevel server) {
			ticket = ChunkLoadingManager.requestTicket(server, "nuke_torex");
			ticket.force(Mth.floor(getX()) >> 4, Mth.floor(getZ()) >> 4);
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (!level().isClientSide()) {
			if (tickCount >= maxAge) discard();
			return;
		}
		if (humidity == -1.0F) humidity = TorexClientEffects.humidity(this);
		if (!didPlaySound) didPlaySound = TorexClientEffects.tryPlayDetonationSound(this);
		if (tickCount < 120 * getScaleVal()) TorexClientEffects.skyFlash(level());
		if (clientSimulation != null && clientSimulation.tick(age())) return;
		prepareClientAnimation();
	}

	/** Brings the cloudlets up to the cloud's age, at most {@link #CATCH_UP} steps at a time. */
	public synchronized void prepareClientAnimation() {
		if (clientSimulation != null) return;
		int steps = 0;
		while (simulatedAge < age() && steps++ < CATCH_UP) {
			if (simulation != null) simulation.tick(this);
			else step();
			simulatedAge++;
		}
	}

	/** Whether the cloudlets have caught up with the cloud's age. */
	public boolean isClientAnimationReady() {
		return clientSimulation != null || simulatedAge >= age() - 1;
	}

	/** One tick of the built-in simulation. */
	private void step() {
		double scale = getScaleVal();
		int t = simulatedAge;
		// The fireball climbs fast at first and settles at sixty blocks times the scale.
		double targetHeight = 60.0 * scale;
		coreHeight += (targetHeight - coreHeight) * 0.02;
		torusWidth += (20.0 * scale - torusWidth) * 0.015;
		rollerSize += (10.0 * scale - rollerSize) * 0.015;
		convectionHeight = coreHeight + rollerSize;
		heat = Math.max(0.0, heat - 1.0 / (200.0 * scale));

		double ground = getY();
		if (t < maxAge * 0.6) {
			// The roll: cloudlets set around the torus.
			for (int i = 0; i < 2 + (int) (4 * scale); i++) {
				float angle = (float) (simRandom.nextDouble() * Math.PI * 2);
				double r = torusWidth * (0.5 + simRandom.nextDouble() * 0.5);
				add(new Cloudlet(getX() + Math.cos(angle) * r, ground + coreHeight + simRandom.nextGaussian() * rollerSize * 0.3,
						getZ() + Math.sin(angle) * r, angle, 0, (int) (300 * scale) + simRandom.nextInt(100), TorexType.STANDARD));
			}
			// The stem, climbing from the last spawn height up to the core.
			if (lastSpawnY < ground) lastSpawnY = ground;
			lastSpawnY = Math.min(ground + coreHeight, lastSpawnY + 2.0);
			float angle = (float) (simRandom.nextDouble() * Math.PI * 2);
			double r = rollerSize * 0.3 * simRandom.nextDouble();
			add(new Cloudlet(getX() + Math.cos(angle) * r, lastSpawnY, getZ() + Math.sin(angle) * r, angle, 0,
					(int) (200 * scale), TorexType.STANDARD));
		}
		if (t < 40) {
			for (int i = 0; i < 8; i++) {
				float angle = (float) (simRandom.nextDouble() * Math.PI * 2);
				add(new Cloudlet(getX(), ground + 1, getZ(), angle, 0, 60 + simRandom.nextInt(20), TorexType.SHOCK));
			}
			if (humidity > 0 && t > 10) {
				float angle = (float) (simRandom.nextDouble() * Math.PI * 2);
				add(new Cloudlet(getX(), ground + coreHeight * 0.6, getZ(), angle, 0, 100, TorexType.CONDENSATION));
			}
		}
		if (t == 20) {
			for (int i = 0; i < 36; i++) add(new Cloudlet(getX(), ground + coreHeight, getZ(), (float) (i * Math.PI / 18), 0, 150, TorexType.RING));
		}
		cloudlets.removeIf(c -> {
			c.update();
			return c.isDead;
		});
	}

	private void add(Cloudlet cloudlet) {
		cloudlets.add(cloudlet);
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		if (clientSimulation != null) clientSimulation.delete();
		clientSimulation = null;
		if (ticket != null) ticket.release();
		ticket = null;
		super.remove(reason);
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}

	@Override
	protected void loadData(DataIn input) {
		entityData.set(SCALE, input.getFloatOr("scale", 1.0F));
		entityData.set(TYPE, input.getIntOr("type", 0));
		maxAge = input.getIntOr("maxAge", 1000);
		tickCount = input.getIntOr("age", 0);
	}

	@Override
	protected void saveData(DataOut output) {
		output.putFloat("scale", (float) getScaleVal());
		output.putInt("type", getTorexType());
		output.putInt("maxAge", maxAge);
		output.putInt("age", tickCount);
	}

	public enum TorexType { STANDARD, RING, CONDENSATION, SHOCK }

	/** A simulation that replaces the built-in one, stepping the cloud one tick at a time. */
	public interface Simulation {
		void tick(EntityNukeTorex torex);
	}

	/** A client-side simulation that takes the cloudlets over while it runs. */
	public interface ClientSimulation {
		/** Advances to {@code targetAge}; false once the simulation has ended and handed back. */
		boolean tick(int targetAge);

		void delete();
	}

	/** One puff of the cloud. */
	public class Cloudlet {
		public double posX, posY, posZ;
		public double prevPosX, prevPosY, prevPosZ;
		public double colorR, colorG, colorB;
		public double prevColorR, prevColorG, prevColorB;
		public double motionMult = 1.0;
		public float angle;
		public float rangeMod;
		public float colorMod;
		public float startingScale;
		public float growingScale;
		public int cloudletLife;
		public int age;
		public TorexType type;
		public boolean isDead;
		/** Squared distance to the camera of the last sort. */
		public double renderSortDistanceSq;
		private final long creationOrdinal;

		public Cloudlet(double x, double y, double z, float angle, int age, int cloudletLife, TorexType type) {
			this.posX = this.prevPosX = x;
			this.posY = this.prevPosY = y;
			this.posZ = this.prevPosZ = z;
			this.angle = angle;
			this.age = age;
			this.cloudletLife = cloudletLife;
			this.type = type;
			this.rangeMod = 0.3F + simRandom.nextFloat() * 0.7F;
			this.colorMod = 0.8F + simRandom.nextFloat() * 0.2F;
			this.startingScale = (float) (getScaleVal() * (type == TorexType.SHOCK ? 2.0 : 3.0));
			this.growingScale = (float) (getScaleVal() * (type == TorexType.RING ? 0.05 : 0.1));
			this.creationOrdinal = nextOrdinal++;
			setColor();
			this.prevColorR = colorR;
			this.prevColorG = colorG;
			this.prevColorB = colorB;
		}

		public long getCreationOrdinal() {
			return creationOrdinal;
		}

		/** Fire while the cloud is hot, cooling to grey ash; condensation stays white. */
		private void setColor() {
			if (type == TorexType.CONDENSATION) {
				colorR = colorG = colorB = 1.0;
				return;
			}
			double fire = Math.max(0.0, heat - age / (double) Math.max(cloudletLife, 1));
			double ash = getTorexType() == 1 ? 0.3 : 0.45;
			colorR = Mth.lerp(fire, ash, getTorexType() == 1 ? 0.4 : 1.0);
			colorG = Mth.lerp(fire, ash, getTorexType() == 1 ? 1.0 : 0.6);
			colorB = Mth.lerp(fire, ash, getTorexType() == 1 ? 0.3 : 0.2);
		}

		void update() {
			prevPosX = posX;
			prevPosY = posY;
			prevPosZ = posZ;
			prevColorR = colorR;
			prevColorG = colorG;
			prevColorB = colorB;
			if (++age >= cloudletLife) {
				isDead = true;
				return;
			}
			double cx = getX(), cz = getZ();
			switch (type) {
				case SHOCK, RING -> {
					// Rings race outward, slowing as they go.
					double speed = (type == TorexType.SHOCK ? 4.0 : 2.0) * getScaleVal() * motionMult;
					posX += Math.cos(angle) * speed;
					posZ += Math.sin(angle) * speed;
					motionMult *= 0.95;
				}
				case CONDENSATION -> {
					double r = coreHeight * 0.8 * Math.min(1.0, age / 20.0);
					posX = cx + Math.cos(angle) * r;
					posZ = cz + Math.sin(angle) * r;
				}
				default -> {
					// Below the core the stem draws in and climbs; at the core the roll carries it
					// out along the top of the torus and down its outside.
					double top = getY() + coreHeight;
					double dx = posX - cx, dz = posZ - cz;
					double r = Math.sqrt(dx * dx + dz * dz);
					if (posY < top - rollerSize) {
						posY += 1.5 * getScaleVal() * motionMult;
						if (r > 0.1) {
							posX -= dx / r * 0.2;
							posZ -= dz / r * 0.2;
						}
					} else {
						double out = Math.min(torusWidth * (1.0 + rangeMod), r + 0.5 * getScaleVal());
						double a = Math.atan2(dz, dx);
						posX = cx + Math.cos(a) * out;
						posZ = cz + Math.sin(a) * out;
						posY += (r < torusWidth ? 0.3 : -0.2) * getScaleVal();
						posY = Math.max(posY, top - rollerSize * 2);
					}
					motionMult *= 0.995;
				}
			}
			setColor();
		}

		public double getInterpX(float partial) {
			return prevPosX + (posX - prevPosX) * partial;
		}

		public double getInterpY(float partial) {
			return prevPosY + (posY - prevPosY) * partial;
		}

		public double getInterpZ(float partial) {
			return prevPosZ + (posZ - prevPosZ) * partial;
		}

		/** Channel 0 red, 1 green, 2 blue, between the last two ticks. */
		public double getInterpColor(int channel, float partial) {
			return switch (channel) {
				case 0 -> prevColorR + (colorR - prevColorR) * partial;
				case 1 -> prevColorG + (colorG - prevColorG) * partial;
				default -> prevColorB + (colorB - prevColorB) * partial;
			};
		}

		public float getScale() {
			return startingScale + growingScale * age;
		}

		/** Fades in over five ticks and out over the last quarter of the life. */
		public float getAlpha() {
			float in = Math.min(1.0F, age / 5.0F);
			float out = Math.min(1.0F, (cloudletLife - age) / (cloudletLife * 0.25F));
			return Math.max(0.0F, Math.min(in, out));
		}
	}
}
