/*
 * Registers the mod's hazardous storage blocks, its radiation-resistant building blocks and a mud
 * fluid block on "hbm" block and item registers through one Reg wrapper. hazard() and
 * radResistant() create each block with fixed metal or stone properties and register its block
 * item in the BLOCKS tab at once; hazard() also appends the block to HAZARD_BLOCKS. Most fields
 * then apply the shared STORAGE preset for model, self-drop loot and pickaxe tag. block_corium is
 * built inline, so the static block, which runs after every field, gives it an item and adds it
 * last to HAZARD_BLOCKS. Calling init() loads the class and runs all of this.
 */
package com.selnera.blocks;

import com.selnera.blocks.fluid.ModWorldFluids;
import com.selnera.blocks.generic.BlockHazard;
import com.selnera.blocks.generic.BlockMud;
import com.selnera.blocks.generic.BlockRadResistant;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

@SuppressWarnings("unused")
public final class ModHazardBlocks {
	private ModHazardBlocks() {
	}

	/**
	 * REG must stay below these two because static fields initialize in textual order, and Reg.of
	 * would otherwise be handed null.
	 */
	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	private static final Reg REG = Reg.of(BLOCKS, ITEMS);

	/**
	 * A cube-all model with the item model taken from it, then self-drop loot and the pickaxe tag;
	 * it has to be declared above the fields that transform with it, because it is read while they
	 * initialize.
	 */
	private static final Preset STORAGE = Presets.cubeAll()
			.viaItemModel()
			.and(handle -> handle.loot(Loot.self())
					.tag(BlockTag.PICKAXE));

	/**
	 * Filled while the class initializes, by hazard() and then the static block, so entries follow
	 * declaration order with block_corium last; it must be declared before the first hazard()
	 * field or those add calls would hit null. mud_block and the radResistant() blocks are not in
	 * it.
	 */
	public static final List<RegistryObject<? extends Block>> HAZARD_BLOCKS = new ArrayList<>();

	/**
	 * Properties and blockstate both come from ModWorldFluids, keyed by MUD and "mud"; no block
	 * item is registered for it here.
	 */
	public static final RegistryObject<BlockMud> mud_block = REG.block("mud_block", BlockMud::new,
					p -> ModWorldFluids.properties(p, ModWorldFluids.MUD, true))
			.transform(ModWorldFluids.blockstate("mud"));

