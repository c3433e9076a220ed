/*
 * Registers the structure piece types used by the component-built structures and builds three
 * spawn conditions handed to NBTStructure: one started by MapGenNTMFeatures, one started by a
 * BunkerStart, and a jigsaw-built meteor dungeon. Piece types are registered during static
 * initialization through REG. Spawn conditions are registered only when init or registerSpawns is
 * called, and a guard makes that happen once. The meteor dungeon is a map of named pools, each
 * piece optionally tied to a block replacement table, with a start pool and fallback names linking
 * pools by their map keys.
 */
package com.selnera.world.gen;

import com.selnera.main.StructureManager;
import com.selnera.registration.Reg;
import com.selnera.world.gen.component.BunkerComponents;
import com.selnera.world.gen.component.CivilianFeatures;
import com.selnera.world.gen.component.Component;
import com.selnera.world.gen.component.OfficeFeatures;
import com.selnera.world.gen.component.SiloComponent;
import com.selnera.world.gen.nbt.JigsawPiece;
import com.selnera.world.gen.nbt.JigsawPool;
import com.selnera.world.gen.nbt.NBTStructure;
import com.selnera.world.gen.nbt.SpawnCondition;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Structure piece types for the component structures and the spawn conditions built from them.
 */
public final class NTMComponentStructures {

