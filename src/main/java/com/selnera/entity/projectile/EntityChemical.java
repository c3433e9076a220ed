/*
 * Drives a fluid splash from the fluid stored in its synced FLUID id. Every tick, style() reads
 * that fluid's properties to pick a motion: gases slow by 0.9, while liquids and burning splashes
 * slow by 0.99 and sink 0.05. On the server, each entity other than the owner in the swept box
 * gets the fluid's hazard contact at a strength that fades over the splash's life. The splash ends
 * at the first block it would enter, where a burning one may place fire, or when its life runs
 * out. The contact comes from contact(), handed to a FluidContact.Memo and looked up through it
 * for each target.
 */
package com.selnera.entity.projectile;

import com.selnera.client.ChemicalClientEffects;
import com.selnera.entity.FluidContact;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.NTMFluidProperty;
import com.selnera.inventory.fluid.trait.CorrosiveTrait;
import com.selnera.inventory.fluid.trait.FlammableTrait;
import com.selnera.inventory.fluid.trait.FluidTraitSimple;
import com.selnera.inventory.fluid.trait.PoisonTrait;
import com.selnera.inventory.fluid.trait.ToxinTrait;
import com.selnera.lib.ModDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A splash of fluid thrown by a chemical thrower. How it flies and what it does comes from its
 * fluid: liquids arc down, gases drift and thin out, flammable fluids burn. Whatever it passes
 * through is touched by the fluid's hazards; a burning splash sets fire where it lands.
 */
public class EntityChemical extends Projectile {

	/**
	 * Holds the fluid's numeric registry id rather than the fluid, so it can be synced to clients
	 * and saved as an int. It defaults to 0.
	 */
	private static final EntityDataAccessor<Integer> FLUID = SynchedEntityData.defineId(EntityChemical.class, EntityDataSerializers.INT);

	/**
	 * The memo is given contact() as its factory; tick asks it for the contact of the current
	 * fluid.
	 */
	private final FluidContact.Memo<FluidContact<EntityChemical>> memo = new FluidContact.Memo<>(this::contact);

	public EntityChemical(EntityType<? extends EntityChemical> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(FLUID, 0);
	}

	public EntityChemical setFluid(FluidType fluid) {
		entityData.set(FLUID, BuiltInRegistries.FLUID.getId(fluid));
		return this;
	}

	public FluidType getFluid() {
		// If byId yields nothing, or a fluid that isn't a FluidType, the instanceof test fails and
		// Fluids.NONE comes back, so callers never see null.
		return BuiltInRegistries.FLUID.byId(entityData.get(FLUID)) instanceof FluidType type ? type : Fluids.NONE;
	}

	/** How the splash behaves, from its fluid. */
	public ChemicalStyle style() {
		NTMFluidProperty property = NTMFluidProperties.get(getFluid());
		// Flammability is tested first, so a flammable gas is BURNING, not GAS. A fluid with no
		// properties skips straight to the gas test.
		if (property != null && property.hasTrait(FlammableTrait.class)) return ChemicalStyle.BURNING;
		return getFluid().isGaseous() ? ChemicalStyle.GAS : ChemicalStyle.LIQUID;
	}

	/** How long a splash of this style lasts. */
	private int life() {
		// GAS lasts 60 ticks, while LIQUID and BURNING both last 40.
		return style() == ChemicalStyle.GAS ? 60 : 40;
	}

