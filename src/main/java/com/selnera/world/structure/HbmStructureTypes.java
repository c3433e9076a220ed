/*
 * Registers, under the "hbm" namespace, the structure types, piece types, pool element types and
 * the one placement type that the mod's structure data refers to by id. Four deferred registers
 * hold the entries, and REG queues each one into the register matching the registry key passed
 * with it. The static fields run top to bottom when the class loads, which calling init triggers.
 * Each structure and pool element type is built from its class's codec, and each piece type from
 * the constructor that rebuilds a piece from saved NBT.
 */
package com.selnera.world.structure;

import com.selnera.registration.Reg;
import com.selnera.world.gen.ConfigSpreadPlacement;
import com.selnera.world.gen.dungeon.JungleDungeonPiece;
import com.selnera.world.gen.dungeon.JungleDungeonStructure;
import com.selnera.world.gen.nbt.ConductorPoolElement;
import com.selnera.world.gen.nbt.LegacyPiecePoolElement;
import com.selnera.world.gen.nbt.LegacyStartPoolElement;
import com.selnera.world.gen.nbt.NBTStructure;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Structures;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;

/**
 * Structure types, piece types, pool element types and the placement type of the mod's
 * data-driven structures.
 */
public final class HbmStructureTypes {

	private HbmStructureTypes() {}

	public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
			DeferredRegister.create(Registries.STRUCTURE_TYPE, "hbm");
	public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
			DeferredRegister.create(Registries.STRUCTURE_PIECE, "hbm");
	public static final DeferredRegister<StructurePoolElementType<?>> POOL_ELEMENT_TYPES =
			DeferredRegister.create(Registries.STRUCTURE_POOL_ELEMENT, "hbm");
	public static final DeferredRegister<StructurePlacementType<?>> PLACEMENT_TYPES =
			DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, "hbm");
	/**
	 * The four registers must be assigned above this line, because static fields initialise in
	 * text order and moving REG higher would hand Reg.of null registers.
	 */
	private static final Reg REG = Reg.of(STRUCTURE_TYPES, PIECE_TYPES, POOL_ELEMENT_TYPES, PLACEMENT_TYPES);

	/**
	 * Every structure type wraps its class's codec, so structure data naming, for example,
	 * hbm:legacy_jigsaw is decoded with LegacyJigsawStructure.CODEC.
	 */
	public static final RegistryObject<StructureType<LegacyJigsawStructure>> LEGACY_JIGSAW =
			REG.register(Registries.STRUCTURE_TYPE, "legacy_jigsaw", () -> Structures.type(LegacyJigsawStructure.CODEC));
	public static final RegistryObject<StructureType<SellafieldCraterStructure>> SELLAFIELD_CRATER =
			REG.register(Registries.STRUCTURE_TYPE, "sellafield_crater", () -> Structures.type(SellafieldCraterStructure.CODEC));
	public static final RegistryObject<StructureType<JungleDungeonStructure>> JUNGLE_DUNGEON =
			REG.register(Registries.STRUCTURE_TYPE, "jungle_dungeon", () -> Structures.type(JungleDungeonStructure.CODEC));
	/** The type of the structures declared with {@code "type": "hbm:nbt"}. */
	public static final RegistryObject<StructureType<NBTStructure.GenStructure>> NBT =
			REG.register(Registries.STRUCTURE_TYPE, "nbt", () -> Structures.type(NBTStructure.GenStructure.CODEC));

	/**
	 * The cast turns the two-argument constructor reference (context, tag) into a
	 * StructurePieceType, the factory that rebuilds a saved piece, so each piece class must keep a
	 * constructor taking exactly those two arguments.
	 */
	public static final RegistryObject<StructurePieceType> SELLAFIELD_CRATER_PIECE =
			REG.register(Registries.STRUCTURE_PIECE, "sellafield_crater_piece", () -> (StructurePieceType) SellafieldCraterPiece::new);
	public static final RegistryObject<StructurePieceType> JUNGLE_DUNGEON_PIECE =
			REG.register(Registries.STRUCTURE_PIECE, "jungle_dungeon_piece", () -> (StructurePieceType) JungleDungeonPiece::new);
	public static final RegistryObject<StructurePieceType> NBT_PIECE =
			REG.register(Registries.STRUCTURE_PIECE, "nbt_piece", () -> (StructurePieceType) NBTStructure.Piece::new);

	/**
	 * Each pool element type is a lambda returning the element's codec, cast so that the lambda
	 * targets StructurePoolElementType of that element class.
	 */
	public static final RegistryObject<StructurePoolElementType<LegacyPiecePoolElement>> LEGACY_PIECE_POOL_ELEMENT =
			REG.register(Registries.STRUCTURE_POOL_ELEMENT, "legacy_piece", () -> (StructurePoolElementType<LegacyPiecePoolElement>) () -> LegacyPiecePoolElement.CODEC);
	public static final RegistryObject<StructurePoolElementType<LegacyStartPoolElement>> LEGACY_START_POOL_ELEMENT =
			REG.register(Registries.STRUCTURE_POOL_ELEMENT, "legacy_start", () -> (StructurePoolElementType<LegacyStartPoolElement>) () -> LegacyStartPoolElement.CODEC);
	public static final RegistryObject<StructurePoolElementType<ConductorPoolElement>> CONDUCTOR_POOL_ELEMENT =
			REG.register(Registries.STRUCTURE_POOL_ELEMENT, "conductor", () -> (StructurePoolElementType<ConductorPoolElement>) () -> ConductorPoolElement.CODEC);

	public static final RegistryObject<StructurePlacementType<ConfigSpreadPlacement>> CONFIG_SPREAD =
			REG.register(Registries.STRUCTURE_PLACEMENT, "config_spread",
					() -> (StructurePlacementType<ConfigSpreadPlacement>) () -> ConfigSpreadPlacement.CODEC);

	static {
		// This is a method reference, so the registered entry is only looked up when
		// ConfigSpreadPlacement reads TYPE. The block sits after CONFIG_SPREAD because
		// CONFIG_SPREAD::get evaluates its receiver at once and would throw on a still-null field.
		ConfigSpreadPlacement.TYPE = CONFIG_SPREAD::get;
	}

	/** Loads this class so its registrations are queued. */
	public static void init() {
	}
}
