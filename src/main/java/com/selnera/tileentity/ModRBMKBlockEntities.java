/*
 * Declares the deferred registry entries for the RBMK block entity types, each tied to the blocks
 * that may host it. Most entries go through the private type helper, which builds a type whose two
 * lambdas call tickClient and tickServer on the entity. The inert helper builds a type with no
 * ticker, and the terminal entry calls REG directly with only a server lambda. Every entry hands
 * REG a supplier, so block holders are resolved only when that supplier runs, not while this class
 * initializes. Static fields run top to bottom on first access, so the register and REG must stay
 * declared above the entries.
 */
package com.selnera.tileentity;

import com.selnera.blocks.machine.rbmk.ModRBMKBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.rbmk.BlockEntityCraneConsole;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKAbsorber;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKAutoloader;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBlank;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBoiler;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKConsole;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlAuto;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlManual;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKCooler;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKDebris;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKDisplay;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGauge;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGraph;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKHeater;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKIndicator;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKInlet;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKKeyPad;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKLever;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKModerator;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKNumitron;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKOutgasser;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKOutlet;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKReflector;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKRod;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKRodReaSim;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKStorage;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKTerminal;
import com.selnera.tileentity.machine.rbmk.IRBMKTicking;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.Arrays;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity type registrations for the RBMK reaction module.
 *
 * <p>Most types here implement {@link com.selnera.tileentity.machine.rbmk.IRBMKTicking}
 * and tick on both sides through {@code tickClient}/{@code tickServer}.</p>
 */
public final class ModRBMKBlockEntities {

	/**
	 * The class only holds static registrations, so the private constructor keeps it from being
	 * instantiated.
	 */
	private ModRBMKBlockEntities() {}

	/**
	 * Register for block entity types under the "hbm" namespace. Each id string passed to type,
	 * inert or REG below becomes a key here, and an id reused in another holder with this
	 * namespace would collide.
	 */
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
		DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

	/**
	 * The field initializers below call REG, so it must stay above them; if it came later, those
	 * initializers would see null.
	 */
	private static final Reg REG = Reg.of(BLOCK_ENTITIES);

	// ── Ticking type factory ────────────────────────────────────
	//
	// Registers a type that ticks on both sides via IRBMKTicking.

	@SuppressWarnings("unchecked")
	private static <T extends BlockEntity & IRBMKTicking> RegistryObject<BlockEntityType<T>> type(
			String id, BlockEntities.Factory<T> factory,
			RegistryObject<? extends Block>... blocks) {
		// The bound T extends BlockEntity & IRBMKTicking makes the compiler reject any factory
		// whose entity lacks tickClient and tickServer. The first lambda calls tickClient and the
		// second calls tickServer; both ignore level, pos and state. The Block array is built
		// inside the supplier, so each holder's get() runs only when the supplier is invoked. For
		// RBMK_ROD, the two holders become a two-element array, and passing no holders yields an
		// empty array.
		return REG.blockEntity(id, () -> BlockEntities.ticking(factory,
			(level, pos, state, be) -> ((IRBMKTicking) be).tickClient(),
			(level, pos, state, be) -> ((IRBMKTicking) be).tickServer(),
			Arrays.stream(blocks).map(RegistryObject::get).toArray(Block[]::new)));
	}

	/** For BEs that do not tick. */
	@SafeVarargs
	private static <T extends BlockEntity> RegistryObject<BlockEntityType<T>> inert(
			String id, BlockEntities.Factory<T> factory,
			RegistryObject<? extends Block>... blocks) {
		// Resolves block holders the same deferred way as type, but builds through
		// BlockEntities.type with no ticker, so T needs no IRBMKTicking. In this file only
		// RBMK_DEBRIS uses it, and it covers four debris blocks.
		return REG.blockEntity(id, () -> BlockEntities.type(factory,
			Arrays.stream(blocks).map(RegistryObject::get).toArray(Block[]::new)));
	}