    private NTMComponentStructures() {}

    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "hbm");
    /**
     * Declared after PIECES and before the piece fields, because static initializers run in source
     * order and every piece call below uses REG.
     */
    private static final Reg REG = Reg.of(PIECES);

    /**
     * Each constructor reference becomes a StructurePieceType through the helper's parameter type,
     * and that one instance is created during class initialization.
     */
    public static final RegistryObject<StructurePieceType> NTM_HOUSE_1 =
            piece("ntmhouse1", CivilianFeatures.NTMHouse1::new);
    public static final RegistryObject<StructurePieceType> NTM_HOUSE_2 =
            piece("ntmhouse2", CivilianFeatures.NTMHouse2::new);
    public static final RegistryObject<StructurePieceType> NTM_LAB_1 =
            piece("ntmlab1", CivilianFeatures.NTMLab1::new);
    public static final RegistryObject<StructurePieceType> NTM_LAB_2 =
            piece("ntmlab2", CivilianFeatures.NTMLab2::new);
    public static final RegistryObject<StructurePieceType> NTM_RURAL_HOUSE_1 =
            piece("ntmruralhouse1", CivilianFeatures.RuralHouse1::new);
    public static final RegistryObject<StructurePieceType> NTM_LARGE_OFFICE =
            piece("ntmlargeoffice", OfficeFeatures.LargeOffice::new);
    public static final RegistryObject<StructurePieceType> NTM_LARGE_OFFICE_CORNER =
            piece("ntmlargeofficecorner", OfficeFeatures.LargeOfficeCorner::new);
    public static final RegistryObject<StructurePieceType> NTM_SILO_COMPONENT =
            piece("ntmsilocomponent", SiloComponent::new);
    public static final RegistryObject<StructurePieceType> NTMB_STARTING_HUB =
            piece("ntmbstartinghub", BunkerComponents.StartingHub::new);
    public static final RegistryObject<StructurePieceType> NTMB_CORRIDOR =
            piece("ntmbcorridor", BunkerComponents.Corridor::new);
    public static final RegistryObject<StructurePieceType> NTMB_BEDROOM_L =
            piece("ntmbbedrooml", BunkerComponents.BedroomL::new);
    public static final RegistryObject<StructurePieceType> NTMB_FUN_JUNCTION =
            piece("ntmbfunjunction", BunkerComponents.FunJunction::new);
    public static final RegistryObject<StructurePieceType> NTMB_BATHROOM_L =
            piece("ntmbbathrooml", BunkerComponents.BathroomL::new);
    public static final RegistryObject<StructurePieceType> NTMB_LABORATORY =
            piece("ntmblaboratory", BunkerComponents.Laboratory::new);
    public static final RegistryObject<StructurePieceType> NTMB_POWER_ROOM =
            piece("ntmbpowerroom", BunkerComponents.PowerRoom::new);

    /**
     * Name given to the first SpawnCondition in registerSpawns; BUNKER and METEOR_DUNGEON name the
     * other two.
     */
    public static final String FEATURES = "features";
    public static final String BUNKER = "bunker";
    public static final String METEOR_DUNGEON = "meteor_dungeon";

    private static RegistryObject<StructurePieceType> piece(String name, StructurePieceType type) {
        // The lambda captures the already-built type, so every call of the supplier returns that
        // same object.
        return REG.register(Registries.STRUCTURE_PIECE, name, () -> type);
    }

    /** Registers the spawn conditions. */
    public static void init() {
        // Handles only spawn conditions; the piece types above are registered by class
        // initialization, which calling this method also triggers.
        registerSpawns();
    }

    /** Registers the spawn conditions once; later calls do nothing. */
    public static synchronized void registerSpawns() {
        // The synchronized modifier and this flag make repeated or concurrent calls register only
        // once. The flag is set before registering, so if a registration throws, later calls still
        // return early and nothing is retried.
        if (registered) return;
        registered = true;
        SpawnCondition features = new SpawnCondition(FEATURES);
        features.start = MapGenNTMFeatures::start;
        NBTStructure.registerStructure(features);
        SpawnCondition bunker = new SpawnCondition(BUNKER);
        // getMinBlockX() >> 4 turns the chunk's first block coordinate back into a chunk
        // coordinate. Chunk 3 starts at block 48, and 48 >> 4 is 3; chunk -2 starts at block -32,
        // and the arithmetic shift gives -2.
        bunker.start = (templates, ctx) -> new BunkerComponents.BunkerStart(ctx.random(), ctx.chunkPos().getMinBlockX() >> 4, ctx.chunkPos().getMinBlockZ() >> 4).addTo(templates);
        NBTStructure.registerStructure(bunker);
        NBTStructure.registerStructure(meteorDungeon());
    }

    private static boolean registered;

    /** Builds a jigsaw piece with a block replacement table. */
    private static JigsawPiece piece(String ntm, NBTStructure template, Map<String, Component.BlockSelector> replacements) {
        JigsawPiece p = new JigsawPiece(ntm, template);
        // The map itself is stored, not a copy, so every piece built with the same table shares
        // one map and its selector objects.
        p.blockTable = replacements;
        return p;
    }

    /**
     * Builds a new SpawnCondition and pool map on each call; registerSpawns calls it only on the
     * first pass past its guard.
     */
    private static SpawnCondition meteorDungeon() {
        // block replacement tables shared between the pieces
        Component.MeteorBricks bricks = new Component.MeteorBricks();
        // One MeteorBricks instance serves every piece given brickTable, while crateTable and
        // oozeTable each get their own MeteorBricks.
        Map<String, Component.BlockSelector> brickTable = new HashMap<>();
        brickTable.put("meteor_brick", bricks);

        Map<String, Component.BlockSelector> crateTable = new HashMap<>();
        crateTable.put("meteor_brick", new Component.MeteorBricks());
        crateTable.put("crate", new Component.SupplyCrates());
        crateTable.put("meteor_spawner", new Component.CrabSpawners());

        Map<String, Component.BlockSelector> oozeTable = new HashMap<>();
        oozeTable.put("meteor_brick", new Component.MeteorBricks());
        oozeTable.put("concrete_colored", new Component.GreenOoze());

        SpawnCondition s = new SpawnCondition(METEOR_DUNGEON);
        // The chained assignment sets both bounds to 32, so the minimum and maximum height are
        // equal.
        s.minHeight = s.maxHeight = 32;
        s.sizeLimit = 128;
        // Names a key of s.pools; the pool stored under "start" just below holds only meteor_core.
        s.startPool = "start";
        s.pools = new HashMap<>();

        JigsawPool pool = new JigsawPool();
        pool.add(piece("meteor_core", StructureManager.meteor_core, brickTable), 1);
        s.pools.put("start", pool);

        pool = new JigsawPool();
        // Built without a replacement table, and the only piece here that gets a heightOffset and
        // conformToTerrain.
        JigsawPiece spike = new JigsawPiece("meteor_spike", StructureManager.meteor_spike);
        spike.heightOffset = -3;
        spike.conformToTerrain = true;
        pool.add(spike, 1);
        s.pools.put("spike", pool);

        pool = new JigsawPool();
        // Unlike every other pool in this method, the second argument of add varies here: 2, 3, 1,
        // 3 and 4 across five pieces, for a total of 13.
        pool.add(piece("meteor_corner", StructureManager.meteor_corner, brickTable), 2);
        pool.add(piece("meteor_t", StructureManager.meteor_t, brickTable), 3);
        pool.add(piece("meteor_stairs", StructureManager.meteor_stairs, brickTable), 1);
        pool.add(piece("meteor_room_base_thru", StructureManager.meteor_room_base_thru, brickTable), 3);
        pool.add(piece("meteor_room_base_end", StructureManager.meteor_room_base_end, brickTable), 4);
        // Fallback values are keys of s.pools. "fallback", "roomback" and "headback" each get a
        // matching pool further down, while the 3x3loot pool names its own key.
        pool.fallback = "fallback";
        s.pools.put("default", pool);

        pool = new JigsawPool();
        pool.add(piece("meteor_room_basic", StructureManager.meteor_room_basic, brickTable), 1);
        pool.add(piece("meteor_room_balcony", StructureManager.meteor_room_balcony, brickTable), 1);
        pool.add(piece("meteor_room_dragon", StructureManager.meteor_room_dragon, brickTable), 1);
        pool.add(piece("meteor_room_ladder", StructureManager.meteor_room_ladder, brickTable), 1);
        // The only room using oozeTable, which maps concrete_colored to GreenOoze besides
        // replacing meteor bricks.
        pool.add(piece("meteor_room_ooze", StructureManager.meteor_room_ooze, oozeTable), 1);
        pool.add(piece("meteor_room_split", StructureManager.meteor_room_split, brickTable), 1);
        pool.add(piece("meteor_room_stairs", StructureManager.meteor_room_stairs, brickTable), 1);
        pool.add(piece("meteor_room_triple", StructureManager.meteor_room_triple, brickTable), 1);
        pool.fallback = "roomback";
        s.pools.put("10room", pool);

        pool = new JigsawPool();
        // Built with the two-argument constructor, so none of these pieces gets a block
        // replacement table.
        pool.add(new JigsawPiece("meteor_3_bale", StructureManager.meteor_3_bale), 1);
        pool.add(new JigsawPiece("meteor_3_blank", StructureManager.meteor_3_blank), 1);
        pool.add(new JigsawPiece("meteor_3_block", StructureManager.meteor_3_block), 1);
        pool.add(new JigsawPiece("meteor_3_crab", StructureManager.meteor_3_crab), 1);
        pool.add(new JigsawPiece("meteor_3_crab_tesla", StructureManager.meteor_3_crab_tesla), 1);
        pool.add(new JigsawPiece("meteor_3_crate", StructureManager.meteor_3_crate), 1);
        pool.add(new JigsawPiece("meteor_3_dirt", StructureManager.meteor_3_dirt), 1);
        pool.add(new JigsawPiece("meteor_3_lead", StructureManager.meteor_3_lead), 1);
        pool.add(new JigsawPiece("meteor_3_ooze", StructureManager.meteor_3_ooze), 1);
        pool.add(new JigsawPiece("meteor_3_pillar", StructureManager.meteor_3_pillar), 1);
        pool.add(new JigsawPiece("meteor_3_star", StructureManager.meteor_3_star), 1);
        pool.add(new JigsawPiece("meteor_3_tesla", StructureManager.meteor_3_tesla), 1);
        pool.add(new JigsawPiece("meteor_3_book", StructureManager.meteor_3_book), 1);
        pool.add(new JigsawPiece("meteor_3_mku", StructureManager.meteor_3_mku), 1);
        pool.add(new JigsawPiece("meteor_3_statue", StructureManager.meteor_3_statue), 1);
        pool.add(new JigsawPiece("meteor_3_glow", StructureManager.meteor_3_glow), 1);
        pool.fallback = "3x3loot";
        s.pools.put("3x3loot", pool);

        pool = new JigsawPool();
        // The four head pieces and the loot fallback all use crateTable, which also replaces crate
        // and meteor_spawner entries.
        pool.add(piece("meteor_dragon_chest", StructureManager.meteor_dragon_chest, crateTable), 1);
        pool.add(piece("meteor_dragon_tesla", StructureManager.meteor_dragon_tesla, crateTable), 1);
        pool.add(piece("meteor_dragon_trap", StructureManager.meteor_dragon_trap, crateTable), 1);
        pool.add(piece("meteor_dragon_crate_crab", StructureManager.meteor_dragon_crate_crab, crateTable), 1);
        pool.fallback = "headback";
        s.pools.put("headloot", pool);

        pool = new JigsawPool();
        pool.add(piece("meteor_fallback", StructureManager.meteor_fallback, brickTable), 1);
        s.pools.put("fallback", pool);

        pool = new JigsawPool();
        pool.add(piece("meteor_room_fallback", StructureManager.meteor_room_fallback, brickTable), 1);
        s.pools.put("roomback", pool);

        pool = new JigsawPool();
        pool.add(piece("meteor_loot_fallback", StructureManager.meteor_dragon_fallback, crateTable), 1);
        s.pools.put("headback", pool);

        // Returned unregistered; registerSpawns passes it to NBTStructure.registerStructure.
        return s;
    }
}
