package com.selnera.compat.happyghast;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.blocks.bomb.NukeMan;
import com.selnera.tileentity.bomb.TileEntityNukeMan;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A loaded Fat Man taken off its block so it can be leashed and carried by a happy ghast. When the
 * ghast holding the leash is gone for good, the device arms and falls, detonating on impact. A
 * sneaking player with an empty hand can put an unleashed device back down as a block.
 */
public class EntityRiggedFatMan extends Entity implements Leashable {

	private static final EntityDataAccessor<Boolean> FALLING =
			SynchedEntityData.defineId(EntityRiggedFatMan.class, EntityDataSerializers.BOOLEAN);

	/** Number of Fat Man tile slots carried by the device. */
	static final int SLOTS = 6;

	/** Offset between the model's yaw and the entity's yaw. */
	public static final float MODEL_YAW = 90;

	/** Where a single leash attaches, relative to the entity's position. */
	private static final Vec3 LEASH_OFFSET = new Vec3(0, 1.5, 0);

	/** Pitch added per tick while falling, so the device noses over. */
	private static final float TIP_PER_TICK = 2;
	/**
	 * Pitch cap in degrees. Starting level, the nose reaches it after 38 ticks at 2 per tick.
	 */
	private static final float TIP_MAX = 75;

	private final InterpolationHandler interpolation = new InterpolationHandler(this, 3);
	@Nullable private LeashData leashData;
	private final NonNullList<ItemStack> parts = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
	@Nullable private UUID placer;
	@Nullable private UUID detonator;
	/** Whoever sheared the leash; credited with the detonation if set. */
	@Nullable private UUID shearer;

	public EntityRiggedFatMan(EntityType<? extends EntityRiggedFatMan> type, Level level) {
		super(type, level);
	}

	EntityRiggedFatMan(Level level, List<ItemStack> parts, @Nullable UUID placer, float modelYaw) {
		this(HbmHappyGhast.RIGGED_FAT_MAN.get(), level);

		// Copies at most SLOTS stacks. A shorter list leaves the remaining slots empty, and extra
		// entries are ignored.
		for (int i = 0; i < SLOTS && i < parts.size(); i++) {
			this.parts.set(i, parts.get(i).copy());
		}
		this.placer = placer;

		setYRot(yRotForModelYaw(modelYaw));
		// Matching the previous yaw keeps the first frame from turning in from zero.
		this.yRotO = getYRot();
	}

	/** Maps a Fat Man block's FACING value to the model yaw it is drawn at. */
	static float yawForFacing(int facing) {
		// Facing 2 falls into the default, 270. Example: yawForFacing(3) = 90, and
		// yRotForModelYaw(90) = 0.
		return switch (facing) {
			case 5 -> 180;
			case 3 -> 90;
			case 4 -> 0;
			default -> 270;
		};
	}

	/** The entity yaw for a given model yaw; the model's yaw is wrap(90 - yRot). */
	static float yRotForModelYaw(float modelYaw) {
		return Mth.wrapDegrees(MODEL_YAW - modelYaw);
	}

	/** The nearest of the four facings the current yaw points at, for re-housing as a block. */
	int nearestFacing() {
		// This inverts yawForFacing. With yRot 0 the model yaw is 90, the quarter is 1 and the
		// facing is 3. With yRot -90 it is wrap(180) = -180, quarter floorMod(-2, 4) = 2, facing
		// 5. floorMod keeps negative quarters in 0..3.
		int quarter = Math.floorMod(Math.round(Mth.wrapDegrees(MODEL_YAW - getYRot()) / 90), 4);
		return switch (quarter) {
			case 1 -> 3;
			case 2 -> 5;
			case 3 -> 2;
			default -> 4;
		};
	}

