/*
 * Builds a missile entity whose identity, drops, radar presence and effects are read from one
 * fixed MissileVariant. Radar name and blip type defer to the variant but fall back to the base
 * Missile values when the variant gives null. On each exhaust call, the frame's PlumeLayout writes
 * offsets into a reused 12-slot array, and one plume is emitted per returned triple, together with
 * the nose axis.
 */
package com.selnera.entity.missile;

import com.selnera.api.entity.RadarTargetType;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The stock missile entity. Its behaviour comes from the {@link MissileVariant}
 * it is built with.
 *
 * <p>Exhaust plumes come from the variant's frame, detonation from its
 * payload.
 */
public class StandardMissile extends Missile
{
	private final MissileVariant variant;

	/**
	 * Scratch for {@link PlumeLayout#offsets}, reused every flight tick
	 * rather than reallocated.
	 */
	private double @Nullable [] plumes;

	public StandardMissile(EntityType<? extends StandardMissile> type, Level level, MissileVariant variant)
	{
		super(type, level);
		this.variant = variant;
		// Copied into the inherited field once, at construction; the variant is final, so the
		// value cannot change later.
		this.burstsInAir = variant.burstsInAir();
	}

	public MissileVariant variant()
	{
		return this.variant;
	}

	@Override
	public String sourceName()
	{
		return this.variant.sourceName();
	}

	@Override
	public Item missileItem()
	{
		return this.variant.item().get();
	}

	@Override
	public void detonate(@Nullable BlockHitResult contact)
	{
		this.variant.payload().detonate(this);
	}

	@Override
	public List<ItemStack> debris()
	{
		return this.variant.frame().debris().get();
	}

	@Override
	public ItemStack rareDebris()
	{
		return this.variant.rareDebris().get();
	}

	@Override
	public String getRadarName()
	{
		String radarName = this.variant.getRadarName();
		// A null from the variant means it sets no name of its own, so the base label is used.
		return radarName != null ? radarName : super.getRadarName();
	}

	@Override
	public RadarTargetType getTargetType()
	{
		RadarTargetType blip = this.variant.blip();
		return blip != null ? blip : super.getTargetType();
	}

	@Override
	public boolean canBeSeenBy(@Nullable BlockEntity observer)
	{
		// The observer is ignored, so a stealth variant is hidden from every observer and any
		// other is visible to all.
		return !this.variant.stealth();
	}

	@Override
	protected float contrailScale()
	{
		return this.variant.frame().contrailScale();
	}

	@Override
	protected void exhaust(Vec3 step)
	{
		if (this.plumes == null) {
			// room for four x, y, z triples
			this.plumes = new double[12];
		}
		Vec3 nose = noseAxis();
		// The returned count, not the array length, bounds the loop; the shown layouts write 1, 4
		// or 3 triples, and slots past the count are not read.
		int plumeCount = this.variant.frame().plumes().offsets(
			this.viewYaw, this.viewPitch, padFacing(), this.plumes);
		for (int i = 0; i < plumeCount; i++) {
			// Triple i sits at indices 3i to 3i+2, so for i = 2 the plume reads slots 6, 7 and 8.
			plume(step, nose,
				this.plumes[i * 3], this.plumes[i * 3 + 1], this.plumes[i * 3 + 2]);
		}
	}
}
