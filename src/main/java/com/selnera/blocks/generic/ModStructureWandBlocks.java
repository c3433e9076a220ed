/*
 * Registers six structure-wand blocks under the hbm namespace through one shared Reg helper, then
 * their items and server-ticking block entities. Field initializers and the static block run in
 * textual order: the block fields are assigned first, the static block then builds items that
 * reference them, and the block-entity fields last wrap each block in a ticking type. Model
 * layouts come from two local presets: topRotated for blocks with a four-step rotation state and
 * oriented for six-way facing blocks, while wand_structure declares its own two-model layout.
 * isStructureBlock and getBlockFromStack test blocks and stacks against this set, and init lets
 * callers force class loading.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.material.MaterialCompletionBlockItem;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Placement;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlockItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jspecify.annotations.Nullable;

/**
 * Registers the structure-wand tool blocks together with their items and block entities.
 */
public final class ModStructureWandBlocks {

    private ModStructureWandBlocks() {
    }

    /**
     * The block, item and block-entity registers all use the hbm namespace, so each id registered
     * below is created under hbm.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.createBlockEntityTypes("hbm");

    /**
     * Every block, item and blockEntity call below goes through this builder, so it must be
     * assigned before them, which its textual position ensures.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS, BLOCK_ENTITIES);

    /**
     * Each entry matches the id passed to REG.block for one of the six block fields below, in the
     * same order.
     */
    public static final String[] IDS = {
            "wand_air",
            "wand_loot",
            "wand_jigsaw",
            "wand_logic",
            "wand_tandem",
            "wand_structure"
    };

    /** Invisible, non-colliding marker block that stands in for air. */
    public static final RegistryObject<BlockWand> wand_air = REG
            .block("wand_air",
                    p -> new BlockWand(p, () -> Blocks.AIR),
                    p -> p.instabreak().sound(SoundType.GLASS)
                            .noOcclusion().noCollision()
                            .isSuffocating((s, l, pos) -> false)
                            .isViewBlocking((s, l, pos) -> false))
            .transform(Presets.statesOnly(Variants.simple()))
            .loot(Loot.self());

    /**
     * The wand needs the correct tool to drop, breaks instantly and is tagged for the pickaxe;
     * jigsaw, logic, tandem and structure repeat this property set. topRotated keys its models on
     * rotation=0 through rotation=3, so BlockWandLoot's rotation state must take those values.
     */
    public static final RegistryObject<BlockWandLoot> wand_loot = REG
            .block("wand_loot", BlockWandLoot::new,
                    p -> p.requiresCorrectToolForDrops().instabreak().sound(SoundType.METAL))
            .transform(topRotated())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * oriented maps all six facing values to models, so BlockWandJigsaw's facing state must offer
     * every direction; textures are read from hbm:blocks/wand_jigsaw plus the _back, _top and
     * _side suffixes.
     */
    public static final RegistryObject<BlockWandJigsaw> wand_jigsaw = REG
            .block("wand_jigsaw", BlockWandJigsaw::new,
                    p -> p.requiresCorrectToolForDrops().instabreak().sound(SoundType.METAL))
            .transform(oriented())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Same topRotated layout as wand_loot, reading hbm:blocks/wand_logic_top for both ends and
     * hbm:blocks/wand_logic for the sides.
     */
    public static final RegistryObject<BlockWandLogic> wand_logic = REG
            .block("wand_logic", BlockWandLogic::new,
                    p -> p.requiresCorrectToolForDrops().instabreak().sound(SoundType.METAL))
            .transform(topRotated())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Same six-way oriented layout as wand_jigsaw, with its textures under hbm:blocks/wand_tandem.
     */
    public static final RegistryObject<BlockWandTandem> wand_tandem = REG
            .block("wand_tandem", BlockWandTandem::new,
                    p -> p.requiresCorrectToolForDrops().instabreak().sound(SoundType.METAL))
            .transform(oriented())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    // One block with a save and a load model picked by its "mode" state; no default block item,
    // each mode gets its own item below.
    public static final RegistryObject<BlockWandStructure> wand_structure = REG
            .block("wand_structure", BlockWandStructure::new,
                    p -> p.requiresCorrectToolForDrops().instabreak().sound(SoundType.METAL))
            .transform(Presets.shape(Models
                    .group()
                    .and("", Models.cubeAll("hbm:blocks/wand_structure_save"))
                    .and("_load", Models.cubeAll("hbm:blocks/wand_structure_load")))
                    .states(Variants.select("mode", "save", "", "load", "_load"))
                    .noItem())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    static {
        // Static initializers run in textual order, so this block sees the block fields above
        // already assigned. If it were moved above them, it would pass null RegistryObjects to
        // blockItem and tooltipItem. The wand_air item is drawn from the flat sprite
        // hbm:blocks/wand_air rather than from the block model.
        REG.blockItem(wand_air, Compat::blockDescription)
                .transform(Presets.sprite("hbm:blocks/wand_air"));

        // Only wand_loot and wand_logic get items with fixed tooltip lines; wand_jigsaw and
        // wand_tandem use plain block items with the block description.
        tooltipItem("wand_loot", wand_loot, List.of(
                Component.literal("Define loot crates/piles in .nbt structures"),
                Component.literal("Use screwdriver to increase/decrease minimum loot").withStyle(ChatFormatting.GOLD),
                Component.literal("Use hand drill to increase/decrease maximum loot").withStyle(ChatFormatting.GOLD),
                Component.literal("Use defuser to cycle loot types").withStyle(ChatFormatting.GOLD),
                Component.literal("Use container block to set the block that spawns with loot inside").withStyle(ChatFormatting.GOLD)));
        REG.blockItem(wand_jigsaw, Compat::blockDescription);
        tooltipItem("wand_logic", wand_logic, List.of(
                Component.literal("Use screwdriver to cycle forwards through the action list, shift click to go back").withStyle(ChatFormatting.GOLD),
                Component.literal("Use defuser to cycle forwards through the condition list, shift click to go back").withStyle(ChatFormatting.GOLD),
                Component.literal("Use hand drill to cycle forwards through the interaction list, shift click to go back").withStyle(ChatFormatting.GOLD),
                Component.literal("Use a detonator to transform").withStyle(ChatFormatting.YELLOW)));
        REG.blockItem(wand_tandem, Compat::blockDescription);

        // wand_structure was registered with noItem, so both items here place that same block. The
        // load item passes 1 and "load", and the save item passes 0 and "save", which are the mode
        // values the block's models are selected on. wand_structure.get() runs inside the factory,
        // after the block exists.
        REG.item("wand_structure_load",
                p -> new MaterialCompletionBlockItem(wand_structure.get(), p, "wand_structure", 1, "load"),
                Compat::blockDescription)
                .icon(d -> d.models(Models.blockItem("hbm:block/wand_structure_load")));
        // The save item keeps the bare id wand_structure and the wand_structure item model, while
        // the load item above uses the _load model.
        REG.item("wand_structure",
                p -> new MaterialCompletionBlockItem(wand_structure.get(), p, "wand_structure", 0, "save"),
                Compat::blockDescription)
                .icon(d -> d.models(Models.blockItem("hbm:block/wand_structure")));
    }