	// ── Fuel rods ───────────────────────────────────────────────

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKRod>> RBMK_ROD =
		type("rbmk_fuel_rod", BlockEntityRBMKRod::new,
			ModRBMKBlocks.rbmk_fuel_rod,
			ModRBMKBlocks.rbmk_fuel_rod_moderated);

	/**
	 * This has its own id apart from RBMK_ROD, so the plain and moderated reasim rod blocks
	 * construct BlockEntityRBMKRodReaSim rather than BlockEntityRBMKRod.
	 */
	public static final RegistryObject<BlockEntityType<BlockEntityRBMKRodReaSim>> RBMK_ROD_REASIM =
		type("rbmk_fuel_rod_reasim", BlockEntityRBMKRodReaSim::new,
			ModRBMKBlocks.rbmk_fuel_rod_reasim,
			ModRBMKBlocks.rbmk_fuel_rod_reasim_moderated);

	// ── Control rods ────────────────────────────────────────────

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKControlManual>> RBMK_CONTROL =
		type("rbmk_control", BlockEntityRBMKControlManual::new,
			ModRBMKBlocks.rbmk_control,
			ModRBMKBlocks.rbmk_control_mod,
			ModRBMKBlocks.rbmk_control_reasim);

	/**
	 * rbmk_control_reasim is listed under RBMK_CONTROL and rbmk_control_reasim_auto is listed
	 * here, so the two reasim control blocks get different entity classes.
	 */
	public static final RegistryObject<BlockEntityType<BlockEntityRBMKControlAuto>> RBMK_CONTROL_AUTO =
		type("rbmk_control_auto", BlockEntityRBMKControlAuto::new,
			ModRBMKBlocks.rbmk_control_auto,
			ModRBMKBlocks.rbmk_control_reasim_auto);

	// ── Other column parts ──────────────────────────────────────

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKBoiler>> RBMK_BOILER =
		type("rbmk_boiler", BlockEntityRBMKBoiler::new, ModRBMKBlocks.rbmk_boiler);

	/**
	 * From here to RBMK_OUTLET, each entry binds exactly one block to one type, and its id string
	 * is the same text as the block holder's field name.
	 */
	public static final RegistryObject<BlockEntityType<BlockEntityRBMKModerator>> RBMK_MODERATOR =
		type("rbmk_moderator", BlockEntityRBMKModerator::new, ModRBMKBlocks.rbmk_moderator);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKReflector>> RBMK_REFLECTOR =
		type("rbmk_reflector", BlockEntityRBMKReflector::new, ModRBMKBlocks.rbmk_reflector);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKAbsorber>> RBMK_ABSORBER =
		type("rbmk_absorber", BlockEntityRBMKAbsorber::new, ModRBMKBlocks.rbmk_absorber);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKBlank>> RBMK_BLANK =
		type("rbmk_blank", BlockEntityRBMKBlank::new, ModRBMKBlocks.rbmk_blank);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKCooler>> RBMK_COOLER =
		type("rbmk_cooler", BlockEntityRBMKCooler::new, ModRBMKBlocks.rbmk_cooler);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKStorage>> RBMK_STORAGE =
		type("rbmk_storage", BlockEntityRBMKStorage::new, ModRBMKBlocks.rbmk_storage);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKHeater>> RBMK_HEATER =
		type("rbmk_heater", BlockEntityRBMKHeater::new, ModRBMKBlocks.rbmk_heater);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKOutgasser>> RBMK_OUTGASSER =
		type("rbmk_outgasser", BlockEntityRBMKOutgasser::new, ModRBMKBlocks.rbmk_outgasser);

	/**
	 * The registry id is rbmk_steam_inlet, not rbmk_inlet as the field name suggests, so any
	 * lookup by id must use that string.
	 */
	public static final RegistryObject<BlockEntityType<BlockEntityRBMKInlet>> RBMK_INLET =
		type("rbmk_steam_inlet", BlockEntityRBMKInlet::new, ModRBMKBlocks.rbmk_steam_inlet);

