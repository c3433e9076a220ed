package com.selnera.handler.pollution;

import com.selnera.config.RadiationConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Pollution of server levels, per region: added by machines and fluids, spreading to the
 * neighbouring regions and slowly fading.
 */
public final class PollutionHandler {

	/** Ticks between two updates of the pollution. */
	private static final int INTERVAL = 100;
	/** The share of a region's pollution that goes to each of its four neighbours per update. */
	private static final float SPREAD = 0.05F;
	/** The share of the pollution that remains after each update. */
	private static final float DECAY = 0.99F;
	/** Pollution below this is dropped. */
	private static final float MINIMUM = 0.001F;

	private static final Map<ServerLevel, PollutionSavedData> LOADED = new WeakHashMap<>();
	private static int ticks;

	private PollutionHandler() {}

	private static synchronized PollutionSavedData data(ServerLevel level) {
		return LOADED.computeIfAbsent(level, PollutionSavedData::get);
	}

	/** The level's pollution where it was loaded already, else null. */
	public static synchronized @Nullable PollutionSavedData existing(ServerLevel level) {
		return LOADED.get(level);
	}

	public static void add(Level level, BlockPos pos, PollutionType type, float amount) {
		if (!RadiationConfig.enablePollution || !(level instanceof ServerLevel server)) return;
		PollutionSavedData data = data(server);
		float[] pollution = data.dataOrCreate(PollutionSavedData.region(pos.getX(), pos.getZ())).pollution;
		pollution[type.ordinal()] = Math.max(pollution[type.ordinal()] + amount, 0F);
		data.setDirty();
	}

	/** The pollution of the given type at the position; 0 on a client level. */
	public static float read(Level level, BlockPos pos, PollutionType type) {
		PollutionSavedData.PollutionData data = getPollutionData(level, pos);
		return data == null ? 0F : data.pollution[type.ordinal()];
	}

	public static float getPollution(Level level, BlockPos pos, PollutionType type) {
		return read(level, pos, type);
	}

	/** The pollution of the region holding the position, or null where it holds none. */
	public static PollutionSavedData.@Nullable PollutionData getPollutionData(Level level, BlockPos pos) {
		if (!RadiationConfig.enablePollution || !(level instanceof ServerLevel server)) return null;
		return data(server).data(PollutionSavedData.region(pos.getX(), pos.getZ()));
	}

	/** The soot level above which the client draws soot fog. */
	public static double fogThreshold() {
		return RadiationConfig.sootFogThreshold;
	}

	/** Strengthens a mob entering a level in heavy soot. */
	public static void decorateMob(Entity entity) {
		if (entity instanceof Mob mob) PollutionEffects.strengthenSpawn(mob);
	}

	/** A player tried to sleep in the bed at the position, which glyphids may come after. */
	public static void rampantTargetSetter(BlockPos bed) {
		GlyphidSpawning.onSleepAttempt(bed);
	}

	/** Spawns of the position are being listed: glyphid scouts may come in heavy soot. */
	public static void rampantScoutPopulator(ServerLevel level, BlockPos pos) {
		GlyphidSpawning.populate(level, pos);
	}

	/** Spreads and fades the pollution of every loaded level, every {@link #INTERVAL} ticks. */
	public static void updateSystem(MinecraftServer server) {
		if (!RadiationConfig.enablePollution || ++ticks % INTERVAL != 0) return;
		for (ServerLevel level : server.getAllLevels()) {
			PollutionSavedData data = existing(level);
			if (data != null && !data.regions.isEmpty()) update(data);
		}
	}

	private static synchronized void update(PollutionSavedData data) {
		List<PollutionSavedData.PollutionData> current = new ArrayList<>(data.regions);
		List<float[]> before = new ArrayList<>(current.size());
		for (PollutionSavedData.PollutionData region : current) before.add(region.pollution.clone());
		for (int i = 0; i < current.size(); i++) {
			long region = current.get(i).region;
			int x = ChunkPos.getX(region), z = ChunkPos.getZ(region);
			float[] values = before.get(i);
			for (long neighbour : new long[] {ChunkPos.pack(x + 1, z), ChunkPos.pack(x - 1, z), ChunkPos.pack(x, z + 1), ChunkPos.pack(x, z - 1)}) {
				float[] target = null;
				for (int type = 0; type < values.length; type++) {
					float share = values[type] * SPREAD;
					if (share < MINIMUM) continue;
					if (target == null) target = data.dataOrCreate(neighbour).pollution;
					target[type] += share;
					current.get(i).pollution[type] -= share;
				}
			}
		}
		for (PollutionSavedData.PollutionData region : data.regions)
			for (int type = 0; type < region.pollution.length; type++) region.pollution[type] *= DECAY;
		data.prune(MINIMUM);
		data.setDirty();
	}
}