	/**
	 * Puts this device back into the world as a Fat Man block, moving its parts and placer into the
	 * new tile. Returns {@code false} (entity kept) when there is no room to put the block back.
	 */
	boolean placeAsBlock() {
		BlockPos at = blockPosition();
		// try one block up when the entity's own position is occupied
		if (!level().getBlockState(at).canBeReplaced()) at = at.above();
		if (!level().getBlockState(at).canBeReplaced()) return false;

		BlockState state = ModBombBlocks.nuke_man.get().defaultBlockState()
				.setValue(NukeMan.FACING, nearestFacing());
		// Flag 3 updates neighbours and sends the change to clients. If the world refuses the
		// block, the entity keeps its parts.
		if (!level().setBlock(at, state, 3)) return false;

		if (level().getBlockEntity(at) instanceof TileEntityNukeMan nuke) {
			for (int i = 0; i < SLOTS; i++) nuke.setItem(i, parts.get(i).copy());
			nuke.placerID = placer;
			nuke.setChanged();
		}

		// NonNullList.clear refills with EMPTY, so the list stays SLOTS long.
		parts.clear(); // the tile holds the parts now
		level().playSound(null, at, SoundEvents.ARMOR_EQUIP_IRON.value(), SoundSource.BLOCKS, 1, 0.8f);
		discard();
		return true;
	}

	public boolean isFalling() {
		return entityData.get(FALLING);
	}

	/**
	 * Arms the device: it starts falling, credited to the shearer if there was one, otherwise to the
	 * placer. A no-op once falling.
	 */
	void arm() {
		if (isFalling()) return;
		entityData.set(FALLING, true);
		// The credit is fixed at arming. Shearing later does not change it.
		this.detonator = shearer != null ? shearer : placer;
		setOnGround(false);
	}

	/** Gravity used while being carried. */
	@Override
	protected double getDefaultGravity() {
		// Applied through applyGravity while carried. Falling uses its own 0.05 per tick.
		return 0.04;
	}

	private void tickFalling() {
		Vec3 motion = getDeltaMovement();
		// Falling skips move(), so nothing stops it. From rest the vertical speed grows 0.05 per
		// tick and hits the -1 cap after 20 ticks. Horizontal speed loses 1% per tick.
		setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
		setDeltaMovement(motion.x * 0.99, Math.max(motion.y - 0.05, -1), motion.z * 0.99);

		if (getXRot() < TIP_MAX) {
			setXRot(Math.min(TIP_MAX, getXRot() + TIP_PER_TICK));
		}

		// Any non-air block, including water, sets it off.
		if (!level().getBlockState(BlockPos.containing(getX(), getY(), getZ())).isAir()) {
			parts.clear(); // consumed by the detonation
			NukeMan.detonate(level(), getX(), getY(), getZ(), detonator);
			discard();
		}
	}

	/** Gravity and collision while carried, with drag in water, on the ground and in the air. */
	private void tickCarried() {
		applyGravity();
		move(MoverType.SELF, getDeltaMovement());
		Vec3 motion = getDeltaMovement();
		if (isInWater()) {
			setDeltaMovement(motion.scale(0.8));
		} else if (onGround()) {
			setDeltaMovement(motion.x * 0.5, motion.y, motion.z * 0.5);
		} else {
			setDeltaMovement(motion.x * 0.9, motion.y, motion.z * 0.9);
		}
	}

	@Override
	public void tick() {
		super.tick();
		interpolation.interpolate();
		// Physics run only on the server. The client just interpolates the synced position.
		if (level().isClientSide()) return;

		if (isFalling()) {
			tickFalling();
		} else {
			tickCarried();
		}
	}

	public InterpolationHandler getInterpolation() {
		return interpolation;
	}

	@Nullable
	public LeashData getLeashData() {
		return leashData;
	}

	public void setLeashData(@Nullable LeashData leashData) {
		LeashData old = this.leashData;
		this.leashData = leashData;

		// arm only when a happy ghast's leash is dropped because the ghast itself is gone for good
		if (leashData == null && old != null
				&& old.leashHolder instanceof HappyGhast ghast
				&& !level().isClientSide() && !isRemoved()
				&& releasedForGood(ghast)) {
			arm();
		}
	}

	/** True unless the holder was removed in a way that does not destroy it (e.g. unloaded). */
	private static boolean releasedForGood(Entity holder) {
		Entity.RemovalReason reason = holder.getRemovalReason();
		// A holder that has not been removed counts as released. A leash dropped from a living
		// ghast therefore arms the device too.
		return reason == null || reason.shouldDestroy();
	}