    /**
     * Registers an item under id whose hover text always appends the given lines. block.get() sits
     * inside the factory, so the block is resolved when the item is constructed, not when this
     * method is called.
     */
    private static void tooltipItem(
            String id,
            RegistryObject<? extends Block> block,
            List<Component> lines
    ) {
        REG.item(id,
                p -> new CompatBlockItem(block.get(), p) {
                    @Override
                    protected void appendCompatHoverText(
                            ItemStack stack,
                            CompatTooltipContext context,
                            List<Component> tooltip,
                            TooltipFlag flag
                    ) {
                        // addAll appends after any lines the tooltip already holds. The same
                        // immutable List.of instance is reused for every stack and every hover.
                        tooltip.addAll(lines);
                    }
                },
                Compat::blockDescription);
    }

    /**
     * Each type ticks only through its server tick method, builds entities with the listed
     * constructor, and is bound to its one wand block. The block lookup waits inside the supplier,
     * so the block must already be registered when the type is built.
     */
    public static final RegistryObject<BlockEntityType<BlockWandLoot.TileEntityWandLoot>> WAND_LOOT_ENTITY =
            REG.blockEntity("tileentity_wand_loot",
                    () -> BlockEntities.serverTicking(
                            BlockWandLoot.TileEntityWandLoot::new,
                            (level, pos, state, te) -> BlockWandLoot.TileEntityWandLoot.serverTick(level, pos, state, te),
                            wand_loot.get()));
    public static final RegistryObject<BlockEntityType<BlockWandJigsaw.TileEntityWandJigsaw>> WAND_JIGSAW_ENTITY =
            REG.blockEntity("tileentity_wand_jigsaw",
                    () -> BlockEntities.serverTicking(
                            BlockWandJigsaw.TileEntityWandJigsaw::new,
                            (level, pos, state, te) -> BlockWandJigsaw.TileEntityWandJigsaw.serverTick(level, pos, state, te),
                            wand_jigsaw.get()));

