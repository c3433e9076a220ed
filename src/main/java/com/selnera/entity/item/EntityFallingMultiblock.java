package com.selnera.entity.item;

import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.entity.ModNtmEntities;
import com.selnera.packet.FallingMultiblockPayload;

import com.mojang.serialization.Codec;

import dev.golem.core.data.CompatEntity;

import java.util.List;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * A whole machine falling as one piece after the ground under it went away. Its blocks travel as
 * packed members (an offset from the core and a block state each) with the core's block entity data,
 * and are set down again, the data restored, where it lands.
 */
public class EntityFallingMultiblock extends CompatEntity {

	private long[] members = new long[0];
	private BlockPos originCore = BlockPos.ZERO;
	private @Nullable CompoundTag carried;
	private @Nullable BlockEntity carriedView;
	private boolean synced;

	public EntityFallingMultiblock(EntityType<? extends EntityFallingMultiblock> type, Level level) {
		super(type, level);
	}

	/** An offset and a state packed: x, y and z in the low three bytes, the state id above. */
	public static long pack(BlockPos offset, BlockState state) {
		return (offset.getX() & 0xFFL) | (offset.getY() & 0xFFL) << 8 | (offset.getZ() & 0xFFL) << 16 | (long) Block.getId(state) << 32;
	}

	public static int offsetXOf(long packed) {
		return (byte) packed;
	}

	public static int offsetYOf(long packed) {
		return (byte) (packed >> 8);
	}

	public static int offsetZOf(long packed) {
		return (byte) (packed >> 16);
	}

	public static BlockState stateOf(long packed) {
		return Block.stateById((int) (packed >>> 32));
	}

	/**
	 * Lets the machine whose core is at {@code core} fall if nothing under its bottom layer holds it
	 * any more; returns whether it fell.
	 */
	public static boolean tryFall(ServerLevel level, BlockPos core) {
		List<BlockPos> blocks = MultiblockSurface.rigidStructureBlocks(level, core);
		if (blocks.isEmpty()) return false;
		int bottom = blocks.stream().mapToInt(BlockPos::getY).min().getAsInt();
		for (BlockPos pos : blocks) {
			if (pos.getY() != bottom) continue;
			BlockState below = level.getBlockState(pos.below());
			if (!below.isAir() && !below.canBeReplaced()) return false;
		}
		EntityFallingMultiblock falling = new EntityFallingMultiblock(ModNtmEntities.FALLING_MULTIBLOCK.get(), level);
		falling.originCore = core.immutable();
		falling.members = new long[blocks.size()];
		for (int i = 0; i < blocks.size(); i++) {
			BlockPos pos = blocks.get(i);
			falling.members[i] = pack(pos.subtract(core), level.getBlockState(pos));
		}
		BlockEntity entity = level.getBlockEntity(core);
		if (entity != null) falling.carried = entity.saveWithoutMetadata(level.registryAccess());
		// The core goes last, so its block entity is gone with it only after the data was taken.
		for (int i = blocks.size() - 1; i >= 0; i--) level.removeBlock(blocks.get(i), false);
		falling.setPos(core.getX() + 0.5, core.getY(), core.getZ() + 0.5);
		level.addFreshEntity(falling);
		return true;
	}

	public long[] membersPacked() {
		return members;
	}

	public BlockPos originCore() {
		return originCore;
	}

	/** Takes over what the server sent about the members. */
	public void setMembersFromNetwork(long[] members, long core, @Nullable CompoundTag carried) {
		this.members = members;
		this.originCore = BlockPos.of(core);
		this.carried = carried;
		this.carriedView = null;
	}

	/** The core's block entity as it travels, placed at {@code anchor} for drawing; null without one. */
	public @Nullable BlockEntity carriedBlockEntity(BlockPos anchor) {
		if (carried == null || members.length == 0) return null;
		if (carriedView == null || !carriedView.getBlockPos().equals(anchor)) {
			BlockState core = stateOf(members[0]);
			if (!(core.getBlock() instanceof EntityBlock block)) return null;
			carriedView = block.newBlockEntity(anchor, core);
			if (carriedView == null) return null;
			carriedView.setLevel(level());
			carriedView.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level().registryAccess(), carried));
		}
		return carriedView;
	}

	@Override
	protected double getDefaultGravity() {
		return 0.04;
	}

	@Override
	public void tick() {
		super.tick();
		if (level() instanceof ServerLevel server && !synced) {
			FallingMultiblockPayload.send(this, originCore.asLong(), members, carried);
			synced = true;
		}
		applyGravity();
		move(MoverType.SELF, getDeltaMovement());
		setDeltaMovement(getDeltaMovement().scale(0.98));
		if (!onGround() || !(level() instanceof ServerLevel server)) return;
		BlockPos anchor = blockPosition();
		for (long packed : members) {
			BlockPos at = anchor.offset(offsetXOf(packed), offsetYOf(packed), offsetZOf(packed));
			server.setBlock(at, stateOf(packed), 3);
		}
		if (carried != null) {
			BlockEntity entity = server.getBlockEntity(anchor);
			if (entity != null) entity.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, server.registryAccess(), carried));
		}
		discard();
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		// A player who starts tracking later still needs the members, so they go out again next tick.
		synced = false;
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		members = input.read("members", Codec.LONG_STREAM).map(LongStream::toArray).orElse(new long[0]);
		originCore = BlockPos.of(input.getLongOr("core", 0L));
		carried = input.read("carried", CompoundTag.CODEC).orElse(null);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.store("members", Codec.LONG_STREAM, LongStream.of(members));
		output.putLong("core", originCore.asLong());
		if (carried != null) output.store("carried", CompoundTag.CODEC, carried);
	}
}
