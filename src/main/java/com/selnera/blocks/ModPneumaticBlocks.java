/*
 * Registers the pneumatic transport blocks and their block items under the "hbm" namespace,
 * through one Reg helper that writes to both deferred registers. Each static field chains block
 * properties, a model or blockstate preset, loot and a pickaxe tag. Java runs static initializers
 * in textual order, so all seven block fields are assigned before the static block at the end
 * builds items from them. Calling the empty init() forces that class initialization, and it must
 * happen before the registers are used.
 */
package com.selnera.blocks;

import com.selnera.blocks.network.PneumoPipeAnchor;
import com.selnera.blocks.network.PneumoStorageAccess;
import com.selnera.blocks.network.PneumoStorageClutter;
import com.selnera.blocks.network.PneumoStorageExporter;
import com.selnera.blocks.network.PneumoStorageImporter;
import com.selnera.blocks.network.PneumoStorageMono;
import com.selnera.blocks.network.PneumoTube;
import com.selnera.blocks.network.PneumoTubePaintableBlock;
import com.selnera.creativetabs.HbmTab;
import com.selnera.items.block.DescBlockItem;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.States;
import dev.golem.core.dejson.Variant;
import dev.golem.core.dejson.Variants;
import dev.golem.core.dejson.When;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

/**
 * The pneumatic blocks: tube, paintable tube, storage access, clutter and
 * mono storage, importer, exporter and the pneumatic pipe anchor, plus their
 * block items. The {@link #init} hook triggers the class-load registration.
 */
public final class ModPneumaticBlocks {

    /**
     * The class holds only static registrations, so it is never instantiated.
     */
    private ModPneumaticBlocks() {}

    /**
     * Both registers use the "hbm" namespace, so every block and item id below is prefixed with
     * it.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Binds the block and item registers together so that one block(...) or item(...) call targets
     * the right register.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    // Drawn tube: single multipart with an empty dummy model, self-loot,
    // pickaxe-tagged.
    private static final Preset DRAWN_TUBE = h -> {
        // One unconditional part points at the empty dummy model, so this blockstate file has no
        // per-property variants to keep in sync with the tube's state.
        States.multipart(h.namespace(), h.path())
                .part(new Variant("hbm:block/machine_dummy_empty"))
                .register();
        // Loot and tag are applied on the same handle after the blockstate is built, so every
        // block using this preset drops itself and is pickaxe-mineable.
        h.loot(Loot.self()).tag(BlockTag.PICKAXE);
    };

    // Storage cube shared by the storage blocks: cube_all model,
    // pickaxe-tagged. Loot is set per block.
    private static final Preset STORAGE_CUBE = Presets.cubeAll()
            .and(h -> h.tag(BlockTag.PICKAXE));

    // --- Tube blocks --------------------------------------------------------

    public static final RegistryObject<PneumoTube> PNEUMATIC_TUBE = REG
            .block("pneumatic_tube", PneumoTube::new,
                    p -> p.strength(2.0F, 6.0F).sound(SoundType.METAL)
                            .noOcclusion().requiresCorrectToolForDrops())
            .transform(DRAWN_TUBE);

    // Cutout cube_all block; its item is registered separately below.
    public static final RegistryObject<PneumoTubePaintableBlock> PNEUMATIC_TUBE_PAINTABLE = REG
            .block("pneumatic_tube_paintable", PneumoTubePaintableBlock::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                            .requiresCorrectToolForDrops())
            .transform(Presets
                    .shape(Models.renderType("minecraft:cutout",
                            Models.cubeAll("hbm:blocks/pneumatic_tube_paintable")))
                    .noItem())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    // --- Storage access -----------------------------------------------------

    public static final RegistryObject<PneumoStorageAccess> PNEUMATIC_STORAGE_ACCESS = REG
            .block("pneumatic_storage_access", PneumoStorageAccess::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                            .requiresCorrectToolForDrops())
            .transform(Presets.orientable("hbm:blocks/pneumatic_storage_access_front",
                            "hbm:blocks/pneumatic_storage_access",
                            "hbm:blocks/pneumatic_storage_access")
                    .states(Variants.facingAll()))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    // --- Storage blocks -------------------------------------------------------

    public static final RegistryObject<PneumoStorageClutter> PNEUMATIC_STORAGE_CLUTTER = REG
            .block("pneumatic_storage_clutter", PneumoStorageClutter::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                            .requiresCorrectToolForDrops())
            .transform(STORAGE_CUBE)
            .loot(Loot.container("minecraft:custom_name", "minecraft:container"));

    /**
     * The mono storage uses container loot like clutter, but passes three component ids instead of
     * two; the extra one is minecraft:custom_data.
     */
    public static final RegistryObject<PneumoStorageMono> PNEUMATIC_STORAGE_MONO = REG
            .block("pneumatic_storage_mono", PneumoStorageMono::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                            .requiresCorrectToolForDrops())
            .transform(STORAGE_CUBE)
            .loot(Loot.container("minecraft:container", "minecraft:custom_data", "minecraft:custom_name"));