	/** Records who sheared the leash so the detonation is credited to them. */
	@Override
	public boolean shearOffAllLeashConnections(@Nullable Player player) {
		// A shearer is recorded only while leashed. A shear with no player keeps any earlier
		// shearer.
		if (player != null && isLeashed()) shearer = player.getUUID();
		return super.shearOffAllLeashConnections(player);
	}

	@Override
	public boolean canBeLeashed() {
		// Once falling, it can never be re-leashed.
		return !isFalling();
	}

	@Override
	public boolean supportQuadLeash() {
		return true;
	}

	@Override
	public Vec3[] getQuadLeashOffsets() {
		return new Vec3[]{
				new Vec3(-0.4, 1.45, 0.6),
				new Vec3(-0.4, 1.45, -0.6),
				new Vec3(0.4, 1.45, -0.6),
				new Vec3(0.4, 1.45, 0.6)
		};
	}

	@Override
	public Vec3 getLeashOffset() {
		return LEASH_OFFSET;
	}

	/**
	 * Sneak-right-click with an empty main hand puts an unleashed device back down as a Fat Man
	 * block. Sneaking with shears, or not sneaking, falls through to the default interaction.
	 */
	@Override
	public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
		// Sneaking with shears goes to the default interaction so the shears can still cut the
		// leash.
		if (!player.isSecondaryUseActive() || player.getItemInHand(hand).is(Items.SHEARS)) {
			return super.interact(player, hand, location);
		}

		// Only an empty main hand may re-house the device. An off-hand call passes.
		if (hand != InteractionHand.MAIN_HAND || !player.getMainHandItem().isEmpty()) {
			return InteractionResult.PASS;
		}

		// the client only reports success; the server does the work and sends any error message
		if (level().isClientSide()) return InteractionResult.SUCCESS;

		if (isFalling()) return InteractionResult.PASS;
		if (isLeashed()) {
			player.sendOverlayMessage(Component.translatable("hbm.rigged_fat_man.leashed"));
			return InteractionResult.FAIL;
		}
		if (!placeAsBlock()) {
			player.sendOverlayMessage(Component.translatable("hbm.rigged_fat_man.no_room"));
			return InteractionResult.FAIL;
		}

		return InteractionResult.SUCCESS_SERVER;
	}

	// --- clickable, but nothing collides with, pushes or damages it ---

	@Override
	public boolean isPickable() {
		// This is pickable so players can click it, even though nothing collides with it.
		return !isRemoved();
	}

	@Override
	public boolean canBeCollidedWith(@Nullable Entity entity) {
		return false;
	}

	@Override
	public boolean isPushable() {
		return false;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		// 25,000 is a squared distance, about 158 blocks.
		return distance < 25_000;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(FALLING, false);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		// If the key is missing, every slot loads empty.
		List<ItemStack> saved = input.read("parts", ItemStack.OPTIONAL_CODEC.listOf()).orElse(List.of());
		// slots missing from the saved list are left empty
		for (int i = 0; i < SLOTS; i++) {
			parts.set(i, i < saved.size() ? saved.get(i) : ItemStack.EMPTY);
		}
		placer = input.read("placer", UUIDUtil.CODEC).orElse(null);
		detonator = input.read("detonator", UUIDUtil.CODEC).orElse(null);
		entityData.set(FALLING, input.getBooleanOr("falling", false));
		readLeashData(input);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		// All SLOTS entries are written, empties included, which OPTIONAL_CODEC allows.
		output.store("parts", ItemStack.OPTIONAL_CODEC.listOf(), List.copyOf(parts));
		output.storeNullable("placer", UUIDUtil.CODEC, placer);
		output.storeNullable("detonator", UUIDUtil.CODEC, detonator);
		output.putBoolean("falling", isFalling());
		writeLeashData(output, leashData);
	}

	/** A copy of the loaded parts. */
	List<ItemStack> parts() {
		// The list is immutable, but the stacks in it are the live ones.
		return List.copyOf(parts);
	}
}
