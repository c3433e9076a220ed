/*
 * Keeps the registry of smelting materials. Each constant registers itself through register as the
 * class initializes, which fills the id map, the name map and the ordered list together. Group
 * materials stay outside all three. A static block after the constants links the materials that
 * melt into another. getSmeltingMaterialsFromItem reads the registry to turn an item into molten
 * material stacks by matching it against each smeltable material's autogen items and shape tags.
 * formatAmount renders a count of quanta as text, and MaterialStack is the mutable pair of a
 * material and an amount that the melting lookup returns.
 */
package com.selnera.inventory.material;

import com.selnera.items.ModAutogenItems;
import com.selnera.items.machine.ItemScraps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Every {@link NTMMaterial} the crucible, foundry and recipes know, by id, by name and in order,
 * and the materials an item melts into.
 */
public final class Mats {

	private Mats() {}

	/**
	 * These three collections must stay declared above the MAT_ constants. Static field
	 * initializers run in textual order, so register would otherwise run while they are still null
	 * and fail with a NullPointerException during class initialization. orderedList fixes the
	 * order that Materials declares materials in and the order getSmeltingMaterialsFromItem scans
	 * them in.
	 */
	public static final List<NTMMaterial> orderedList = new ArrayList<>();
	public static final Map<Integer, NTMMaterial> matById = new HashMap<>();
	/**
	 * Private, unlike the other two, so name lookups go through byName. register is the only code
	 * here that writes to it.
	 */
	private static final Map<String, NTMMaterial> BY_NAME = new HashMap<>();

	/** Adds a material under a free id and name; a taken one throws. */
	public static NTMMaterial register(int id, String name) {
		// Both keys are checked before anything is inserted, so a clash on either the id or the
		// name leaves all three collections unchanged. Thrown from a constant's initializer, the
		// exception aborts initialization of the whole class.
		if (matById.containsKey(id) || BY_NAME.containsKey(name))
			throw new IllegalStateException("Material " + name + " (" + id + ") registered twice");
		NTMMaterial material = new NTMMaterial(id, name);
		matById.put(id, material);
		BY_NAME.put(name, material);
		orderedList.add(material);
		return material;
	}

	/** A group material, standing for a tag of several materials; never registered. */
	static NTMMaterial group(String name) {
		// The id -1 and the skipped register call keep group materials out of matById, BY_NAME and
		// orderedList. As a result, byName and the melting scan never find them.
		return new NTMMaterial(-1, name);
	}