    /**
     * STORAGE_CUBE sets no loot, so the importer must add Loot.self() here or it has no loot
     * entry.
     */
    public static final RegistryObject<PneumoStorageImporter> PNEUMATIC_STORAGE_IMPORTER = REG
            .block("pneumatic_storage_importer", PneumoStorageImporter::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                            .requiresCorrectToolForDrops())
            .transform(STORAGE_CUBE)
            .loot(Loot.self());

    /**
     * Identical in shape to the importer; only the id and block class differ.
     */
    public static final RegistryObject<PneumoStorageExporter> PNEUMATIC_STORAGE_EXPORTER = REG
            .block("pneumatic_storage_exporter", PneumoStorageExporter::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                            .requiresCorrectToolForDrops())
            .transform(STORAGE_CUBE)
            .loot(Loot.self());

    /**
     * Pneumatic pipe anchor. Its multipart blockstate has one part per
     * `facing` value, each pointing at the matching pipe_anchor model.
     */
    public static final RegistryObject<PneumoPipeAnchor> PIPE_ANCHOR_PNEUMATIC = REG
            .block("pipe_anchor_pneumatic", PneumoPipeAnchor::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                            .noOcclusion().requiresCorrectToolForDrops())
            .andThen(h -> {
                // A hand-built multipart file replaces a preset because each facing needs its own
                // model.
                States.MultipartFile b = States.multipart(h.namespace(), h.path());
                // Six directions give six parts. For example, d = "up" adds a part for facing=up
                // that uses "hbm:block/pipe_anchor_up".
                for (String d : new String[]{ "down", "up", "north", "south", "west", "east" }) {
                    b.part(When.of("facing", d),
                            new Variant("hbm:block/pipe_anchor_" + d));
                }
                // Runs once, after the loop, so all six parts are on the file when it is
                // registered.
                b.register();
            })
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    // --- Block items, all in the machines tab --------------------------------

    // The paintable tube item uses a cube_all model as its icon.
    static {
        // The tube item takes its model from the shared "hbm:item/pneumatic_tube" path instead of
        // the block's empty dummy model.
        descItem("pneumatic_tube", PNEUMATIC_TUBE)
                .transform(Presets.shares("hbm:item/pneumatic_tube"));
        // The paintable block was registered with noItem(), so this is its only item. Its icon is
        // a cube_all model using the same texture as the block, and the minecraft:cutout render
        // type is not repeated here.
        descItem("pneumatic_tube_paintable", PNEUMATIC_TUBE_PAINTABLE)
                .icon(d -> d.models(Models.parented("minecraft:block/cube_all",
                        Slots.of("all", "hbm:blocks/pneumatic_tube_paintable"))));
        // The remaining six blocks get plain block items in the machines tab, with no description
        // or custom icon.
        tabItem("pneumatic_storage_access", PNEUMATIC_STORAGE_ACCESS);
        tabItem("pneumatic_storage_clutter", PNEUMATIC_STORAGE_CLUTTER);
        tabItem("pneumatic_storage_mono", PNEUMATIC_STORAGE_MONO);
        tabItem("pneumatic_storage_importer", PNEUMATIC_STORAGE_IMPORTER);
        tabItem("pneumatic_storage_exporter", PNEUMATIC_STORAGE_EXPORTER);
        tabItem("pipe_anchor_pneumatic", PIPE_ANCHOR_PNEUMATIC);
    }

    // Description-carrying block item in the machines tab.
    private static Registrar.Handle<DescBlockItem> descItem(String name, RegistryObject<? extends Block> block) {
        // block.get() is evaluated inside the factory lambda, not when descItem is called, so the
        // block lookup is deferred until the item is actually constructed.
        return REG.item(name, p -> new DescBlockItem(block.get(), p), Compat::blockDescription)
                .tab(HbmTab.MACHINES);
    }

    // Plain block item in the machines tab.
    private static void tabItem(String name, RegistryObject<? extends Block> block) {
        // Only the block reference decides the item here; the name argument does not reach the REG
        // call.
        REG.blockItem(block).tab(HbmTab.MACHINES);
    }

    /** Triggers class initialization. */
    public static void init() {}
}
