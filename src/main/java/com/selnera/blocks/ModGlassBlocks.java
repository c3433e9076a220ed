/*
 * Declares the mod's glass-type blocks and their block items on "hbm" block and item registers,
 * all through one Reg wrapper. Most entries go through glass(), which registers the block and at
 * once its block item in a creative tab. glass_quartz and the two resistantGlass() entries
 * register only the block in their field and get their items in the static block, which runs after
 * every field above has been assigned. Each field then chains a model, a blockstate, loot and, for
 * most, the pickaxe tag. Calling init() loads the class, and loading it runs all of these
 * registrations.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockNTMGlass;
import com.selnera.blocks.generic.BlockRadResistant;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

@SuppressWarnings("unused")
public final class ModGlassBlocks {
	private ModGlassBlocks() {
	}

	/**
	 * REG must stay below these two because static fields initialize in textual order, and Reg.of
	 * would otherwise be handed null.
	 */
	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	private static final Reg REG = Reg.of(BLOCKS, ITEMS);

	/**
	 * Built inline rather than through glass(), so its item comes only from the static block;
	 * strength gives hardness 1.0 and resistance 24.0, and noOcclusion with the two false
	 * predicates lets neighbours render through it and keeps entities inside from suffocating or
	 * having their view blocked.
	 */
	public static final RegistryObject<BlockNTMGlass> glass_quartz = REG
			.block("glass_quartz", p -> new BlockNTMGlass(p, false),
					p -> p.strength(1.0f, 24.0f).sound(SoundType.GLASS)
							.noOcclusion()
							.isSuffocating((s, l, p2) -> false)
							.isViewBlocking((s, l, p2) -> false))
			.model(d -> d.models(Models.renderType("minecraft:translucent",
						Models.cubeAll("hbm:blocks/glass_quartz")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.self())
			.tag(BlockTag.PICKAXE);
	/**
	 * glass_boron and glass_lead share resistantGlass(), get no pickaxe tag here, and drop only
	 * with silk touch.
	 */
	public static final RegistryObject<BlockRadResistant> glass_boron = resistantGlass("glass_boron")
			.model(d -> d.models(Models.renderType("minecraft:translucent",
					Models.cubeAll("hbm:blocks/glass_boron")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.silkTouchOnly());
	public static final RegistryObject<BlockRadResistant> glass_lead = resistantGlass("glass_lead")
			.model(d -> d.models(Models.renderType("minecraft:translucent",
					Models.cubeAll("hbm:blocks/glass_lead")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.silkTouchOnly());
	/**
	 * Example: hardness 0.3, resistance 15.0 and light 0; the true flag reaches BlockNTMGlass as
	 * radResistant, and the cutout render type shows each pixel fully or not at all instead of
	 * blending it.
	 */
	public static final RegistryObject<BlockNTMGlass> reinforced_glass = glass("reinforced_glass", false, true, 0.3f,
			15.0f, () -> SoundType.GLASS, 0, HbmTab.BLOCKS)
			.model(d -> d.models(Models.renderType("minecraft:cutout",
					Models.cubeAll("hbm:blocks/reinforced_glass")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.silkTouchOnly())
			.tag(BlockTag.PICKAXE);
	/**
	 * With hardness 15.0 and resistance 180.0 this is the toughest glass() entry, and apart from
	 * glass_quartz it is the only glass that drops itself without silk touch.
	 */
	public static final RegistryObject<BlockNTMGlass> reinforced_laminate = glass("reinforced_laminate", true, true,
			15.0f, 180.0f, () -> SoundType.GLASS, 0, HbmTab.BLOCKS)
			.model(d -> d.models(Models.renderType("minecraft:translucent",
					Models.cubeAll("hbm:blocks/reinforced_laminate")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.self())
			.tag(BlockTag.PICKAXE);
	/**
	 * Light level 5 is returned for every state through lightLevel(s -> light); glass_trinitite
	 * and glass_polonium do the same, while the other glass() entries pass 0.
	 */
	public static final RegistryObject<BlockNTMGlass> glass_uranium = glass("glass_uranium", false, false, 0.3f, 0.3f,
			() -> SoundType.GLASS, 5, HbmTab.BLOCKS)
			.model(d -> d.models(Models.renderType("minecraft:translucent",
					Models.cubeAll("hbm:blocks/glass_uranium")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.silkTouchOnly())
			.tag(BlockTag.PICKAXE);
	public static final RegistryObject<BlockNTMGlass> glass_trinitite = glass("glass_trinitite", false, false, 0.3f,
			0.3f, () -> SoundType.GLASS, 5, HbmTab.BLOCKS)
			.model(d -> d.models(Models.renderType("minecraft:translucent",
					Models.cubeAll("hbm:blocks/glass_trinitite")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.silkTouchOnly())
			.tag(BlockTag.PICKAXE);
	public static final RegistryObject<BlockNTMGlass> glass_polonium = glass("glass_polonium", false, false, 0.3f,
			0.3f, () -> SoundType.GLASS, 5, HbmTab.BLOCKS)
			.model(d -> d.models(Models.renderType("minecraft:translucent",
					Models.cubeAll("hbm:blocks/glass_polonium")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.silkTouchOnly())
			.tag(BlockTag.PICKAXE);
	public static final RegistryObject<BlockNTMGlass> glass_ash = glass("glass_ash", false, false, 3.0f, 3.0f,
			() -> SoundType.GLASS, 0, HbmTab.BLOCKS)
			.model(d -> d.models(Models.renderType("minecraft:translucent",
					Models.cubeAll("hbm:blocks/glass_ash")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.silkTouchOnly())
			.tag(BlockTag.PICKAXE);
	public static final RegistryObject<BlockNTMGlass> glass_polarized = glass("glass_polarized", false, false, 0.3f,
			0.3f, () -> SoundType.GLASS, 0, HbmTab.BLOCKS)
			.model(d -> d.models(Models.renderType("minecraft:cutout",
					Models.cubeAll("hbm:blocks/glass_polarized")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.silkTouchOnly())
			.tag(BlockTag.PICKAXE);
	/**
	 * Both hadron glasses use metal sound, hardness 5.0 and resistance 10.0, and go to the
	 * MACHINES tab instead of BLOCKS.
	 */
	public static final RegistryObject<BlockNTMGlass> hadron_plating_glass = glass("hadron_plating_glass", false, false,
			5.0f, 10.0f, () -> SoundType.METAL, 0, HbmTab.MACHINES)
			.model(d -> d.models(Models.renderType("minecraft:cutout",
					Models.cubeAll("hbm:blocks/hadron_plating_glass")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.silkTouchOnly())
			.tag(BlockTag.PICKAXE);
	public static final RegistryObject<BlockNTMGlass> hadron_analysis_glass = glass("hadron_analysis_glass", false,
			false, 5.0f, 10.0f, () -> SoundType.METAL, 0, HbmTab.MACHINES)
			.model(d -> d.models(Models.renderType("minecraft:cutout",
					Models.cubeAll("hbm:blocks/hadron_analysis_glass")))
				.states(Variants.simple())
				.blockItem())
			.loot(Loot.silkTouchOnly())
			.tag(BlockTag.PICKAXE);

	static {
		// Runs after all field initializers, so glass_quartz, glass_boron and glass_lead are
		// already assigned; moved above them, this block would pass null handles.
		Registrar.Handle<BlockItem> item = REG.blockItem(glass_quartz, p -> Compat.blockDescription(p));
		ModTabs.addTo(HbmTab.BLOCKS, item);
		blockItem("glass_boron", glass_boron);
		blockItem("glass_lead", glass_lead);
	}

	/**
	 * Registers an anonymous BlockRadResistant subclass whose one-argument strength sets hardness
	 * and resistance both to 0.3; no block item is made here, so the caller must add one, as the
	 * static block does.
	 */
	private static Registrar.Handle<BlockRadResistant> resistantGlass(String id) {
		return REG.block(id, p -> new BlockRadResistant(p) {
			@Override
			public boolean skipRendering(net.minecraft.world.level.block.state.BlockState state,
					net.minecraft.world.level.block.state.BlockState adjacent,
					net.minecraft.core.Direction side) {
				// Hides a face whose neighbour is this same block, so touching panes show no inner
				// faces; any other neighbour is left to the parent's rule.
				return adjacent.is(this) || super.skipRendering(state, adjacent, side);
			}
		}, p -> p.strength(0.3f).sound(SoundType.GLASS)
				.noOcclusion()
				.isSuffocating((s, l, p2) -> false)
				.isViewBlocking((s, l, p2) -> false));
	}

	/**
	 * Registers the block, then its item in tab, so every field built here already has an item;
	 * the sound supplier is read when the properties lambda runs, and light is captured as one
	 * level for all states.
	 */
	private static Registrar.Handle<BlockNTMGlass> glass(String id, boolean drops, boolean radResistant,
			float hardness, float resistance, java.util.function.Supplier<SoundType> sound, int light, HbmTab tab) {
		Registrar.Handle<BlockNTMGlass> block = REG.block(id,
				p -> new BlockNTMGlass(p, radResistant),
				p -> p.strength(hardness, resistance).sound(sound.get())
						.lightLevel(s -> light)
						.noOcclusion()
						.isSuffocating((s, l, p2) -> false)
						.isViewBlocking((s, l, p2) -> false));
		blockItem(id, block, tab);
		return block;
	}

	/**
	 * Shortcut that places the item in the BLOCKS tab.
	 */
	private static void blockItem(String id, RegistryObject<? extends Block> block) {
		blockItem(id, block, HbmTab.BLOCKS);
	}

	private static void blockItem(String id, RegistryObject<? extends Block> block, HbmTab tab) {
		// Registers a BlockItem for block and adds that handle to tab through ModTabs.addTo.
		Registrar.Handle<BlockItem> item = REG.blockItem(block, p -> Compat.blockDescription(p));
		ModTabs.addTo(tab, item);
	}

	/**
	 * Has no body; calling it loads the class, which runs the field initializers and the static
	 * block above if the class was not yet initialized.
	 */
	public static void init() {
	}
}
