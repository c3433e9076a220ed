/*
 * Declares every fluid type as a static constant, and each declaration registers itself as it is
 * created, so the order of the fields fixes the legacy numeric ids. After the fields, the static
 * block adds the heating and cooling traits, which need other types to exist already, by
 * rebuilding the trait list of each type it touches. The lookup methods map registry names,
 * upper-case names, legacy ids and vanilla fluids back to types, and fall back to NONE for
 * anything unknown. The read and write pairs store a type by its registry name, and the ValueInput
 * and CompoundTag readers still accept an old integer id.
 */
package com.selnera.inventory.fluid;

import com.selnera.handler.pollution.PollutionType;
import com.selnera.inventory.fluid.trait.FT_Combustible;
import com.selnera.inventory.fluid.trait.FT_Coolable;
import com.selnera.inventory.fluid.trait.FT_Corrosive;
import com.selnera.inventory.fluid.trait.FT_Flammable;
import com.selnera.inventory.fluid.trait.FT_Heatable;
import com.selnera.inventory.fluid.trait.FT_PWRModerator;
import com.selnera.inventory.fluid.trait.FT_Poison;
import com.selnera.inventory.fluid.trait.FT_Polluting;
import com.selnera.inventory.fluid.trait.FT_VentRadiation;
import com.selnera.inventory.fluid.trait.FluidTraitSimple;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.DeferredRegister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Every fluid type of the mod, with the phase and flag traits they carry. Each type is registered
 * in the fluid registry under its own registry name; water, lava and none stand for the vanilla
 * water, lava and empty fluids where fluids leave the mod through {@link #toVanilla}.
 */
public final class Fluids {

	private Fluids() {}

	// phases
	public static final FluidTraitSimple.FT_Liquid LIQUID = new FluidTraitSimple.FT_Liquid();
	/**
	 * The phase and flag objects are single shared instances handed to many types;
	 * FluidType.hasTrait matches by class, so sharing one object between types is enough for every
	 * check.
	 */
	public static final FluidTraitSimple.FT_Gaseous GASEOUS = new FluidTraitSimple.FT_Gaseous();
	public static final FluidTraitSimple.FT_Plasma PLASMA = new FluidTraitSimple.FT_Plasma();
	// flags
	public static final FluidTraitSimple.FT_Gaseous_ART EVAP = new FluidTraitSimple.FT_Gaseous_ART();
	public static final FluidTraitSimple.FT_Viscous VISCOUS = new FluidTraitSimple.FT_Viscous();
	public static final FluidTraitSimple.FT_Amat ANTI = new FluidTraitSimple.FT_Amat();
	public static final FluidTraitSimple.FT_LeadContainer LEADCON = new FluidTraitSimple.FT_LeadContainer();
	public static final FluidTraitSimple.FT_Delicious DELICIOUS = new FluidTraitSimple.FT_Delicious();
	public static final FluidTraitSimple.FT_NoID NOID = new FluidTraitSimple.FT_NoID();
	public static final FluidTraitSimple.FT_NoContainer NOCON = new FluidTraitSimple.FT_NoContainer();
	public static final FluidTraitSimple.FT_Unsiphonable UNSIPHONABLE = new FluidTraitSimple.FT_Unsiphonable();

	/**
	 * Index equals legacy id, because register sets each id to the list size just before
	 * appending; byLegacyId relies on ALL.get(type.id) returning that same type.
	 */
	private static final List<FluidType> ALL = new ArrayList<>();
	/**
	 * Keyed by the full namespace:key string, so two mods may reuse a key without clashing here.
	 */
	private static final Map<String, FluidType> BY_REGISTRY_NAME = new HashMap<>();

	/**
	 * Shorthand for the hazard diamond, used by the long declaration list below.
	 */
	private static FluidHazard h(int poison, int flammability, int reactivity, HazardSymbol symbol) {
		return new FluidHazard(poison, flammability, reactivity, symbol);
	}

	/**
	 * The three-argument form gives HazardSymbol.NONE, so h(3, 0, 0) and h(3, 0, 0,
	 * HazardSymbol.NONE) build equal hazards.
	 */
	private static FluidHazard h(int poison, int flammability, int reactivity) {
		return h(poison, flammability, reactivity, HazardSymbol.NONE);
	}

	/**
	 * Every type declared here gets the hbm namespace, so its registry name is hbm:key and its
	 * translation key is hbmfluid.key.
	 */
	private static FluidType fluid(String key, int color, int temperature, FluidHazard hazard, Object... traits) {
		return register(new FluidType("hbm", key, color, temperature, hazard, traits));
	}

	/** Adds a fluid type, giving it the next legacy id; a registry name taken twice throws. */
	public static synchronized FluidType register(FluidType type) {
		// putIfAbsent runs before the id is assigned, so a duplicate throws without consuming an
		// id or entering ALL.
		if (BY_REGISTRY_NAME.putIfAbsent(type.getRegistryName(), type) != null)
			throw new IllegalStateException("Fluid " + type.getRegistryName() + " registered twice");
		// The id is taken before the add, so ids are zero-based and gapless: the first type
		// registered gets 0, the next 1, and so on.
		type.id = ALL.size();
		ALL.add(type);
		return type;
	}

	/**
	 * Wraps a fuel grade and its combustion energy into a combustible trait, turned later into a
	 * CombustibleTrait by NTMFluidProperty.
	 */
	private static FT_Combustible fuel(FluidCombustion.FuelGrade grade, long energy) {
		return new FT_Combustible(grade, energy);
	}

	/**
	 * Starts a polluting trait with soot on its burn side only; leaded fuels chain a further burn
	 * of HEAVYMETAL onto the result, as GASOLINE_LEADED does.
	 */
	private static FT_Polluting smoke(float soot) {
		return new FT_Polluting().burn(PollutionType.SOOT, soot);
	}

	// Steam grades keep consecutive ids, the turbine gauges read the grade off them.
	public static final FluidType NONE = fluid("none", 0x888888, 20, FluidHazard.NONE, NOID, NOCON);
	/**
	 * Position in this list is the legacy id: NONE 0, WATER 1, STEAM 2, HOTSTEAM 3, SUPERHOTSTEAM
	 * 4, ULTRAHOTSTEAM 5. Inserting a declaration above an existing one shifts every later id, and
	 * old numeric saves would then resolve to different types. WATER starts with only LIQUID; its
	 * boiling and moderator traits are appended in the static block.
	 */
	public static final FluidType WATER = fluid("water", 0x3333FF, 20, h(0, 0, 0), LIQUID);
	public static final FluidType STEAM = fluid("steam", 0xE5E5E5, 100, h(3, 0, 0, HazardSymbol.NONE), GASEOUS, UNSIPHONABLE);
	public static final FluidType HOTSTEAM = fluid("hotsteam", 0xE7D6D6, 300, h(4, 0, 0), GASEOUS, UNSIPHONABLE);
	public static final FluidType SUPERHOTSTEAM = fluid("superhotsteam", 0xE7B7B7, 450, h(4, 0, 0), GASEOUS, UNSIPHONABLE);
	public static final FluidType ULTRAHOTSTEAM = fluid("ultrahotsteam", 0xE39393, 600, h(4, 0, 0), GASEOUS, UNSIPHONABLE);
	public static final FluidType SPENTSTEAM = fluid("spentsteam", 0x445772, 40, h(2, 0, 0), GASEOUS, NOCON, UNSIPHONABLE);
	public static final FluidType AIR = fluid("air", 0xE7EAEB, 20, FluidHazard.NONE, GASEOUS, UNSIPHONABLE);
	/**
	 * LAVA is the only 1200-degree liquid declared with the NOWATER symbol; toVanilla maps it to
	 * the vanilla lava fluid instead of this object.
	 */
	public static final FluidType LAVA = fluid("lava", 0xFF3300, 1200, h(4, 0, 0, HazardSymbol.NOWATER), LIQUID, VISCOUS);
	public static final FluidType HEAVYWATER = fluid("heavywater", 0x00A0B0, 20, h(1, 0, 0), LIQUID, new FT_PWRModerator(1.25D));
	public static final FluidType OIL = fluid("oil", 0x020202, 20, h(2, 1, 0), LIQUID, VISCOUS, new FT_Flammable(10_000), smoke(0.001F));
	public static final FluidType HOTOIL = fluid("hotoil", 0x300900, 350, h(2, 3, 0), LIQUID, VISCOUS, new FT_Flammable(10_000), smoke(0.001F));
	public static final FluidType HEAVYOIL = fluid("heavyoil", 0x141312, 20, h(2, 1, 0), LIQUID, VISCOUS, new FT_Flammable(50_000), fuel(FluidCombustion.FuelGrade.LOW, 25_000), smoke(0.002F));
	public static final FluidType NAPHTHA = fluid("naphtha", 0x595744, 20, h(2, 1, 0), LIQUID, VISCOUS, new FT_Flammable(125_000), fuel(FluidCombustion.FuelGrade.MEDIUM, 125_000), smoke(0.001F));
	public static final FluidType DIESEL = fluid("diesel", 0xF2EED5, 20, h(1, 2, 0), LIQUID, new FT_Flammable(200_000), fuel(FluidCombustion.FuelGrade.HIGH, 500_000), smoke(0.0005F));
	public static final FluidType DIESEL_CRACK = fluid("diesel_crack", 0xF2EED5, 20, h(1, 2, 0), LIQUID, new FT_Flammable(200_000), fuel(FluidCombustion.FuelGrade.HIGH, 450_000), smoke(0.0005F));
	public static final FluidType HEATINGOIL = fluid("heatingoil", 0x211806, 20, h(2, 2, 0), LIQUID, VISCOUS, new FT_Flammable(150_000), fuel(FluidCombustion.FuelGrade.LOW, 100_000), smoke(0.001F));
	public static final FluidType LUBRICANT = fluid("lubricant", 0x606060, 20, h(2, 1, 0), LIQUID, VISCOUS);
	public static final FluidType KEROSENE = fluid("kerosene", 0xFFA5D2, 20, h(1, 2, 0), LIQUID, new FT_Flammable(300_000), fuel(FluidCombustion.FuelGrade.AERO, 1_250_000), smoke(0.0005F));
	public static final FluidType PETROLEUM = fluid("petroleum", 0x7CB7C9, 20, h(1, 4, 1), GASEOUS, new FT_Flammable(25_000), fuel(FluidCombustion.FuelGrade.GAS, 100_000), smoke(0.0005F));
	public static final FluidType GAS = fluid("gas", 0xFFFEED, 20, h(1, 4, 1), GASEOUS, new FT_Flammable(10_000), fuel(FluidCombustion.FuelGrade.GAS, 10_000), smoke(0.0005F));
	public static final FluidType REFORMATE = fluid("reformate", 0x835472, 20, h(2, 3, 0), LIQUID, new FT_Flammable(25_000), fuel(FluidCombustion.FuelGrade.HIGH, 750_000), smoke(0.0005F));
	public static final FluidType GASOLINE = fluid("gasoline", 0x445772, 20, h(1, 2, 0), LIQUID, new FT_Flammable(400_000), fuel(FluidCombustion.FuelGrade.HIGH, 1_000_000), smoke(0.0005F));
	public static final FluidType GASOLINE_LEADED = fluid("gasoline_leaded", 0x445772, 20, h(1, 2, 0), LIQUID, new FT_Flammable(400_000), fuel(FluidCombustion.FuelGrade.HIGH, 1_500_000), smoke(0.0005F).burn(PollutionType.HEAVYMETAL, 0.0002F));
	public static final FluidType PETROIL = fluid("petroil", 0x44413D, 20, h(1, 3, 0), LIQUID, new FT_Flammable(125_000), fuel(FluidCombustion.FuelGrade.MEDIUM, 300_000), smoke(0.0005F));
	public static final FluidType PETROIL_LEADED = fluid("petroil_leaded", 0x44413D, 20, h(1, 3, 0), LIQUID, new FT_Flammable(125_000), fuel(FluidCombustion.FuelGrade.MEDIUM, 450_000), smoke(0.0005F).burn(PollutionType.HEAVYMETAL, 0.0002F));
	public static final FluidType COALGAS = fluid("coalgas", 0x445772, 20, h(1, 2, 0), LIQUID, new FT_Flammable(75_000), fuel(FluidCombustion.FuelGrade.MEDIUM, 150_000), smoke(0.0005F));
	public static final FluidType COALGAS_LEADED = fluid("coalgas_leaded", 0x445772, 20, h(1, 2, 0), LIQUID, new FT_Flammable(75_000), fuel(FluidCombustion.FuelGrade.MEDIUM, 250_000), smoke(0.0005F).burn(PollutionType.HEAVYMETAL, 0.0002F));
	public static final FluidType BIOFUEL = fluid("biofuel", 0xEEF274, 20, h(1, 2, 0), LIQUID, new FT_Flammable(150_000), fuel(FluidCombustion.FuelGrade.HIGH, 400_000), smoke(0.0005F));
	public static final FluidType WOODOIL = fluid("woodoil", 0x847D54, 20, h(2, 2, 0), LIQUID, VISCOUS, new FT_Flammable(12_500));
	public static final FluidType SLOP = fluid("slop", 0x929D45, 20, h(0, 0, 0), LIQUID, VISCOUS);
	public static final FluidType FRACKSOL = fluid("fracksol", 0x798A6B, 20, h(1, 3, 3, HazardSymbol.ACID), LIQUID, new FT_Corrosive(15));
	/**
	 * A negative temperature is allowed; isHot is false below 100, so hydrogen at -260 is cold.
	 */
	public static final FluidType HYDROGEN = fluid("hydrogen", 0x4286F4, -260, h(3, 4, 0, HazardSymbol.CRYOGENIC), LIQUID, EVAP, new FT_Flammable(5_000), fuel(FluidCombustion.FuelGrade.HIGH, 10_000));
	public static final FluidType DEUTERIUM = fluid("deuterium", 0x0000FF, 20, h(3, 4, 0), GASEOUS, new FT_Flammable(5_000), fuel(FluidCombustion.FuelGrade.HIGH, 10_000));
	public static final FluidType TRITIUM = fluid("tritium", 0x000099, 20, h(3, 4, 0, HazardSymbol.RADIATION), GASEOUS, new FT_Flammable(5_000), fuel(FluidCombustion.FuelGrade.HIGH, 10_000), new FT_VentRadiation(0.001F));
	public static final FluidType OXYGEN = fluid("oxygen", 0x98BDF9, -100, h(3, 0, 0, HazardSymbol.CRYOGENIC), LIQUID, EVAP);
	public static final FluidType XENON = fluid("xenon", 0xBA45E8, 20, h(0, 0, 0, HazardSymbol.ASPHYXIANT), GASEOUS);
	public static final FluidType CHLORINE = fluid("chlorine", 0xBAB572, 20, h(3, 0, 0, HazardSymbol.OXIDIZER), GASEOUS, new FT_Poison(false, 0), new FT_Corrosive(25));
	public static final FluidType NITRIC_ACID = fluid("nitric_acid", 0xBB7A1E, 20, h(3, 0, 2, HazardSymbol.OXIDIZER), LIQUID, new FT_Corrosive(60));
	public static final FluidType PEROXIDE = fluid("peroxide", 0xFFF7AA, 20, h(3, 0, 3, HazardSymbol.OXIDIZER), LIQUID, new FT_Corrosive(40));
	public static final FluidType VITRIOL = fluid("vitriol", 0x6E5222, 20, h(2, 0, 1), LIQUID, VISCOUS);
	public static final FluidType UF6 = fluid("uf6", 0xD1CEBE, 20, h(4, 0, 2, HazardSymbol.RADIATION), GASEOUS, new FT_VentRadiation(0.2F), new FT_Corrosive(15), LEADCON);
	public static final FluidType PUF6 = fluid("puf6", 0x4C4C4C, 20, h(4, 0, 4, HazardSymbol.RADIATION), GASEOUS, new FT_VentRadiation(0.1F), new FT_Corrosive(15), LEADCON);
	public static final FluidType WASTEFLUID = fluid("wastefluid", 0x544400, 20, h(2, 0, 1, HazardSymbol.RADIATION), LIQUID, VISCOUS, new FT_VentRadiation(0.5F), NOCON, LEADCON);
	public static final FluidType WASTEGAS = fluid("wastegas", 0xB8B8B8, 20, h(2, 0, 1, HazardSymbol.RADIATION), GASEOUS, new FT_VentRadiation(0.5F), NOCON, LEADCON);
	public static final FluidType SALIENT = fluid("salient", 0x457F2D, 20, h(0, 0, 0), LIQUID, VISCOUS, DELICIOUS);
	public static final FluidType BLOOD = fluid("blood", 0xB22424, 20, h(0, 0, 0), LIQUID, VISCOUS, DELICIOUS);
	public static final FluidType ENDERJUICE = fluid("enderjuice", 0x127766, 20, h(1, 2, 1), LIQUID, new FT_Flammable(1_000_000));
	public static final FluidType BALEFIRE_FUEL = fluid("balefire", 0x28E02E, 1500, h(4, 4, 3, HazardSymbol.RADIATION), LIQUID, VISCOUS, new FT_Corrosive(50), new FT_Flammable(1_000_000), fuel(FluidCombustion.FuelGrade.HIGH, 2_500_000), new FT_VentRadiation(0.1F));
	public static final FluidType CRYOGEL = fluid("cryogel", 0x32FFFF, -170, h(2, 0, 0, HazardSymbol.CRYOGENIC), LIQUID, VISCOUS);
	public static final FluidType PERFLUOROMETHYL = fluid("perfluoromethyl", 0xBDC8DC, 15, h(1, 0, 1), LIQUID);
	public static final FluidType PERFLUOROMETHYL_COLD = fluid("perfluoromethyl_cold", 0x99DADE, -150, h(1, 0, 1, HazardSymbol.CRYOGENIC), LIQUID);
	public static final FluidType AMAT = fluid("amat", 0x010101, 0, h(5, 0, 5, HazardSymbol.ANTIMATTER), GASEOUS, ANTI, LEADCON);
	public static final FluidType ASCHRAB = fluid("aschrab", 0xB50000, 0, h(5, 0, 5, HazardSymbol.ANTIMATTER), GASEOUS, ANTI, LEADCON);
	/**
	 * PLASMA_DT carries the PLASMA phase rather than LIQUID or GASEOUS, and NOID and NOCON flags
	 * like NONE.
	 */
	public static final FluidType PLASMA_DT = fluid("plasma_dt", 0xF7AFDE, 3250, h(0, 4, 0), PLASMA, NOCON, NOID);
	public static final FluidType CARBONDIOXIDE = fluid("carbondioxide", 0x404040, 20, h(3, 0, 0, HazardSymbol.ASPHYXIANT), GASEOUS);
	public static final FluidType SODIUM = fluid("sodium", 0xCCD4D5, 400, h(1, 2, 3), LIQUID, VISCOUS);
	public static final FluidType SODIUM_HOT = fluid("sodium_hot", 0xE2ADC1, 1200, h(1, 2, 3), LIQUID, VISCOUS);
	public static final FluidType STELLAR_FLUX = fluid("stellar_flux", 0xFFE99D, 20, h(0, 0, 4), LIQUID, NOCON, NOID);
	public static final FluidType UNSATURATEDS = fluid("unsaturateds", 0x628FAE, 20, h(1, 4, 0), GASEOUS, new FT_Flammable(1_000_000), fuel(FluidCombustion.FuelGrade.GAS, 1_000_000));
	public static final FluidType COOLANT = fluid("coolant", 0xD8FCFF, 20, h(1, 0, 0), LIQUID);
	public static final FluidType COOLANT_HOT = fluid("coolant_hot", 0x99525E, 600, h(1, 0, 0), LIQUID);
	public static final FluidType WATZ = fluid("watz", 0x86653E, 20, h(4, 0, 3, HazardSymbol.ACID), LIQUID, VISCOUS, new FT_Corrosive(60), new FT_VentRadiation(0.1F), LEADCON);
	/**
	 * Smoke types use release instead of burn, so their pollution belongs to spilling the fluid
	 * rather than to burning it.
	 */
	public static final FluidType SMOKE = fluid("smoke", 0x808080, 20, FluidHazard.NONE, GASEOUS, NOID, NOCON, new FT_Polluting().release(PollutionType.SOOT, 0.025F));
	public static final FluidType SMOKE_LEADED = fluid("smoke_leaded", 0x808080, 20, FluidHazard.NONE, GASEOUS, NOID, NOCON, new FT_Polluting().release(PollutionType.SOOT, 0.025F).release(PollutionType.HEAVYMETAL, 0.025F));
	public static final FluidType SMOKE_POISON = fluid("smoke_poison", 0x808080, 20, FluidHazard.NONE, GASEOUS, NOID, NOCON, new FT_Polluting().release(PollutionType.SOOT, 0.025F).release(PollutionType.POISON, 0.025F));

	static {
		// heating: water boils into steam, each steam grade heats into the next
		WATER.applyProperties(WATER.getColor(), WATER.getTint(), WATER.temperature, WATER.getHazard(), with(WATER,
				new FT_Heatable().addStep(200, 1, STEAM, 100).setEff(FT_Heatable.HeatingType.BOILER, 1D)
						.setEff(FT_Heatable.HeatingType.HEATEXCHANGER, 1D).setEff(FT_Heatable.HeatingType.PWR, 1D), new FT_PWRModerator(1D)));
		// The static block runs after every field above is set, so all target types already exist
		// here. Traced: STEAM gets a heating step of 2 heat turning 10 STEAM into 1 HOTSTEAM, and
		// a cooling trait built with SPENTSTEAM, 100, 1, 200.
		heatChain(STEAM, HOTSTEAM, 2, SPENTSTEAM, 100, 1, 200);
		// HOTSTEAM heats into SUPERHOTSTEAM for 18 and cools back into STEAM, with 2 as the last
		// cooling argument, the same value STEAM needs to heat up.
		heatChain(HOTSTEAM, SUPERHOTSTEAM, 18, STEAM, 1, 10, 2);
		// The last cooling argument of 18 again equals the heat HOTSTEAM needs to become
		// SUPERHOTSTEAM, so each grade pair uses one figure in both directions.
		heatChain(SUPERHOTSTEAM, ULTRAHOTSTEAM, 120, HOTSTEAM, 1, 10, 18);
		// ULTRAHOTSTEAM is the top grade, so it gets only a cooling trait and no heating step; its
		// 120 matches the heat SUPERHOTSTEAM needs to reach it.
		ULTRAHOTSTEAM.applyProperties(ULTRAHOTSTEAM.getColor(), ULTRAHOTSTEAM.getTint(), ULTRAHOTSTEAM.temperature, ULTRAHOTSTEAM.getHazard(), with(ULTRAHOTSTEAM,
				new FT_Coolable(SUPERHOTSTEAM, 1, 10, 120).setEff(FT_Coolable.CoolingType.TURBINE, 1D).setEff(FT_Coolable.CoolingType.HEATEXCHANGER, 1D)));
		// Oil and sodium are two-way pairs like the steam grades but step 1 mB into 1 mB, unlike
		// the 10-to-1 steps heatChain builds.
		OIL.applyProperties(OIL.getColor(), OIL.getTint(), OIL.temperature, OIL.getHazard(), with(OIL,
				new FT_Heatable().addStep(10, 1, HOTOIL, 1).setEff(FT_Heatable.HeatingType.BOILER, 1D).setEff(FT_Heatable.HeatingType.HEATEXCHANGER, 1D)));
		HOTOIL.applyProperties(HOTOIL.getColor(), HOTOIL.getTint(), HOTOIL.temperature, HOTOIL.getHazard(), with(HOTOIL,
				new FT_Coolable(OIL, 1, 1, 10).setEff(FT_Coolable.CoolingType.HEATEXCHANGER, 1D)));
		SODIUM.applyProperties(SODIUM.getColor(), SODIUM.getTint(), SODIUM.temperature, SODIUM.getHazard(), with(SODIUM,
				new FT_Heatable().addStep(400, 1, SODIUM_HOT, 1).setEff(FT_Heatable.HeatingType.ICF, 1D)));
		SODIUM_HOT.applyProperties(SODIUM_HOT.getColor(), SODIUM_HOT.getTint(), SODIUM_HOT.temperature, SODIUM_HOT.getHazard(), with(SODIUM_HOT,
				new FT_Coolable(SODIUM, 1, 1, 400).setEff(FT_Coolable.CoolingType.HEATEXCHANGER, 1D)));
		COOLANT.applyProperties(COOLANT.getColor(), COOLANT.getTint(), COOLANT.temperature, COOLANT.getHazard(), with(COOLANT,
				new FT_Heatable().addStep(300, 1, COOLANT_HOT, 1).setEff(FT_Heatable.HeatingType.PWR, 1D).setEff(FT_Heatable.HeatingType.ICF, 1D)));
		COOLANT_HOT.applyProperties(COOLANT_HOT.getColor(), COOLANT_HOT.getTint(), COOLANT_HOT.temperature, COOLANT_HOT.getHazard(), with(COOLANT_HOT,
				new FT_Coolable(COOLANT, 1, 1, 300).setEff(FT_Coolable.CoolingType.HEATEXCHANGER, 1D)));
		// PERFLUOROMETHYL only cools into its cold form here; the cold form gets no heating trait
		// back.
		PERFLUOROMETHYL.applyProperties(PERFLUOROMETHYL.getColor(), PERFLUOROMETHYL.getTint(), PERFLUOROMETHYL.temperature, PERFLUOROMETHYL.getHazard(), with(PERFLUOROMETHYL,
				new FT_Coolable(PERFLUOROMETHYL_COLD, 1, 1, 50).setEff(FT_Coolable.CoolingType.HEATEXCHANGER, 1D)));
	}

	/** {@code cold} heats into {@code hot} ({@code heat} per 10 mB into 1 mB) and cools into {@code coolsTo}. */
	private static void heatChain(FluidType cold, FluidType hot, int heat, FluidType coolsTo, int coolReq, int coolProduced, int coolHeat) {
		// applyProperties clears the type's trait list before adding the new one, so the new list
		// must hold the old traits too; with builds that copy. Color, tint, temperature and hazard
		// are passed back unchanged.
		cold.applyProperties(cold.getColor(), cold.getTint(), cold.temperature, cold.getHazard(), with(cold,
				new FT_Heatable().addStep(heat, 10, hot, 1).setEff(FT_Heatable.HeatingType.BOILER, 1D)
						.setEff(FT_Heatable.HeatingType.HEATEXCHANGER, 1D).setEff(FT_Heatable.HeatingType.PWR, 1D),
				new FT_Coolable(coolsTo, coolReq, coolProduced, coolHeat).setEff(FT_Coolable.CoolingType.TURBINE, 1D)
						.setEff(FT_Coolable.CoolingType.HEATEXCHANGER, 1D)));
	}

	/**
	 * The copy is needed, not only convenient: traits() is a read-only view over the list
	 * applyProperties clears, so passing the view straight through would leave an empty list to
	 * add from.
	 */
	private static List<Object> with(FluidType type, Object... more) {
		List<Object> traits = new ArrayList<>(type.traits());
		Collections.addAll(traits, more);
		return traits;
	}

	/** Loads the class and with it every fluid type; safe to call any number of times. */
	public static void init() {}

	/**
	 * Guards against registering the same types twice, since every call would otherwise create new
	 * deferred registers.
	 */
	private static boolean declared;

	/** Declares every fluid type in the fluid registry, once. */
	public static synchronized void declareVanilla() {
		// The flag is set before any work, so later and concurrent calls (the method is
		// synchronized) return at once.
		if (declared) return;
		declared = true;
		// LinkedHashMap keeps namespaces in the order their first type appears, so hbm's register
		// is created first, at NONE.
		Map<String, DeferredRegister<Fluid>> registers = new LinkedHashMap<>();
		for (FluidType type : ALL) {
			// One DeferredRegister per namespace; each type is registered under its bare key, and
			// the supplier returns the already-built type instead of a new one.
			registers.computeIfAbsent(type.getNamespace(), ns -> DeferredRegister.create(Registries.FLUID, ns))
					.register(type.getKey(), () -> type);
		}
	}

	/** Every fluid type in id order, {@link #NONE} first. Read-only. */
	public static List<FluidType> getAll() {
		// The view follows ALL, so a type registered later shows up in a list obtained earlier.
		return Collections.unmodifiableList(ALL);
	}

	/** Every fluid type in the order lists show them. */
	public static FluidType[] getInNiceOrder() {
		// A new array on each call, in id order, so a caller may sort or change it without
		// touching ALL.
		return ALL.toArray(new FluidType[0]);
	}

	/** The type registered as {@code name} ({@code hbm:steam}; a bare name means {@code hbm}), or {@link #NONE}. */
	public static FluidType byRegistryName(String name) {
		if (name == null) return NONE;
		// A bare name gets the hbm prefix, so steam and hbm:steam both find STEAM, while a name of
		// another namespace is looked up as given.
		FluidType type = BY_REGISTRY_NAME.get(name.indexOf(':') < 0 ? "hbm:" + name : name);
		if (type != null) return type;
		// The vanilla names are only checked after the map misses, since the mod's own water is
		// stored under hbm:water.
		if (name.equals("minecraft:water")) return WATER;
		if (name.equals("minecraft:lava")) return LAVA;
		return NONE;
	}

	/** The type known by {@code name} ({@code STEAM}, case ignored) or by a registry name, or {@link #NONE}. */
	public static FluidType fromName(String name) {
		if (name == null) return NONE;
		if (name.indexOf(':') >= 0) return byRegistryName(name);
		// Linear scan over getName, which upper-cases the key; steam and STEAM both find STEAM.
		// Types from two namespaces sharing a key give the same name, and the one registered first
		// wins.
		for (FluidType type : ALL) if (type.getName().equalsIgnoreCase(name)) return type;
		return NONE;
	}

	/** The type standing for {@code fluid}; vanilla water and lava map to {@link #WATER} and {@link #LAVA}, anything else foreign to {@link #NONE}. */
	public static FluidType fromVanilla(Fluid fluid) {
		// Any of the mod's types passes through unchanged; only vanilla fluids need mapping.
		if (fluid instanceof FluidType type) return type;
		// The flowing variants count too, so a flowing water source still reads as WATER.
		if (fluid == net.minecraft.world.level.material.Fluids.WATER || fluid == net.minecraft.world.level.material.Fluids.FLOWING_WATER) return WATER;
		if (fluid == net.minecraft.world.level.material.Fluids.LAVA || fluid == net.minecraft.world.level.material.Fluids.FLOWING_LAVA) return LAVA;
		return NONE;
	}

	/** The fluid {@code type} is outside the mod: vanilla water, lava or empty for those, else the type itself. */
	public static Fluid toVanilla(FluidType type) {
		// Null and NONE both become the vanilla empty fluid, so callers outside the mod never
		// receive the NONE token.
		if (type == null || type == NONE) return net.minecraft.world.level.material.Fluids.EMPTY;
		if (type == WATER) return net.minecraft.world.level.material.Fluids.WATER;
		if (type == LAVA) return net.minecraft.world.level.material.Fluids.LAVA;
		return type;
	}

	public static int legacyId(FluidType type) {
		// Null maps to 0, the id of NONE, which is registered first.
		return type == null ? 0 : type.getID();
	}

	/** The type with the legacy numeric id, {@link #NONE} for an unknown one. */
	public static FluidType byLegacyId(int id) {
		// Negative and too-large ids give NONE instead of throwing, so a corrupt or newer save
		// degrades to no fluid.
		return id >= 0 && id < ALL.size() ? ALL.get(id) : NONE;
	}

	/** The type an old numeric save names. */
	public static FluidType fromOldNumericSave(int id) {
		// Old numeric saves hold the same position-based ids, so this is the legacy id lookup.
		return byLegacyId(id);
	}

	/** Writes {@code type} under {@code key} by its registry name. */
	public static void write(ValueOutput output, String key, FluidType type) {
		// Null is written as NONE's registry name, so reading it back gives NONE instead of
		// failing.
		output.putString(key, (type == null ? NONE : type).getRegistryName());
	}

	/** Reads a type written by {@link #write(ValueOutput, String, FluidType)}, or an old numeric id. */
	public static FluidType read(ValueInput input, String key) {
		// A stored string wins; only when the key holds no string is it read as an int id,
		// defaulting to 0, which is NONE. An unknown string gives NONE and does not fall back to
		// the int.
		return input.getString(key).map(Fluids::byRegistryName).orElseGet(() -> byLegacyId(input.getIntOr(key, 0)));
	}

	public static void write(DataOut output, String key, FluidType type) {
		output.putString(key, (type == null ? NONE : type).getRegistryName());
	}

	public static FluidType read(DataIn input, String key) {
		// This format has no numeric fallback; a missing key reads as NONE's registry name and so
		// gives NONE.
		return byRegistryName(input.getStringOr(key, NONE.getRegistryName()));
	}

	public static void write(CompoundTag tag, String key, FluidType type) {
		tag.putString(key, (type == null ? NONE : type).getRegistryName());
	}

	public static FluidType read(CompoundTag tag, String key) {
		// The same string-then-int fallback as the ValueInput reader, for raw NBT from older
		// saves.
		return tag.getString(key).map(Fluids::byRegistryName).orElseGet(() -> byLegacyId(tag.getIntOr(key, 0)));
	}

	public static void writeList(CompoundTag tag, String key, FluidType[] types) {
		ListTag list = new ListTag();
		// Each entry is one string tag; null array slots are stored as NONE, so the list length
		// always equals the array length.
		for (FluidType type : types) list.add(StringTag.valueOf((type == null ? NONE : type).getRegistryName()));
		tag.put(key, list);
	}

	public static FluidType[] readList(CompoundTag tag, String key) {
		// A missing key gives an empty list and so an empty array, never null.
		ListTag list = tag.getListOrEmpty(key);
		FluidType[] types = new FluidType[list.size()];
		// A slot that is not a string reads as NONE's registry name and so becomes NONE, keeping
		// every slot non-null.
		for (int i = 0; i < types.length; i++) types[i] = byRegistryName(list.getStringOr(i, NONE.getRegistryName()));
		return types;
	}
}
