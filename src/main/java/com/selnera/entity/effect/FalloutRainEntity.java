package com.selnera.entity.effect;

import com.selnera.blocks.ModBlocks;
import com.selnera.entity.item.FallingBlockBatchEntity;
import com.selnera.entity.item.FallingBlockNTEntity;
import com.selnera.explosion.FalloutJournal;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * The fallout after a nuclear blast. It records its footprint in the level's {@link FalloutJournal},
 * which converts the terrain chunk by chunk, and stays (for the rain clients draw around it) until
 * the journal reports the conversion settled.
 */
public class FalloutRainEntity extends CompatEntity {

	private static final EntityDataAccessor<Integer> SCALE = SynchedEntityData.defineId(FalloutRainEntity.class, EntityDataSerializers.INT);

	private long journalId = -1;

	public FalloutRainEntity(EntityType<?> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	protected void defineData(SynchedData data) {
		data.define(SCALE, 0);
	}

	public void setScale(int scale) {
		entityData.set(SCALE, scale);
	}

	/** Radius of the fallout in blocks. */
	public int getScale() {
		return entityData.get(SCALE);
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel server)) return;
		if (getScale() <= 0) {
			discard();
		} else if (journalId < 0) {
			journalId = FalloutJournal.record(server, getX(), getZ(), getScale(), ModBlocks.FALLOUT.get(), true);
		} else if (FalloutJournal.settled(server, journalId)) {
			discard();
		}
	}

	/** A block straight from the chunk's sections; air outside them. */
	public static BlockState readSection(ServerLevel level, LevelChunkSection[] sections, int lx, int y, int lz) {
		int index = level.getSectionIndex(y);
		if (index < 0 || index >= sections.length) return Blocks.AIR.defaultBlockState();
		return sections[index].getBlockState(lx, y & 15, lz);
	}

	/** Whether fallout sets fire above this block. */
	public static boolean isFlammable(BlockState state) {
		return state.ignitedByLava();
	}

	/**
	 * Spawns the blocks the fallout knocked loose in {@code chunk}: eligible ones grouped into batch
	 * entities of at most {@link FallingBlockBatchEntity#MAX_CHILDREN}, the rest as single falling
	 * blocks that drop nothing.
	 */
	public static void spawnFallers(ServerLevel level, LevelChunk chunk, Long2ObjectOpenHashMap<BlockState> fallers) {
		FallingBlockBatchEntity batch = null;
		for (Long2ObjectMap.Entry<BlockState> entry : fallers.long2ObjectEntrySet()) {
			BlockPos pos = BlockPos.of(entry.getLongKey());
			BlockState state = entry.getValue();
			if (FallingBlockBatchEntity.eligible(state)) {
				if (batch != null && batch.fallerCount() == FallingBlockBatchEntity.MAX_CHILDREN) {
					level.addFreshEntity(batch);
					batch = null;
				}
				if (batch == null) batch = FallingBlockBatchEntity.create(level, chunk);
				batch.add(pos, state);
			} else {
				FallingBlockNTEntity.fall(level, pos, state).dropItem = false;
			}
		}
		if (batch != null) level.addFreshEntity(batch);
	}

	@Override
	protected void loadData(DataIn input) {
		setScale(input.getIntOr("scale", 0));
		journalId = input.getLongOr("journal", -1);
	}

	@Override
	protected void saveData(DataOut output) {
		output.putInt("scale", getScale());
		output.putLong("journal", journalId);
	}

	/** Per-thread working memory of the terrain conversion, cleared before every chunk. */
	public static final class WorkerScratch {
		public final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		public final Long2ObjectOpenHashMap<BlockState> updates = new Long2ObjectOpenHashMap<>();
		public final Long2ObjectOpenHashMap<BlockState> spawnFalling = new Long2ObjectOpenHashMap<>();
		public final LongOpenHashSet fallingSurfaceCells = new LongOpenHashSet();
		public final RandomSource random = RandomSource.create();

		public BlockPos.MutableBlockPos set(int x, int y, int z) {
			return pos.set(x, y, z);
		}

		public void clear() {
			updates.clear();
			spawnFalling.clear();
			fallingSurfaceCells.clear();
		}
	}
}