	/**
	 * Example: hazard("block_uranium", 30.0f) gives hardness 5.0, resistance 30.0, no display
	 * effect, metal sound, correct-tool drops and random ticks, and puts the block in
	 * HAZARD_BLOCKS.
	 */
	public static final RegistryObject<BlockHazard> block_uranium = hazard("block_uranium", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_u233 = hazard("block_u233", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_u235 = hazard("block_u235", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_u238 = hazard("block_u238", 30.0f).transform(STORAGE);

	public static final RegistryObject<BlockHazard> block_thorium = hazard("block_thorium", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_plutonium = hazard("block_plutonium", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_pu238 = hazard("block_pu238", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_pu239 = hazard("block_pu239", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_pu240 = hazard("block_pu240", 30.0f).transform(STORAGE);
	/**
	 * The only RADFOG block; block_white_phosphorus uses FLAMES and block_corium LAVAPOP, and
	 * every other hazard() entry uses NONE.
	 */
	public static final RegistryObject<BlockHazard> block_pu_mix = hazard("block_pu_mix",
			BlockHazard.DisplayEffect.RADFOG, 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_neptunium = hazard("block_neptunium", 36.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_polonium = hazard("block_polonium", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_ra226 = hazard("block_ra226", 6.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_actinium = hazard("block_actinium", 6.0f).transform(STORAGE);
	/**
	 * Takes the vanilla gold block texture instead of its own, so instead of STORAGE it sets the
	 * same loot and tag by hand after the model preset.
	 */
	public static final RegistryObject<BlockHazard> block_au198 = hazard("block_au198", 180.0f)
			.transform(Presets.cubeAll("minecraft:block/gold_block")
					.viaItemModel())
			.loot(Loot.self())
			.tag(BlockTag.PICKAXE);
	public static final RegistryObject<BlockHazard> block_schrabidium = hazard("block_schrabidium", 360.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_solinium = hazard("block_solinium", 360.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_schrabidate = hazard("block_schrabidate", 360.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_schraranium = hazard("block_schraranium", 150.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_uranium_fuel = hazard("block_uranium_fuel", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_plutonium_fuel = hazard("block_plutonium_fuel", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_thorium_fuel = hazard("block_thorium_fuel", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_mox_fuel = hazard("block_mox_fuel", 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_schrabidium_fuel = hazard("block_schrabidium_fuel", 360.0f)
			.transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_trinitite = hazard("block_trinitite", 6.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_white_phosphorus = hazard("block_white_phosphorus",
			BlockHazard.DisplayEffect.FLAMES, 6.0f).transform(STORAGE);
	public static final RegistryObject<BlockHazard> block_magnetized_tungsten = hazard("block_magnetized_tungsten",
			45.0f).transform(STORAGE);
	/**
	 * Built with REG.block directly for hardness 100.0 and resistance 3600.0, since hazard() fixes
	 * hardness at 5.0; its item and list entry come from the static block.
	 */
	public static final RegistryObject<BlockHazard> block_corium = REG.block("block_corium",
					p -> new BlockHazard(p, BlockHazard.DisplayEffect.LAVAPOP),
					p -> p.strength(100.0f, 3600.0f)
							.sound(SoundType.METAL)
							.requiresCorrectToolForDrops()
							.randomTicks())
			.transform(STORAGE);

	/**
	 * radResistant() blocks use stone sound, take no random ticks and stay out of HAZARD_BLOCKS.
	 */
	public static final RegistryObject<BlockRadResistant> block_lead = radResistant("block_lead", 5.0f, 30.0f).transform(STORAGE);
	public static final RegistryObject<BlockRadResistant> block_boron = radResistant("block_boron", 5.0f, 6.0f).transform(STORAGE);

	public static final RegistryObject<BlockRadResistant> brick_concrete = radResistant("brick_concrete", 15.0f, 96.0f).transform(STORAGE);
	public static final RegistryObject<BlockRadResistant> reinforced_brick = radResistant("reinforced_brick", 25.0f, 180.0f).transform(STORAGE);
	/**
	 * Highest resistance in this class: hardness 50.0 and resistance 30000.0.
	 */
	public static final RegistryObject<BlockRadResistant> cmb_brick_reinforced = radResistant("cmb_brick_reinforced", 50.0f,
			30000.0f).transform(STORAGE);
	public static final RegistryObject<BlockRadResistant> brick_concrete_mossy = radResistant("brick_concrete_mossy", 15.0f,
			96.0f).transform(STORAGE);
	public static final RegistryObject<BlockRadResistant> brick_compound = radResistant("brick_compound", 15.0f, 240.0f).transform(STORAGE);
	public static final RegistryObject<BlockRadResistant> ducrete = radResistant("ducrete", 20.0f, 300.0f).transform(STORAGE);
	public static final RegistryObject<BlockRadResistant> ducrete_smooth = radResistant("ducrete_smooth", 20.0f, 300.0f)
			.transform(STORAGE);

	static {
		// Gives block_corium the same item and list entry that hazard() would; by now every field
		// is assigned, so block_corium lands last in HAZARD_BLOCKS.
		blockItem(block_corium);
		HAZARD_BLOCKS.add(block_corium);
	}

	/**
	 * Falls back to no display effect and resistance 10.0.
	 */
	private static Registrar.Handle<BlockHazard> hazard(String id) {
		return hazard(id, BlockHazard.DisplayEffect.NONE, 10.0f);
	}

	private static Registrar.Handle<BlockHazard> hazard(String id, float resistance) {
		return hazard(id, BlockHazard.DisplayEffect.NONE, resistance);
	}

	/**
	 * Resistance falls back to 10.0.
	 */
	private static Registrar.Handle<BlockHazard> hazard(String id, BlockHazard.DisplayEffect fx) {
		return hazard(id, fx, 10.0f);
	}

	/**
	 * Every block made here shares hardness 5.0, metal sound, correct-tool drops and random ticks,
	 * so only the effect and the resistance vary; the item is registered before the block is
	 * listed.
	 */
	private static Registrar.Handle<BlockHazard> hazard(String id, BlockHazard.DisplayEffect fx,
			float resistance) {
		Registrar.Handle<BlockHazard> block = REG.block(id, p -> new BlockHazard(p, fx),
				p -> p.strength(5.0f, resistance)
						.sound(SoundType.METAL)
						.requiresCorrectToolForDrops()
						.randomTicks());
		blockItem(block);
		HAZARD_BLOCKS.add(block);
		return block;
	}

	/**
	 * Falls back to hardness 5.0 and resistance 10.0.
	 */
	private static Registrar.Handle<BlockRadResistant> radResistant(String id) {
		return radResistant(id, 5.0f, 10.0f);
	}

	/**
	 * Registers a BlockRadResistant with stone sound and correct-tool drops, then its BLOCKS-tab
	 * item; unlike hazard(), it sets no random ticks and adds nothing to HAZARD_BLOCKS.
	 */
	private static Registrar.Handle<BlockRadResistant> radResistant(String id, float hardness,
			float resistance) {
		Registrar.Handle<BlockRadResistant> block = REG.block(id, BlockRadResistant::new,
				p -> p.strength(hardness, resistance)
						.sound(SoundType.STONE)
						.requiresCorrectToolForDrops());
		blockItem(block);
		return block;
	}

	/**
	 * Sets the tab through the handle's tab call, so every item this class registers lands in
	 * BLOCKS.
	 */
	private static void blockItem(RegistryObject<? extends Block> block) {
		REG.blockItem(block, p -> Compat.blockDescription(p))
				.tab(HbmTab.BLOCKS);
	}

	/**
	 * Has no body; calling it loads the class, which runs the field initializers and the static
	 * block above if the class was not yet initialized.
	 */
	public static void init() {
	}
}
