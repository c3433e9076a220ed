/*
 * Builds a missile from four part items whose registry ids live in synced entity data, with -1 for
 * an empty slot, so clients see the parts and the server can pick the blast. Parts come in through
 * the constructor, setParts or the MissileStruct launch, and all of them pass through setPart.
 * Every read goes through part, which turns a bad or non-part id into null. On impact detonate
 * reads the warhead's attributes to choose a nuclear, schrabidium or composed explosion. A
 * shot-down hull drops its non-warhead parts, and saved data keeps the parts by registry name.
 */
package com.selnera.entity.missile;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.logic.EntityNukeExplosionMK3;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.BlockMutatorFire;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.explosion.vanillant.standard.ExplosionEffectStandard;
import com.selnera.explosion.vanillant.standard.SinglePointExplosionEntityProcessor;
import com.selnera.handler.MissileStruct;
import com.selnera.items.weapon.ItemCustomMissilePart;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A missile assembled from parts. The parts are synced to clients so the hull can be drawn; the
 * warhead decides the blast: its kind (the first attribute) and strength (the second).
 */
public class CustomMissile extends Missile {

	private static final EntityDataAccessor<Integer> WARHEAD = SynchedEntityData.defineId(CustomMissile.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> FUSELAGE = SynchedEntityData.defineId(CustomMissile.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> FINS = SynchedEntityData.defineId(CustomMissile.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> THRUSTER = SynchedEntityData.defineId(CustomMissile.class, EntityDataSerializers.INT);
	/**
	 * SLOTS and NAMES line up by index: the save key of SLOTS.get(i) is NAMES[i].
	 */
	private static final List<EntityDataAccessor<Integer>> SLOTS = List.of(WARHEAD, FUSELAGE, FINS, THRUSTER);
	private static final String[] NAMES = {"warhead", "fuselage", "fins", "thruster"};

	public CustomMissile(EntityType<? extends CustomMissile> type, Level level) {
		super(type, level);
	}

	/** A missile of the given parts, launched at once from {@code (x, y, z)}. */
	public CustomMissile(Level level, float x, float y, float z, int targetX, int targetZ,
			ItemStack warhead, ItemStack fuselage, ItemStack fins, ItemStack thruster) {
		// Parts are set first, then launch places the missile and gives it its starting motion.
		this(ModNtmEntities.MISSILE_CUSTOM.get(), level);
		setParts(warhead, fuselage, fins, thruster);
		launch(x, y, z, targetX, targetZ);
	}

	@Override
	protected void defineData(SynchedData data) {
		super.defineData(data);
		// -1 marks an empty slot until a part is set.
		data.define(WARHEAD, -1);
		data.define(FUSELAGE, -1);
		data.define(FINS, -1);
		data.define(THRUSTER, -1);
	}

	public void launch(double x, double y, double z, int targetX, int targetZ, MissileStruct struct) {
		setPart(WARHEAD, struct.warhead());
		setPart(FUSELAGE, struct.fuselage());
		setPart(FINS, struct.fins());
		setPart(THRUSTER, struct.thruster());
		launch(x, y, z, targetX, targetZ);
	}

	public void setParts(ItemStack warhead, ItemStack fuselage, ItemStack fins, ItemStack thruster) {
		setPart(WARHEAD, warhead.getItem());
		setPart(FUSELAGE, fuselage.getItem());
		setPart(FINS, fins.getItem());
		setPart(THRUSTER, thruster.getItem());
	}

	private void setPart(EntityDataAccessor<Integer> slot, @Nullable Item item) {
		// Null and air both store -1, so part later reads them back as null.
		entityData.set(slot, item == null || item == Items.AIR ? -1 : BuiltInRegistries.ITEM.getId(item));
	}

	private @Nullable ItemCustomMissilePart part(EntityDataAccessor<Integer> slot) {
		int id = entityData.get(slot);
		// Negative ids and items that are not ItemCustomMissilePart both read as null, so every
		// caller only has to check for null.
		return id >= 0 && BuiltInRegistries.ITEM.byId(id) instanceof ItemCustomMissilePart part ? part : null;
	}

	/** The parts, each null where missing. */
	public MissileStruct getStruct() {
		return new MissileStruct(part(WARHEAD), part(FUSELAGE), part(FINS), part(THRUSTER));
	}

	@Override
	public void detonate(@Nullable BlockHitResult contact) {
		ItemCustomMissilePart warhead = part(WARHEAD);
		Object[] attributes = warhead == null ? new Object[0] : warhead.attributes;
		// The kind is upper-cased, so nuclear and NUCLEAR pick the same case below; with no
		// attributes it is the empty string.
		String kind = attributes.length > 0 ? String.valueOf(attributes[0]).toUpperCase(Locale.ROOT) : "";
		// A missing or non-numeric second attribute gives strength 0.
		float strength = attributes.length > 1 && attributes[1] instanceof Number n ? n.floatValue() : 0F;
		Level level = level();
		// No warhead or no positive strength: a plain blast of power 4 with TNT interaction, and
		// nothing below runs.
		if (strength <= 0F) {
			level.explode(this, getX(), getY(), getZ(), 4.0F, Level.ExplosionInteraction.TNT);
			return;
		}
		switch (kind) {
			case "NUCLEAR", "TX" -> {
				// The blast takes strength truncated to a whole number, so 25.7 becomes 25, while
				// the cloud gets the float.
				level.addFreshEntity(NukeExplosionMK5Entity.statFac(level, (int) strength, getX(), getY(), getZ()));
				level.addFreshEntity(EntityNukeTorex.statFac(level, getX(), getY(), getZ(), strength));
			}
			case "SCHRAB" -> {
				EntityNukeExplosionMK3 blast = EntityNukeExplosionMK3.statFacFleija(level, getX(), getY(), getZ(), (int) strength);
				// The blast is only added if the factory returned it alive.
				if (!blast.isRemoved()) level.addFreshEntity(blast);
			}
			default -> {
				CellDestruction cells = CellDestruction.noDrops();
				// Any kind starting with INC adds the fire mutator to the block destruction; every
				// other kind just breaks blocks with no drops.
				if (kind.startsWith("INC")) cells.transform(new BlockMutatorFire());
				// The selector gets 16 below strength 15 and 32 from there up: strength 10 gives
				// 16, strength 15 gives 32.
				new ComposableExplosion(level, getX(), getY(), getZ(), strength, this)
						.blockSelector(new AttenuatedRayBlockSelector(strength < 15.0F ? 16 : 32))
						.blockProcessor(cells)
						.entityProcessor(new SinglePointExplosionEntityProcessor())
						.effects(new ExplosionEffectStandard())
						.explode();
			}
		}
	}

	@Override
	public List<ItemStack> debris() {
		List<ItemStack> parts = new ArrayList<>();
		// Only fuselage, fins and thruster drop; the warhead is never part of the debris.
		for (EntityDataAccessor<Integer> slot : List.of(FUSELAGE, FINS, THRUSTER)) {
			ItemCustomMissilePart part = part(slot);
			if (part != null) parts.add(new ItemStack(part));
		}
		return parts;
	}

	@Override
	public String sourceName() {
		return "EntityMissileCustom";
	}

	@Override
	public Item missileItem() {
		ItemCustomMissilePart warhead = part(WARHEAD);
		// Without a warhead the missile reports air.
		return warhead == null ? Items.AIR : warhead;
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		for (int i = 0; i < SLOTS.size(); i++) {
			// A missing key yields null, which setPart stores as -1.
			setPart(SLOTS.get(i), input.read(NAMES[i], BuiltInRegistries.ITEM.byNameCodec()).orElse(null));
		}
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		for (int i = 0; i < SLOTS.size(); i++) {
			ItemCustomMissilePart part = part(SLOTS.get(i));
			// Empty slots write nothing, so they load back as -1.
			if (part != null) output.store(NAMES[i], BuiltInRegistries.ITEM.byNameCodec(), part);
		}
	}
}