	/**
	 * As with the inlet, the id carries the steam_ prefix that the field name drops.
	 */
	public static final RegistryObject<BlockEntityType<BlockEntityRBMKOutlet>> RBMK_OUTLET =
		type("rbmk_steam_outlet", BlockEntityRBMKOutlet::new, ModRBMKBlocks.rbmk_steam_outlet);

	// ── Support blocks ──────────────────────────────────────────

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKConsole>> RBMK_CONSOLE =
		type("rbmk_console", BlockEntityRBMKConsole::new, ModRBMKBlocks.rbmk_console);

	/**
	 * The entity class lacks the RBMK prefix, but going through type still requires
	 * BlockEntityCraneConsole to implement IRBMKTicking at compile time.
	 */
	public static final RegistryObject<BlockEntityType<BlockEntityCraneConsole>> RBMK_CRANE_CONSOLE =
		type("rbmk_crane_console", BlockEntityCraneConsole::new, ModRBMKBlocks.rbmk_crane_console);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKGauge>> RBMK_GAUGE =
		type("rbmk_gauge", BlockEntityRBMKGauge::new, ModRBMKBlocks.rbmk_gauge);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKDisplay>> RBMK_DISPLAY =
		type("rbmk_display", BlockEntityRBMKDisplay::new, ModRBMKBlocks.rbmk_display);

	/**
	 * The key pad and the lever, numitron, graph and indicator entries after it follow the same
	 * pattern of one block per type, with ticks on both sides.
	 */
	public static final RegistryObject<BlockEntityType<BlockEntityRBMKKeyPad>> RBMK_KEY_PAD =
		type("rbmk_key_pad", BlockEntityRBMKKeyPad::new, ModRBMKBlocks.rbmk_key_pad);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKLever>> RBMK_LEVER =
		type("rbmk_lever", BlockEntityRBMKLever::new, ModRBMKBlocks.rbmk_lever);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKNumitron>> RBMK_NUMITRON =
		type("rbmk_numitron", BlockEntityRBMKNumitron::new, ModRBMKBlocks.rbmk_numitron);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKGraph>> RBMK_GRAPH =
		type("rbmk_graph", BlockEntityRBMKGraph::new, ModRBMKBlocks.rbmk_graph);

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKIndicator>> RBMK_INDICATOR =
		type("rbmk_indicator", BlockEntityRBMKIndicator::new, ModRBMKBlocks.rbmk_indicator);

	/**
	 * This is the last entry built by type. The terminal below registers through REG with a single
	 * server lambda, so it is not bound by type's IRBMKTicking requirement.
	 */
	public static final RegistryObject<BlockEntityType<BlockEntityRBMKAutoloader>> RBMK_AUTOLOADER =
		type("rbmk_autoloader", BlockEntityRBMKAutoloader::new, ModRBMKBlocks.rbmk_autoloader);

	/** The terminal ticks on the server only. */
	public static final RegistryObject<BlockEntityType<BlockEntityRBMKTerminal>> RBMK_TERMINAL =
		REG.blockEntity("rbmk_terminal", () -> BlockEntities.serverTicking(BlockEntityRBMKTerminal::new,
			(level, pos, state, be) -> be.serverTick(),
			ModRBMKBlocks.rbmk_terminal.get()));

	// ── Debris variants ─────────────────────────────────────────

	public static final RegistryObject<BlockEntityType<BlockEntityRBMKDebris>> RBMK_DEBRIS =
		inert("rbmk_debris", BlockEntityRBMKDebris::new,
			ModRBMKBlocks.rbmk_debris,
			ModRBMKBlocks.rbmk_debris_burning,
			ModRBMKBlocks.rbmk_debris_radiating,
			ModRBMKBlocks.rbmk_debris_digamma);

	/** Forces this holder class to initialize so all BE types are in the deferred registry. */
	public static void init() {
		// No-op — touching the class loads its static fields.
	}
}
