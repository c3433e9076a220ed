package com.selnera.entity.mob.glyphid;

import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;
import com.selnera.entity.mob.glyphid.ai.GlyphidAttackGoal;
import com.selnera.util.ContaminationUtil;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A glyphid, the armoured bug of the hives. Its {@link #armor() plates} soak up hits below the
 * armour threshold until they break off one by one. Its subtype marks where it hatched: 0 a common
 * hive, 1 an infested one, 2 an irradiated one whose bites carry radiation.
 */
public class GlyphidEntity extends Monster {

	public static final int SUBTYPE_NORMAL = 0;
	public static final int SUBTYPE_INFECTED = 1;
	public static final int SUBTYPE_RADIOACTIVE = 2;

	private static final EntityDataAccessor<Byte> ARMOR = SynchedEntityData.defineId(GlyphidEntity.class, EntityDataSerializers.BYTE);
	private static final EntityDataAccessor<Integer> SUBTYPE = SynchedEntityData.defineId(GlyphidEntity.class, EntityDataSerializers.INT);

	private int swingTicks;
	private int prevSwingTicks;

	public GlyphidEntity(EntityType<? extends GlyphidEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 30)
				.add(Attributes.MOVEMENT_SPEED, 1.0)
				.add(Attributes.ATTACK_DAMAGE, 5)
				.add(Attributes.FOLLOW_RANGE, 32);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(ARMOR, (byte) 0b11111);
		builder.define(SUBTYPE, SUBTYPE_NORMAL);
	}

	@Override
	protected void registerGoals() {
		goalSelector.addGoal(0, new FloatGoal(this));
		goalSelector.addGoal(1, new GlyphidAttackGoal(this));
		goalSelector.addGoal(2, new RandomStrollGoal(this, 0.5));
		targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, true));
	}

	/** The plates left, one bit each of five. */
	public byte armor() {
		return entityData.get(ARMOR);
	}

	public int subtype() {
		return entityData.get(SUBTYPE);
	}

	public void setSubtype(int subtype) {
		entityData.set(SUBTYPE, subtype);
	}

	/** How much bigger than a common glyphid this kind is drawn. */
	public double getGlyphidScale() {
		return 1.0;
	}

	/** Damage a plate stops outright. */
	public float armorThreshold() {
		return 1.0F;
	}

	/** Progress of the bite, from 0 to 1, between the last two ticks. */
	public float getSwingAnimation(float partialTick) {
		return Mth.lerp(partialTick, prevSwingTicks, swingTicks) / 6.0F;
	}

	@Override
	public void tick() {
		super.tick();
		prevSwingTicks = swingTicks;
		if (swinging && ++swingTicks >= 6) {
			swingTicks = 0;
			swinging = false;
		}
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		byte armor = armor();
		if (armor != 0 && amount < armorThreshold() * 5 && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_ARMOR)) {
			// A plate takes the hit; a heavy one may knock it off.
			if (random.nextFloat() * armorThreshold() * 5 < amount) {
				int plate = Integer.numberOfTrailingZeros(armor);
				entityData.set(ARMOR, (byte) (armor & ~(1 << plate)));
			}
			amount = Math.max(0, amount - armorThreshold());
			if (amount <= 0) return false;
		}
		return super.hurtServer(level, source, amount);
	}

	@Override
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		swing(net.minecraft.world.InteractionHand.MAIN_HAND);
		boolean hit = super.doHurtTarget(level, target);
		if (hit && subtype() == SUBTYPE_RADIOACTIVE && target instanceof LivingEntity living) {
			ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, 100.0F);
		}
		return hit;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putByte("armor", armor());
		output.putInt("subtype", subtype());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		entityData.set(ARMOR, input.getByteOr("armor", (byte) 0b11111));
		setSubtype(input.getIntOr("subtype", SUBTYPE_NORMAL));
	}
}