	@Override
	public void tick() {
		super.tick();
		ChemicalStyle style = style();
		Vec3 motion = getDeltaMovement();
		// A gas has no gravity and only slows: a speed of 1.0 is about 0.35 after ten ticks
		// (0.9^10). The other styles keep 99% of their speed and gain 0.05 downward each tick.
		motion = style == ChemicalStyle.GAS ? motion.scale(0.9) : motion.scale(0.99).subtract(0, 0.05, 0);
		setDeltaMovement(motion);
		// The client moves the splash by the same motion and runs its effects, then stops, so
		// hits, fire and discards happen only on the server.
		if (level().isClientSide()) {
			setPos(position().add(motion));
			ChemicalClientEffects.tick(this);
			return;
		}
		ServerLevel server = (ServerLevel) level();
		// The strength falls in a straight line from 1 to 0 over the life. For a gas at tick 30 it
		// is 1 - 30/60 = 0.5.
		double intensity = 1.0 - (double) tickCount / life();
		// The box is stretched along this tick's motion and grown by 0.5, so entities along the
		// path are reached, not only those at the start point. A target still inside on later
		// ticks is touched again.
		for (Entity target : server.getEntities(this, getBoundingBox().expandTowards(motion).inflate(0.5))) {
			if (target == getOwner()) continue;
			memo.get(getFluid()).touch(this, server, target, intensity);
		}
		// The ray runs from here to next tick's position against block colliders and ignores fluid
		// blocks, so water does not stop the splash.
		BlockHitResult hit = server.clip(new ClipContext(position(), position().add(motion), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		if (hit.getType() != HitResult.Type.MISS) {
			if (style == ChemicalStyle.BURNING) {
				// The fire goes in the neighbour on the side that was hit, and only if that cell
				// is air.
				BlockPos fire = hit.getBlockPos().relative(hit.getDirection());
				if (server.getBlockState(fire).isAir()) server.setBlockAndUpdate(fire, Blocks.FIRE.defaultBlockState());
			}
			// Any block hit ends the splash, whatever its style, before it moves. It therefore
			// never steps into the block.
			discard();
			return;
		}
		setPos(position().add(motion));
		// This runs after the move. At life 40 the last tick that moves is tick 40.
		if (tickCount >= life()) discard();
	}

	/** The hazards of the fluid, touched on whatever the splash passes through. */
	private FluidContact<EntityChemical> contact(Fluid fluid, @Nullable NTMFluidProperty property) {
		FluidContact.Builder<EntityChemical> contact = FluidContact.builder();
		// With no properties the contact is empty and touching does nothing.
		if (property == null) return contact.build();
		if (property.hasTrait(FlammableTrait.class)) contact.any(FluidContact.ignite(5));
		else if (property.temperature() < 50) contact.any(FluidContact.extinguish());
		if (property.temperature() >= 100) {
			// Boiling damage grows by 0.02 per degree above 100: at 100 it is 0.2, and at 300 it
			// is 0.2 + 200 * 0.02 = 4.2. It is added with any, unlike the living-only hazards
			// below.
			contact.any(FluidContact.hurt(e -> e.damageSources().source(ModDamageTypes.BOIL), 0.2F + (property.temperature() - 100) * 0.02F));
		}
		CorrosiveTrait corrosive = property.getTrait(CorrosiveTrait.class);
		if (corrosive != null) {
			// The first value is a float division and the second an integer one. For rating 100
			// that gives 1.667 and 2; for rating 40 it gives 0.667 and 0.
			contact.living(FluidContact.corrode(e -> e.damageSources().source(ModDamageTypes.ACID), corrosive.rating() / 60F, corrosive.rating() / 50));
		}
		PoisonTrait poison = property.getTrait(PoisonTrait.class);
		if (poison != null) contact.living(FluidContact.poison(poison));
		ToxinTrait toxin = property.getTrait(ToxinTrait.class);
		if (toxin != null) contact.living(FluidContact.toxin(toxin));
		if (property.hasTrait(FluidTraitSimple.FT_Delicious.class)) contact.living(FluidContact.heal());
		return contact.build();
	}

	/** Moves a non-living target to {@code (x, y, z)} if there is room for it there. */
	public static boolean walkTo(ServerLevel level, Entity target, double x, double y, double z) {
		// Only the cell containing the point is checked against the world bounds. That cell and
		// the one above must both be air, otherwise false is returned and the target stays put.
		BlockPos pos = BlockPos.containing(x, y, z);
		if (!level.isInWorldBounds(pos) || !level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()) return false;
		target.teleportTo(x, y, z);
		return true;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		// The raw registry id is written. On load a missing key gives 0, the same as the synced
		// default.
		output.putInt("fluid", entityData.get(FLUID));
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		entityData.set(FLUID, input.getIntOr("fluid", 0));
	}

	public enum ChemicalStyle { LIQUID, GAS, BURNING }
}