    public static final RegistryObject<BlockEntityType<BlockWandLogic.TileEntityWandLogic>> WAND_LOGIC_ENTITY =
            REG.blockEntity("tileentity_wand_spawner",
                    () -> BlockEntities.serverTicking(
                            BlockWandLogic.TileEntityWandLogic::new,
                            (level, pos, state, te) -> BlockWandLogic.TileEntityWandLogic.serverTick(level, pos, state, te),
                            wand_logic.get()));
    public static final RegistryObject<BlockEntityType<BlockWandTandem.TileEntityWandTandem>> WAND_TANDEM_ENTITY =
            REG.blockEntity("tileentity_wand_tandem",
                    () -> BlockEntities.serverTicking(
                            BlockWandTandem.TileEntityWandTandem::new,
                            (level, pos, state, te) -> BlockWandTandem.TileEntityWandTandem.serverTick(level, pos, state, te),
                            wand_tandem.get()));
    public static final RegistryObject<BlockEntityType<BlockWandStructure.TileEntityWandStructure>> WAND_STRUCTURE_ENTITY =
            REG.blockEntity("tileentity_wand_structure",
                    () -> BlockEntities.serverTicking(
                            BlockWandStructure.TileEntityWandStructure::new,
                            (level, pos, state, te) -> BlockWandStructure.TileEntityWandStructure.serverTick(level, pos, state, te),
                            wand_structure.get()));

    /**
     * Returns the placed block for any BlockItem stack, including the wand_structure items above,
     * and null for every other item.
     */
    public static @Nullable Block getBlockFromStack(ItemStack stack) {
        return stack.getItem() instanceof BlockItem item ? item.getBlock() : null;
    }

    /**
     * Only includeAir decides wand_air: isStructureBlock(wand_air, false) is false and
     * isStructureBlock(wand_air, true) is true. The other five wands return true either way, and
     * any other block returns false.
     */
    public static boolean isStructureBlock(Block block, boolean includeAir) {
        if (block == wand_air.get()) {
            return includeAir;
        }
        return block == wand_structure.get()
                || block == wand_jigsaw.get()
                || block == wand_logic.get()
                || block == wand_tandem.get()
                || block == wand_loot.get();
    }

    /**
     * Cube with "{id}_top" on both ends and "{id}" on the sides, one variant per 90° step of the
     * "rotation" state.
     */
    private static Preset topRotated() {
        // h.path() is the registry path, so for wand_loot both ends read hbm:blocks/wand_loot_top
        // and the sides read hbm:blocks/wand_loot.
        return h -> {
            String id = h.path();
            var rotations = new LinkedHashMap<String, List<Placement>>();
            // r from 0 to 3 turns the model by r * 90 on the second angle, so rotation=3 maps to
            // 270. LinkedHashMap keeps the four keys in that order.
            for (int r = 0; r < 4; r++) {
                rotations.put("rotation=" + r, List.of(Placement.rotated(0, r * 90, false)));
            }
            h.transform(Presets.cubeBottomTop(
                    "hbm:blocks/" + id + "_top",
                    "hbm:blocks/" + id,
                    "hbm:blocks/" + id + "_top")
                    .states(Variants.of(Set.of("rotation"), rotations)));
        };
    }

    /** Six-way facing model with front/back/top/side textures and a separate vertical model for up/down. */
    private static Preset oriented() {
        return h -> {
            // For wand_jigsaw this yields hbm:blocks/wand_jigsaw as the front, with the back, top
            // and side textures built from the _back, _top and _side suffixes.
            String front = "hbm:blocks/" + h.path();
            String back = front + "_back";
            String top = front + "_top";
            String side = front + "_side";

            var facings = new LinkedHashMap<String, List<Placement>>();
            // North uses the unrotated base model, whose north face shows the front texture. East,
            // south and west turn it in 90° steps so that the front follows the facing.
            facings.put("facing=north", List.of(Placement.NONE));
            facings.put("facing=east", List.of(Placement.rotated(0, 90, false)));
            facings.put("facing=south", List.of(Placement.rotated(0, 180, false)));
            facings.put("facing=west", List.of(Placement.rotated(0, 270, false)));
            // Up and down switch to the _vertical model, whose up face carries the front. Down
            // adds a 180° turn on the first angle instead of the second, which moves that face to
            // the bottom.
            facings.put("facing=up", List.of(Placement.model("_vertical")));
            facings.put("facing=down", List.of(Placement.model("_vertical").plus(Placement.rotated(180, 0, false))));

            h.transform(Presets.shape(Models
                    .group()
                    .and("", Models.parented("minecraft:block/cube", Slots.of("particle", front)
                            .and("north", front)
                            .and("south", back)
                            .and("up", top)
                            .and("down", top)
                            .and("east", side)
                            .and("west", side)))
                    .and("_vertical", Models.parented("minecraft:block/cube", Slots.of("particle", front)
                            .and("up", front)
                            .and("down", back)
                            .and("north", side)
                            .and("south", side)
                            .and("east", top)
                            .and("west", top))))
                    .states(Variants.of(Set.of("facing"), facings)));
        };
    }

    /**
     * Has no body: calling any static method loads this class, which runs every field initializer
     * and the static block and so performs all the registrations above.
     */
    public static void init() {
    }
}