	/**
	 * Each constant registers, in source order, one material with a unique id and name and then
	 * chains its smelting behaviour, its three colours and its autogen shapes. Adding a material
	 * means choosing an id and a name that no other constant uses, or class loading fails at that
	 * line.
	 */
	public static final NTMMaterial MAT_IRON = register(100, "iron").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xFFA259, 0x534A43, 0xFF6A00).setAutogen(MaterialShapes.PIPE, MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_GOLD = register(200, "gold").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xFFFF8B, 0xC26E00, 0xFFD500).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.WIRE, MaterialShapes.DENSEWIRE, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_TITANIUM = register(300, "titanium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xF7F3F2, 0x4F4C4B, 0xFFB2A0).setAutogen(MaterialShapes.SHELL, MaterialShapes.NUGGET, MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE, MaterialShapes.DENSEWIRE, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_ALUMINIUM = register(400, "aluminium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xFFFFFF, 0x344550, 0xE8E8E8).setAutogen(MaterialShapes.SHELL, MaterialShapes.PIPE, MaterialShapes.NUGGET, MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE, MaterialShapes.WIRE, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_STEEL = register(500, "steel").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xAFAFAF, 0x0F0F0F, 0xFF8A5B).setAutogen(MaterialShapes.SHELL, MaterialShapes.PIPE, MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE, MaterialShapes.WIRE, MaterialShapes.BOLT, MaterialShapes.LIGHTBARREL, MaterialShapes.HEAVYBARREL, MaterialShapes.LIGHTRECEIVER, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_LEAD = register(600, "lead").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xA6A6B2, 0x03030F, 0x776F97).setAutogen(MaterialShapes.PIPE, MaterialShapes.CASTPLATE, MaterialShapes.WIRE, MaterialShapes.BOLT, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_COPPER = register(700, "copper").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xFDCA88, 0x601E0D, 0xFF7F45).setAutogen(MaterialShapes.SHELL, MaterialShapes.PIPE, MaterialShapes.NUGGET, MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE, MaterialShapes.WIRE, MaterialShapes.DENSEWIRE, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_TUNGSTEN = register(800, "tungsten").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x868686, 0x000000, 0xE8B5A5).setAutogen(MaterialShapes.NUGGET, MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE, MaterialShapes.WIRE, MaterialShapes.DENSEWIRE, MaterialShapes.BOLT, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_RED_COPPER = register(900, "red_copper").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xE44C0F, 0x581D08, 0xFF5C2A).setAutogen(MaterialShapes.WIRE, MaterialShapes.DENSEWIRE);
	public static final NTMMaterial MAT_MAGTUNG = register(1000, "magnetized_tungsten").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x22A2A2, 0x0F0F0F, 0x54DCDC).setAutogen(MaterialShapes.WIRE, MaterialShapes.DENSEWIRE);
	public static final NTMMaterial MAT_DURA = register(1100, "dura_steel").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x7F96A6, 0x2C343A, 0xB8D5E6).setAutogen(MaterialShapes.PIPE, MaterialShapes.CASTPLATE, MaterialShapes.BOLT, MaterialShapes.LIGHTBARREL, MaterialShapes.HEAVYBARREL, MaterialShapes.LIGHTRECEIVER, MaterialShapes.HEAVYRECEIVER, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_WEAPONSTEEL = register(1200, "weaponsteel").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xA0B0B0, 0x1A1F22, 0xE0B090).setAutogen(MaterialShapes.SHELL, MaterialShapes.CASTPLATE, MaterialShapes.LIGHTBARREL, MaterialShapes.HEAVYBARREL, MaterialShapes.LIGHTRECEIVER, MaterialShapes.HEAVYRECEIVER, MaterialShapes.MECHANISM, MaterialShapes.STOCK, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_GUNMETAL = register(1300, "gunmetal").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xFFEF3F, 0x985E28, 0xFFC23B).setAutogen(MaterialShapes.LIGHTBARREL, MaterialShapes.HEAVYBARREL, MaterialShapes.LIGHTRECEIVER, MaterialShapes.HEAVYRECEIVER, MaterialShapes.MECHANISM, MaterialShapes.STOCK, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_SATURNITE = register(1400, "saturnite").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x4DA3AF, 0x00000C, 0x4DA3AF).setAutogen(MaterialShapes.SHELL, MaterialShapes.CASTPLATE, MaterialShapes.LIGHTBARREL, MaterialShapes.HEAVYBARREL, MaterialShapes.LIGHTRECEIVER, MaterialShapes.HEAVYRECEIVER, MaterialShapes.MECHANISM, MaterialShapes.STOCK, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_CMB = register(1500, "combine_steel").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x6F6FB4, 0x000011, 0x6F6FB4).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE);
	public static final NTMMaterial MAT_SCHRABIDIUM = register(1600, "schrabidium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x32FFFF, 0x005C5C, 0x32FFFF).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.WIRE, MaterialShapes.DENSEWIRE);
	public static final NTMMaterial MAT_SCHRABIDATE = register(1700, "schrabidate").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x77C0D7, 0x39005E, 0x77C0D7).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.DENSEWIRE);
	public static final NTMMaterial MAT_DESH = register(1800, "desh").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xFF6D6D, 0x720000, 0xFF3C3C).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.LIGHTBARREL, MaterialShapes.HEAVYBARREL, MaterialShapes.LIGHTRECEIVER, MaterialShapes.STOCK, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_ZIRCONIUM = register(1900, "zirconium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xE3DCBE, 0x3E3719, 0xD5CEB2).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE, MaterialShapes.WIRE, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_OSMIRIDIUM = register(2000, "osmiridium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xDBE3EF, 0x7891BE, 0xDBE3EF).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE);
	public static final NTMMaterial MAT_STARMETAL = register(2100, "starmetal").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xCCCCEA, 0x11111A, 0xA5A5D3).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.DENSEWIRE);
	public static final NTMMaterial MAT_FERRO = register(2200, "ferrouranium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xB7B7C9, 0x101018, 0xB7B7C9).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.HEAVYBARREL, MaterialShapes.HEAVYRECEIVER);
	public static final NTMMaterial MAT_TCALLOY = register(2300, "tcalloy").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xD4D6D6, 0x323D3D, 0xD4D6D6).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE, MaterialShapes.LIGHTBARREL, MaterialShapes.HEAVYBARREL, MaterialShapes.LIGHTRECEIVER, MaterialShapes.HEAVYRECEIVER);
	public static final NTMMaterial MAT_CDALLOY = register(2400, "cdalloy").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xF7DF8F, 0x604308, 0xF7DF8F).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.WELDEDPLATE, MaterialShapes.LIGHTBARREL, MaterialShapes.HEAVYBARREL, MaterialShapes.LIGHTRECEIVER, MaterialShapes.HEAVYRECEIVER);
	public static final NTMMaterial MAT_BBRONZE = register(2500, "bismuth_bronze").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xE19A69, 0x485353, 0xE19A69).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.LIGHTBARREL, MaterialShapes.LIGHTRECEIVER, MaterialShapes.HEAVYRECEIVER);
	public static final NTMMaterial MAT_ABRONZE = register(2600, "arsenic_bronze").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xFFBC7D, 0x6E3C1B, 0xFFBC7D).setAutogen(MaterialShapes.CASTPLATE, MaterialShapes.LIGHTBARREL, MaterialShapes.LIGHTRECEIVER, MaterialShapes.HEAVYRECEIVER);
	public static final NTMMaterial MAT_NIOBIUM = register(2700, "niobium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xD576B1, 0x070015, 0xD576B1).setAutogen(MaterialShapes.DENSEWIRE, MaterialShapes.FRAGMENT);
	/**
	 * Unlike most materials here, this one and a few others list INGOT among their autogen shapes.
	 */
	public static final NTMMaterial MAT_NEODYMIUM = register(2800, "neodymium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xE6E6B6, 0x1C1C00, 0xE6E6B6).setAutogen(MaterialShapes.INGOT, MaterialShapes.DENSEWIRE, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_BSCCO = register(2900, "bscco").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x767BF1, 0x000000, 0x767BF1).setAutogen(MaterialShapes.DENSEWIRE);
	public static final NTMMaterial MAT_DNT = register(3000, "dineutronium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x7582B9, 0x16000E, 0x7582B9).setAutogen(MaterialShapes.DENSEWIRE);
	public static final NTMMaterial MAT_COBALT = register(3100, "cobalt").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xC2D1EE, 0x353554, 0x8F72AE).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_BERYLLIUM = register(3200, "beryllium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xAE9572, 0x1E1713, 0xAE9572).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_BORON = register(3300, "boron").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xAD72AE, 0x0B0105, 0xAD72AE).setAutogen(MaterialShapes.NUGGET, MaterialShapes.FRAGMENT);
	/**
	 * NOT_SMELTABLE materials such as this one are skipped by getSmeltingMaterialsFromItem, so
	 * their items never melt. Materials.declare also maps this value, and any value other than
	 * SMELTABLE or ADDITIVE, to its own NOT_SMELTABLE.
	 */
	public static final NTMMaterial MAT_LITHIUM = register(3400, "lithium").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xFFFFFF, 0x818181, 0xD6D6D6).setAutogen(MaterialShapes.NUGGET, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_SODIUM = register(3500, "sodium").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xD3BF9E, 0x8B6F3F, 0xD3BF9E).setAutogen(MaterialShapes.INGOT, MaterialShapes.NUGGET, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_STRONTIUM = register(3600, "strontium").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xF1E8BA, 0x271E00, 0xF1E8BA).setAutogen(MaterialShapes.INGOT, MaterialShapes.NUGGET, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_URANIUM = register(3700, "uranium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x9AA196, 0x447A0B, 0x9AA196).setAutogen(MaterialShapes.FRAGMENT);
	/**
	 * The static block below sends this material's molten output to MAT_URANIUM.
	 */
	public static final NTMMaterial MAT_U238 = register(3800, "u238").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x9AA196, 0x447A0B, 0x9AA196).setAutogen(MaterialShapes.FRAGMENT);
	/**
	 * This constant and the next two end their chain at colors, with no setAutogen call.
	 */
	public static final NTMMaterial MAT_PLUTONIUM = register(3900, "plutonium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x78817E, 0x2E3531, 0x78817E);
	public static final NTMMaterial MAT_PU240 = register(4000, "pu240").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x78817E, 0x2E3531, 0x78817E);
	public static final NTMMaterial MAT_NP237 = register(4100, "np237").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xA6B2A6, 0x414E41, 0xA6B2A6);
	public static final NTMMaterial MAT_THORIUM = register(4200, "thorium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xBF825F, 0x1C0000, 0xBF825F).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_POLONIUM = register(4300, "polonium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x968779, 0x3A211D, 0x968779).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_TECHNETIUM = register(4400, "technetium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xCADFDF, 0x36444C, 0xCADFDF).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_RA226 = register(4500, "ra226").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xE9FAF6, 0x3D3D3D, 0xE9FAF6).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_TANTALIUM = register(4600, "tantalium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xFFFFFF, 0x1D1D36, 0xA89B74).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_LANTHANIUM = register(4700, "lanthanium").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xC8C8C8, 0x3F3F3F, 0xA1A1A1).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_SILICON = register(4800, "silicon").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0xD1D7DF, 0x1A1A1A, 0xD1D7DF).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_SULFUR = register(4900, "sulfur").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xFCEE80, 0xBDA72F, 0xFCEE80).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_FLUORITE = register(5000, "fluorite").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xFFFFFF, 0xD6D6D6, 0xFFFFFF).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_REDSTONE = register(5100, "redstone").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xE3260C, 0x700E06, 0xE3260C).setAutogen(MaterialShapes.INGOT, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_COAL = register(5200, "coal").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0x583434, 0x0C0C0C, 0x583434).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_LIGNITE = register(5300, "lignite").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0x715444, 0x1E1614, 0x715444).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_DIAMOND = register(5400, "diamond").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xFFFFFF, 0x1AA1A1, 0x8BEEEE).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_EMERALD = register(5500, "emerald").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xE7FFE7, 0x008A00, 0x17DD62).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_NITER = register(5600, "niter").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xFFFFFF, 0xB9B9B9, 0xFFFFFF).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_ASBESTOS = register(5700, "asbestos").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xD8D8D8, 0x9A9A9A, 0xD8D8D8).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_BORAX = register(5800, "borax").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xFFFFFF, 0xD6D6D6, 0xFFFFFF).setAutogen(MaterialShapes.INGOT, MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_CINNABAR = register(5900, "cinnabar").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xF87329, 0x6E0000, 0xF87329).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_BAUXITE = register(6000, "bauxite").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xE2560F, 0x612003, 0xE2560F).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_CRYOLITE = register(6100, "cryolite").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xFFFFFF, 0xAAAAAA, 0xFFFFFF).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_ILMENITE = register(6200, "ilmenite").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0x3A3A3A, 0x1D1D1D, 0x3A3A3A).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_SODALITE = register(6300, "sodalite").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0x5C6FD3, 0x162778, 0x5C6FD3).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_RED_PHOSPHORUS = register(6400, "red_phosphorus").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xBA0000, 0x3F0000, 0xBA0000).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_CHLOROCALCITE = register(6500, "chlorocalcite").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xCDE5E0, 0x6B8A85, 0xCDE5E0).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_MOLYSITE = register(6600, "molysite").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xF9E97B, 0x7A6B1F, 0xF9E97B).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_RARE = register(6700, "rare").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xC6BFA8, 0x2D2816, 0xC6BFA8).setAutogen(MaterialShapes.FRAGMENT);
	public static final NTMMaterial MAT_CARBON = register(6800, "carbon").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0x404040, 0x000000, 0x404040).setAutogen(MaterialShapes.WIRE);
	/**
	 * Target of MAT_STONE's conversion in the static block below, so melted stone items are
	 * counted under slag.
	 */
	public static final NTMMaterial MAT_SLAG = register(6900, "slag").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x554940, 0x34281F, 0x6C6562).setAutogen(MaterialShapes.INGOT);
	/**
	 * Neither this constant nor the next one calls setAutogen. Through the static block, stone
	 * melts into slag.
	 */
	public static final NTMMaterial MAT_STONE = register(7000, "stone").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x7F7F7F, 0x353535, 0x4D2F23);
	public static final NTMMaterial MAT_OBSIDIAN = register(7100, "obsidian").smelting(NTMMaterial.SmeltingBehavior.SMELTABLE).colors(0x3D234D, 0x000000, 0x1A1023);
	public static final NTMMaterial MAT_WOOD = register(7200, "wood").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0x896727, 0x281E0B, 0x896727).setAutogen(MaterialShapes.STOCK, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_POLYMER = register(7300, "polymer").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0x363636, 0x050505, 0x363636).setAutogen(MaterialShapes.STOCK, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_BAKELITE = register(7400, "bakelite").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xF28E32, 0x4F2C0B, 0xF28E32).setAutogen(MaterialShapes.STOCK, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_PC = register(7500, "pc").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0x5B5B5B, 0x1B1B1B, 0x5B5B5B).setAutogen(MaterialShapes.STOCK, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_PVC = register(7600, "pvc").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xD0D0D0, 0x4F4F4F, 0xD0D0D0).setAutogen(MaterialShapes.STOCK, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_RUBBER = register(7700, "rubber").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0x454545, 0x040404, 0x454545).setAutogen(MaterialShapes.PIPE, MaterialShapes.GRIP);
	public static final NTMMaterial MAT_BONE = register(7800, "bone").smelting(NTMMaterial.SmeltingBehavior.NOT_SMELTABLE).colors(0xFFFFFF, 0x8E8E8E, 0xFFFFFF).setAutogen(MaterialShapes.GRIP);

	/**
	 * Group placeholders, one per tag of several materials. Their id of -1 is shared, so they
	 * can't be told apart by id, only by name.
	 */
	public static final NTMMaterial ANY_PLASTIC = group("any_plastic");
	public static final NTMMaterial ANY_HARDPLASTIC = group("any_hardplastic");
	public static final NTMMaterial ANY_RUBBER = group("any_rubber");
	public static final NTMMaterial ANY_RESISTANTALLOY = group("any_resistant_alloy");
	public static final NTMMaterial ANY_BISMOIDBRONZE = group("any_bismoid_bronze");

	static {
		// what melts into something else
		MAT_STONE.conv(MAT_SLAG, 1, 1);
		// This block runs after every constant above has been initialized, because static blocks
		// and field initializers execute in textual order. Moving it above the constants would
		// fail to compile, since a simple name can't be read before its declaration.
		MAT_U238.conv(MAT_URANIUM, 1, 1);
	}

	/** Loads the class and with it every material; safe to call any number of times. */
	public static void init() {}

	/**
	 * Exact-name lookup that returns null for an unknown name or a group name, because groups
	 * never enter BY_NAME. Materials.of turns that null into an IllegalArgumentException.
	 */
	public static NTMMaterial byName(String name) {
		return BY_NAME.get(name);
	}

	/** What one item of {@code stack} melts into, merged by material; empty for what does not melt. */
	public static List<MaterialStack> getSmeltingMaterialsFromItem(ItemStack stack) {
		// Insertion order keeps the result in the order each target first matched, following
		// orderedList. Merging means that if two matched materials both smelt into slag, with 8
		// and 4 quanta, one entry of 12 results.
		Map<NTMMaterial, Integer> out = new LinkedHashMap<>();
		// An empty stack gives an immutable empty list.
		if (stack.isEmpty()) return List.of();
		// Scrap items carry their own material stack and bypass the registry scan entirely. A null
		// result from getMats becomes an empty list.
		if (stack.getItem() instanceof ItemScraps) {
			MaterialStack scraps = ItemScraps.getMats(stack);
			return scraps == null ? List.of() : List.of(scraps);
		}
		// Only registered materials are visited, so group materials never take part.
		for (NTMMaterial material : orderedList) {
			if (material.smeltable != NTMMaterial.SmeltingBehavior.SMELTABLE && material.smeltable != NTMMaterial.SmeltingBehavior.ADDITIVE) continue;
			// Shapes are tried in enum declaration order. The break below stops at the first shape
			// that matches, so each material contributes at most once.
			for (MaterialShapes shape : MaterialShapes.values()) {
				// A shape with no positive quantity is skipped, so no zero or negative amounts
				// reach the map.
				if (shape.quantity <= 0) continue;
				Item own = ModAutogenItems.get(shape, material);
				// The stack matches either the material's own autogen item for the shape, which
				// may be null when none exists, or any item in the material's tag for that shape.
				if ((own != null && stack.is(own)) || stack.is(material.tag(shape))) {
					// The multiplication runs before the integer division, so less is truncated.
					// For example, a shape worth 8 quanta with convOut 3 and convIn 2 gives 8 * 3
					// / 2 = 12. Dividing first would give 8 * (3 / 2) = 8.
					int amount = shape.quantity * material.convOut / material.convIn;
					// The amount is credited to the material this one smelts into, not to the
					// material that matched.
					out.merge(material.smeltsInto, amount, Integer::sum);
					// Only this material's shape loop ends here. The scan still goes on to later
					// materials, and each further match adds its own entry or merges into an
					// existing one.
					break;
				}
			}
		}
		List<MaterialStack> list = new ArrayList<>();
		out.forEach((material, amount) -> list.add(new MaterialStack(material, amount)));
		// The copied list is wrapped read-only, so callers can't change it. The MaterialStack
		// objects inside stay mutable, though.
		return Collections.unmodifiableList(list);
	}

	/** {@code amount} quanta as blocks, ingots and nuggets, or as millibuckets. */
	public static String formatAmount(int amount, boolean millibuckets) {
		// Each quantum counts as 2 mB, so 36 quanta give "72mB" with no block, ingot or nugget
		// breakdown.
		if (millibuckets) return (amount * 2) + "mB";
		// Greedy split from the largest unit down: whole blocks first, then ingots and nuggets
		// from what remains, and leftover quanta last.
		int blocks = amount / MaterialShapes.BLOCK.quantity;
		int rem = amount % MaterialShapes.BLOCK.quantity;
		int ingots = rem / MaterialShapes.INGOT.quantity;
		rem %= MaterialShapes.INGOT.quantity;
		int nuggets = rem / MaterialShapes.NUGGET.quantity;
		rem %= MaterialShapes.NUGGET.quantity;
		List<String> parts = new ArrayList<>();
		// The singular is used for exactly 1 and zero parts are left out. If a block held 648
		// quanta, an ingot 72 and a nugget 8, then 725 would give 1 block with 77 left, then 1
		// ingot with 5 left, no nugget, and the text "1 block, 1 ingot, 5 quanta".
		if (blocks > 0) parts.add(blocks + (blocks == 1 ? " block" : " blocks"));
		if (ingots > 0) parts.add(ingots + (ingots == 1 ? " ingot" : " ingots"));
		if (nuggets > 0) parts.add(nuggets + (nuggets == 1 ? " nugget" : " nuggets"));
		// Whatever is too small to fill a nugget.
		if (rem > 0) parts.add(rem + (rem == 1 ? " quantum" : " quanta"));
		// An amount of 0 produces no parts and is rendered as "0 quanta".
		return parts.isEmpty() ? "0 quanta" : String.join(", ", parts);
	}

	/** An amount of one material, in quanta. */
	public static class MaterialStack {
		public final NTMMaterial material;
		/**
		 * Unlike material, the amount is mutable, so a stack can be adjusted in place. Use copy to
		 * change an amount without affecting other holders of the same stack.
		 */
		public int amount;

		public MaterialStack(NTMMaterial material, int amount) {
			this.material = material;
			this.amount = amount;
		}

		public MaterialStack copy() {
			// The new stack refers to the same material object but holds its own amount, so later
			// changes to either amount don't affect the other.
			return new MaterialStack(material, amount);
		}

		@Override
		public String toString() {
			// Name, then the letter x, then the amount: iron with 72 prints as "ironx72".
			return material.name + "x" + amount;
		}
	}
}
