/*
 * Declares the decorative blocks of the hbm namespace and queues them, mostly with their block
 * items, in two deferred registers, attaching generated models, block states, loot tables and tool
 * tags through chained handle calls. Each public field is filled during class initialization by a
 * helper such as plain, pillar, pipe, stairs, spotlight, tritiumLamp or depth, all of which
 * register through the shared REG. Blocks whose item is left out get one in the static block that
 * follows the fields. The private state builders turn property combinations into model placements
 * for the block-state files. Calling init runs all of this and then sets up the sounds and block
 * entities.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockAmmoCrate;
import com.selnera.blocks.generic.BlockChain;
import com.selnera.blocks.generic.BlockCrate;
import com.selnera.blocks.generic.BlockDepth;
import com.selnera.blocks.generic.BlockFallingBase;
import com.selnera.blocks.generic.BlockGrateWide;
import com.selnera.blocks.generic.BlockImpactDirt;
import com.selnera.blocks.generic.BlockJungleCrate;
import com.selnera.blocks.generic.BlockLantern;
import com.selnera.blocks.generic.BlockNTMDirt;
import com.selnera.blocks.generic.BlockNTMGlassPane;
import com.selnera.blocks.generic.BlockOutgas;
import com.selnera.blocks.generic.BlockRadResistant;
import com.selnera.blocks.generic.BlockRadResistantPillar;
import com.selnera.blocks.generic.BlockRedBrick;
import com.selnera.blocks.generic.BlockSpeedy;
import com.selnera.blocks.generic.BlockUberConcrete;
import com.selnera.blocks.generic.BlockWriting;
import com.selnera.blocks.generic.DecoModelBlock;
import com.selnera.blocks.generic.DecoPipe;
import com.selnera.blocks.generic.HbmStairBlock;
import com.selnera.blocks.generic.ReinforcedLamp;
import com.selnera.blocks.generic.TritiumLamp;
import com.selnera.blocks.machine.DemonLamp;
import com.selnera.blocks.machine.Floodlight;
import com.selnera.blocks.machine.FloodlightBeam;
import com.selnera.blocks.machine.Spotlight;
import com.selnera.blocks.machine.SpotlightBeam;
import com.selnera.blocks.machine.SpotlightModular;
import com.selnera.creativetabs.HbmTab;
import com.selnera.items.block.DecoBlockItem;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.sound.ModDecoSounds;
import com.selnera.sound.ModSounds;
import com.selnera.tileentity.ModDecoBlockEntities;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Placement;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.world.Compat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Decorative blocks and their items, registered together with their generated
 * models, block states and loot tables.
 */
public final class ModDecoContent {

    /**
     * Block register under the hbm namespace. Every block handle below reaches it through REG, so
     * this field and ITEMS must stay above REG; static initializers run in source order, and REG
     * would otherwise be built from a null register.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    /**
     * Item counterpart of BLOCKS. All block items created by the helpers and by the trailing
     * static block are queued here.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Shared registrar for both registers. It is declared ahead of every field that registers
     * something, because field initializers run top to bottom and a later declaration would still
     * be null when the first pipe is registered.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);
    /**
     * Only static members are used, so no instance is ever made.
     */
    private ModDecoContent() {}

    /** The shared sound types. */
    public static final class Sounds {
        private Sounds() {}
        /**
         * SoundType arguments are volume, pitch, then break, step, place, hit and fall sounds. The
         * grate plays at half volume and normal pitch, using vanilla stone sounds except for the
         * metal step. It is shared by every pipe and by steel_grate_wide.
         */
        public static final net.minecraft.world.level.block.SoundType GRATE_SOUND = new net.minecraft.world.level.block.SoundType(0.5F, 1.0F, net.minecraft.sounds.SoundEvents.STONE_BREAK, ModSounds.METAL_BLOCK_EVENT, net.minecraft.sounds.SoundEvents.STONE_PLACE, net.minecraft.sounds.SoundEvents.STONE_HIT, net.minecraft.sounds.SoundEvents.STONE_FALL);
        /**
         * The plate-metal place event serves as both the break and the place sound, with a
         * dedicated step sound and vanilla metal hit and fall sounds. Every platemetal block uses
         * it.
         */
        public static final net.minecraft.world.level.block.SoundType PLATEMETAL_SOUND = new net.minecraft.world.level.block.SoundType(1.0F, 1.0F, ModDecoSounds.PLATEMETAL_PLACE_EVENT, ModDecoSounds.PLATEMETAL_STEP_EVENT, ModDecoSounds.PLATEMETAL_PLACE_EVENT, net.minecraft.sounds.SoundEvents.METAL_HIT, net.minecraft.sounds.SoundEvents.METAL_FALL);
    }
    /**
     * Fifteen suffixes. The static loop after the platemetal map registers one block per entry in
     * this order, with id platemetal_<name> and texture hbm:blocks/platemetal.<name>, so adding a
     * name here adds a block.
     */
    public static final String[] PLATEMETAL_COLORS = {"base", "black", "white", "red", "green", "light_gray", "blue", "purple", "cyan", "pink", "lime", "yellow", "light_blue", "magenta", "orange"};
    /**
     * Tooltip lines are kept as suppliers, so each Component is built only when get is called and
     * not during class loading. This one is a fixed English literal rather than a translation key,
     * and pipe attaches it to every pipe item.
     */
    private static final Supplier<net.minecraft.network.chat.Component> PURELY_DECORATIVE = () -> net.minecraft.network.chat.Component.literal("Purely decorative");
    /**
     * Red translated line passed by both noSpawn overloads, whose properties also make
     * isValidSpawn always return false.
     */
    private static final Supplier<net.minecraft.network.chat.Component> NO_SPAWN = () -> net.minecraft.network.chat.Component.translatable("tile.nospawn").withStyle(net.minecraft.ChatFormatting.RED);
    /**
     * Yellow translated line that depth attaches to each depth block.
     */
    private static final Supplier<net.minecraft.network.chat.Component> DEPTH = () -> net.minecraft.network.chat.Component.translatable("trait.tile.depth").withStyle(net.minecraft.ChatFormatting.YELLOW);
    /**
     * Blue literal shown on asphalt and asphalt_light, which pass the factor 1.5 to BlockSpeedy;
     * the text states a 50 percent increase.
     */
    private static final Supplier<net.minecraft.network.chat.Component> SPEEDY = () -> net.minecraft.network.chat.Component.literal("Increases speed by 50%").withStyle(net.minecraft.ChatFormatting.BLUE);
    /**
     * Untinted translated line used only by steel_grate_wide.
     */
    private static final Supplier<net.minecraft.network.chat.Component> GRATE_WIDE = () -> net.minecraft.network.chat.Component.translatable("tile.steel_grate_wide.desc");

    /**
     * Six-sided single-texture cube that drops itself. The lit lamp variants use bare
     * Presets.cubeAll instead, leaving their loot to a later call that names the unlit block.
     */
    private static final dev.golem.core.registry.Preset CUBE = Presets.cubeAll().and(h -> h.loot(Loot.self()));
    /**
     * Twelve variants, six facings times broken false and true. All six spotlight blocks share it,
     * and each sets its own loot afterwards, since the unlit ones drop the lit block.
     */
    private static final Presets.BlockModel FIXTURE = Presets.rendered(Variants.product(
            Variants.uniform("facing", new String[]{"down", "up", "north", "south", "west", "east"}),
            Variants.uniform("broken", new String[]{"false", "true"})));
    /**
     * Four horizontal facings plus a self drop and the pickaxe tag. This is the finish that model
     * applies to every decorative model block.
     */
    private static final dev.golem.core.registry.Preset FURNITURE = Presets.rendered(Variants.uniform(
            "facing", new String[]{"north", "south", "west", "east"})).and(h ->
            h.loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE));
    /**
     * Twenty-four pipes follow: four styles (plain, rim, framed, quad) crossed with six texture
     * sets (plain, rusty, green, green rusty, red, marked). The style picks the parent model
     * template, and the two strings name the top and side textures; see pipe for how they are
     * expanded into full texture paths.
     */
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe = pipe("deco_pipe", DecoPipe.Style.PLAIN, "pipe_top", "pipe_side");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_rusted = pipe("deco_pipe_rusted", DecoPipe.Style.PLAIN, "pipe_top_rusty", "pipe_side_rusty");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_green = pipe("deco_pipe_green", DecoPipe.Style.PLAIN, "pipe_top_green", "pipe_side_green");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_green_rusted = pipe("deco_pipe_green_rusted", DecoPipe.Style.PLAIN, "pipe_top_green_rusty", "pipe_side_green_rusty");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_red = pipe("deco_pipe_red", DecoPipe.Style.PLAIN, "pipe_top_red", "pipe_side_red");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_marked = pipe("deco_pipe_marked", DecoPipe.Style.PLAIN, "pipe_top_marked", "pipe_side_marked");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_rim = pipe("deco_pipe_rim", DecoPipe.Style.RIM, "pipe_top", "pipe_side");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_rim_rusted = pipe("deco_pipe_rim_rusted", DecoPipe.Style.RIM, "pipe_top_rusty", "pipe_side_rusty");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_rim_green = pipe("deco_pipe_rim_green", DecoPipe.Style.RIM, "pipe_top_green", "pipe_side_green");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_rim_green_rusted = pipe("deco_pipe_rim_green_rusted", DecoPipe.Style.RIM, "pipe_top_green_rusty", "pipe_side_green_rusty");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_rim_red = pipe("deco_pipe_rim_red", DecoPipe.Style.RIM, "pipe_top_red", "pipe_side_red");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_rim_marked = pipe("deco_pipe_rim_marked", DecoPipe.Style.RIM, "pipe_top_marked", "pipe_side_marked");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_framed = pipe("deco_pipe_framed", DecoPipe.Style.FRAMED, "pipe_top", "pipe_side");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_framed_rusted = pipe("deco_pipe_framed_rusted", DecoPipe.Style.FRAMED, "pipe_top_rusty", "pipe_side_rusty");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_framed_green = pipe("deco_pipe_framed_green", DecoPipe.Style.FRAMED, "pipe_top_green", "pipe_side_green");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_framed_green_rusted = pipe("deco_pipe_framed_green_rusted", DecoPipe.Style.FRAMED, "pipe_top_green_rusty", "pipe_side_green_rusty");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_framed_red = pipe("deco_pipe_framed_red", DecoPipe.Style.FRAMED, "pipe_top_red", "pipe_side_red");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_framed_marked = pipe("deco_pipe_framed_marked", DecoPipe.Style.FRAMED, "pipe_top_marked", "pipe_side_marked");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_quad = pipe("deco_pipe_quad", DecoPipe.Style.QUAD, "pipe_top", "pipe_side");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_quad_rusted = pipe("deco_pipe_quad_rusted", DecoPipe.Style.QUAD, "pipe_top_rusty", "pipe_side_rusty");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_quad_green = pipe("deco_pipe_quad_green", DecoPipe.Style.QUAD, "pipe_top_green", "pipe_side_green");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_quad_green_rusted = pipe("deco_pipe_quad_green_rusted", DecoPipe.Style.QUAD, "pipe_top_green_rusty", "pipe_side_green_rusty");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_quad_red = pipe("deco_pipe_quad_red", DecoPipe.Style.QUAD, "pipe_top_red", "pipe_side_red");
    public static final dev.golem.core.registry.RegistryObject<DecoPipe> deco_pipe_quad_marked = pipe("deco_pipe_quad_marked", DecoPipe.Style.QUAD, "pipe_top_marked", "pipe_side_marked");
    /**
     * The item operator sets RARE rarity on the item properties after the description is added. A
     * resistance of 36000 together with the pickaxe tag and the correct-tool requirement makes the
     * block very blast resistant, and only the right tool yields a drop.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.RotatedPillarBlock> block_schrabidium_cluster = pillar(
            "block_schrabidium_cluster", p -> p.strength(5.0F, 36000.0F).requiresCorrectToolForDrops(), i -> i.rarity(net.minecraft.world.item.Rarity.RARE))
            .transform(pillarModel("block_schrabidium_cluster_top", "block_schrabidium_cluster_side"))
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Same strength and tagging as the schrabidium cluster, but the identity operator leaves the
     * item properties unchanged, so no rarity is set.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.RotatedPillarBlock> block_euphemium_cluster = pillar(
            "block_euphemium_cluster", p -> p.strength(5.0F, 36000.0F).requiresCorrectToolForDrops(), java.util.function.UnaryOperator.identity())
            .transform(pillarModel("block_euphemium_cluster_top", "block_euphemium_cluster_side"))
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * No correct-tool requirement and no tool tag, so pillarModel's self drop applies whatever
     * breaks it. Wool sounds.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.RotatedPillarBlock> block_insulator = pillar(
            "block_insulator", p -> p.strength(5.0F, 6.0F).sound(net.minecraft.world.level.block.SoundType.WOOL), java.util.function.UnaryOperator.identity())
            .transform(pillarModel("block_insulator_top", "block_insulator_side"));
    /**
     * Like block_insulator but with resistance 9 instead of 6.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.RotatedPillarBlock> block_fiberglass = pillar(
            "block_fiberglass", p -> p.strength(5.0F, 9.0F).sound(net.minecraft.world.level.block.SoundType.WOOL), java.util.function.UnaryOperator.identity())
            .transform(pillarModel("block_fiberglass_top", "block_fiberglass_side"));
    /**
     * Glass sounds and a low resistance of 1.2. Hardness 3 is set by the single-argument strength
     * call on the light-emitting variants elsewhere, but here both values are given.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.RotatedPillarBlock> block_tritium = pillar(
            "block_tritium", p -> p.strength(3.0F, 1.2F).sound(net.minecraft.world.level.block.SoundType.GLASS), java.util.function.UnaryOperator.identity())
            .transform(pillarModel("block_tritium_top", "block_tritium_side"));

    /**
     * Uses the generic pillar overload so the block is built as a BlockRadResistantPillar rather
     * than a plain RotatedPillarBlock. Textures and states still come from pillarModel.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockRadResistantPillar> concrete_pillar = pillar(
            "concrete_pillar", BlockRadResistantPillar::new, p -> p.strength(15.0F, 108.0F).requiresCorrectToolForDrops(), java.util.function.UnaryOperator.identity())
            .transform(pillarModel("concrete_pillar_top", "concrete_pillar_side"))
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Its side texture is named meteor_pillar itself, without a _side suffix, so pillarModel maps
     * it to hbm:blocks/meteor_pillar.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.RotatedPillarBlock> meteor_pillar = pillar(
            "meteor_pillar", p -> p.strength(15.0F, 216.0F).requiresCorrectToolForDrops(), java.util.function.UnaryOperator.identity())
            .transform(pillarModel("meteor_pillar_top", "meteor_pillar"))
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * The lightLevel function returns 15 for every state, so the block is always fully lit. Its
     * item gets the default description through the four-argument plain overload.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockRadResistant> reinforced_light = plain(
            "reinforced_light", BlockRadResistant::new, p -> p.strength(15.0F, 48.0F).lightLevel(s -> 15)
                    .requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Both lamp states receive suppliers for the unlit and lit block. The names are qualified with
     * the class because a simple-name forward reference to reinforced_lamp_on, declared later, is
     * not allowed in this initializer. The suppliers are read only when the block calls them,
     * after both fields are set. REG.block queues no item; the trailing static block adds it.
     */
    public static final dev.golem.core.registry.RegistryObject<ReinforcedLamp> reinforced_lamp_off = REG.block("reinforced_lamp_off",
                    p -> new ReinforcedLamp(p, false, () -> ModDecoContent.reinforced_lamp_off.get(), () -> ModDecoContent.reinforced_lamp_on.get()),
                    p -> p.strength(15.0F, 48.0F).requiresCorrectToolForDrops()).transform(CUBE)
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Lit state at light 15. Bare cubeAll leaves the loot to the next call, which makes breaking a
     * lit lamp drop the unlit block, so only one lamp item is ever obtained.
     */
    public static final dev.golem.core.registry.RegistryObject<ReinforcedLamp> reinforced_lamp_on = REG.block("reinforced_lamp_on",
                    p -> new ReinforcedLamp(p, true, () -> ModDecoContent.reinforced_lamp_off.get(), () -> ModDecoContent.reinforced_lamp_on.get()),
                    p -> p.strength(15.0F, 48.0F).lightLevel(s -> 15).requiresCorrectToolForDrops())
            .transform(Presets.cubeAll()).loot(Loot.only("hbm:reinforced_lamp_off"))
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Green lamps pass type 1 to TritiumLamp and blue lamps pass type 2. tritiumLamp gives the
     * unlit block its item in the BLOCKS tab; the lit block's item is added without a tab in the
     * trailing static block.
     */
    public static final dev.golem.core.registry.RegistryObject<TritiumLamp> lamp_tritium_green_off = tritiumLamp(
            "lamp_tritium_green_off", false, 1, () -> ModDecoContent.lamp_tritium_green_off.get(), () -> ModDecoContent.lamp_tritium_green_on.get())
            .transform(CUBE);
    /**
     * Bare cubeAll, followed by a drop of the unlit green lamp, mirroring the reinforced lamps.
     */
    public static final dev.golem.core.registry.RegistryObject<TritiumLamp> lamp_tritium_green_on = tritiumLamp(
            "lamp_tritium_green_on", true, 1, () -> ModDecoContent.lamp_tritium_green_off.get(), () -> ModDecoContent.lamp_tritium_green_on.get())
            .transform(Presets.cubeAll())
            .loot(Loot.only("hbm:lamp_tritium_green_off"));
    /**
     * Unlit blue lamp; CUBE makes it drop itself.
     */
    public static final dev.golem.core.registry.RegistryObject<TritiumLamp> lamp_tritium_blue_off = tritiumLamp(
            "lamp_tritium_blue_off", false, 2, () -> ModDecoContent.lamp_tritium_blue_off.get(), () -> ModDecoContent.lamp_tritium_blue_on.get())
            .transform(CUBE);
    /**
     * Lit blue lamp, which drops the unlit blue one.
     */
    public static final dev.golem.core.registry.RegistryObject<TritiumLamp> lamp_tritium_blue_on = tritiumLamp(
            "lamp_tritium_blue_on", true, 2, () -> ModDecoContent.lamp_tritium_blue_off.get(), () -> ModDecoContent.lamp_tritium_blue_on.get())
            .transform(Presets.cubeAll())
            .loot(Loot.only("hbm:lamp_tritium_blue_off"));
    /**
     * Eight variants: four facings times cell false and true. No occlusion, no suffocation and no
     * view blocking let it sit beside other blocks without darkening or trapping entities, while
     * it still emits light 15.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockLantern> lantern = plain(
            "lantern", BlockLantern::new, p -> p.strength(3.0F).sound(net.minecraft.world.level.block.SoundType.METAL)
                    .lightLevel(s -> 15).noOcclusion().requiresCorrectToolForDrops()
                    .isSuffocating((s, l, pos) -> false).isViewBlocking((s, l, pos) -> false), HbmTab.BLOCKS)
            .transform(Presets.rendered(Variants.product(
                    Variants.uniform("facing", new String[]{"north", "east", "south", "west"}),
                    Variants.uniform("cell", new String[]{"false", "true"}))))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Faces any of six directions and emits full light. The properties match the lantern, but the
     * model has no cell property.
     */
    public static final dev.golem.core.registry.RegistryObject<DemonLamp> lamp_demon = plain(
            "lamp_demon", DemonLamp::new, p -> p.strength(3.0F).sound(net.minecraft.world.level.block.SoundType.METAL)
                    .lightLevel(s -> 15).noOcclusion().requiresCorrectToolForDrops()
                    .isSuffocating((s, l, pos) -> false).isViewBlocking((s, l, pos) -> false), HbmTab.BLOCKS)
            .transform(Presets.rendered(Variants.uniform("facing",
                    new String[]{"down", "up", "north", "south", "west", "east"})))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Spotlights come in lit and unlit pairs. The range passed to the constructor is 2 for
     * incandescent, 8 for fluorescent and 32 for halogen. spotlight gives only the lit block its
     * tabbed item. The unlit block drops the lit one and gets an untabbed item in the trailing
     * static block.
     */
    public static final dev.golem.core.registry.RegistryObject<Spotlight> spotlight_incandescent = spotlight(
            "spotlight_incandescent", 2, Spotlight.LightType.INCANDESCENT, true,
            () -> ModDecoContent.spotlight_incandescent_off.get(), () -> ModDecoContent.spotlight_incandescent.get())
            .transform(FIXTURE).loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Unlit incandescent spotlight. Its drop is the lit block, so both states yield the same item.
     */
    public static final dev.golem.core.registry.RegistryObject<Spotlight> spotlight_incandescent_off = spotlight(
            "spotlight_incandescent_off", 2, Spotlight.LightType.INCANDESCENT, false,
            () -> ModDecoContent.spotlight_incandescent_off.get(), () -> ModDecoContent.spotlight_incandescent.get())
            .transform(FIXTURE).loot(Loot.only("hbm:spotlight_incandescent"))
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Fluorescent type, so spotlight builds this pair as SpotlightModular instead of Spotlight.
     */
    public static final dev.golem.core.registry.RegistryObject<Spotlight> spotlight_fluoro = spotlight(
            "spotlight_fluoro", 8, Spotlight.LightType.FLUORESCENT, true,
            () -> ModDecoContent.spotlight_fluoro_off.get(), () -> ModDecoContent.spotlight_fluoro.get())
            .transform(FIXTURE).loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<Spotlight> spotlight_fluoro_off = spotlight(
            "spotlight_fluoro_off", 8, Spotlight.LightType.FLUORESCENT, false,
            () -> ModDecoContent.spotlight_fluoro_off.get(), () -> ModDecoContent.spotlight_fluoro.get())
            .transform(FIXTURE).loot(Loot.only("hbm:spotlight_fluoro"))
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<Spotlight> spotlight_halogen = spotlight(
            "spotlight_halogen", 32, Spotlight.LightType.HALOGEN, true,
            () -> ModDecoContent.spotlight_halogen_off.get(), () -> ModDecoContent.spotlight_halogen.get())
            .transform(FIXTURE).loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<Spotlight> spotlight_halogen_off = spotlight(
            "spotlight_halogen_off", 32, Spotlight.LightType.HALOGEN, false,
            () -> ModDecoContent.spotlight_halogen_off.get(), () -> ModDecoContent.spotlight_halogen.get())
            .transform(FIXTURE).loot(Loot.only("hbm:spotlight_halogen"))
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Beam block whose variants are the product of three colors and six face booleans, 3 × 2^6 =
     * 192 entries. It drops nothing and takes the shared unbreakable, passable and lit properties
     * from beamProperties. REG.block queues no item for it.
     */
    public static final dev.golem.core.registry.RegistryObject<SpotlightBeam> spotlight_beam = REG.block("spotlight_beam",
            SpotlightBeam::new, ModDecoContent::beamProperties).transform(Presets.rendered(Variants.product(
                    Variants.uniform("color", new String[]{"0", "1", "2"}),
                    Variants.uniform("down", new String[]{"false", "true"}),
                    Variants.uniform("up", new String[]{"false", "true"}),
                    Variants.uniform("north", new String[]{"false", "true"}),
                    Variants.uniform("south", new String[]{"false", "true"}),
                    Variants.uniform("west", new String[]{"false", "true"}),
                    Variants.uniform("east", new String[]{"false", "true"})))).loot(Loot.nothing());
    /**
     * Twelve variants: six facings times flip false and true. Unlike the spotlights it sets no
     * light level of its own, and it keeps collision.
     */
    public static final dev.golem.core.registry.RegistryObject<Floodlight> floodlight = plain(
            "floodlight", Floodlight::new, p -> p.strength(5.0F, 6.0F).sound(net.minecraft.world.level.block.SoundType.METAL)
                    .noOcclusion().requiresCorrectToolForDrops().isSuffocating((s, l, pos) -> false)
                    .isViewBlocking((s, l, pos) -> false), HbmTab.BLOCKS)
            .transform(Presets.rendered(Variants.product(
                    Variants.uniform("facing", new String[]{"down", "up", "north", "south", "west", "east"}),
                    Variants.uniform("flip", new String[]{"false", "true"}))))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Second beam kind with a single simple variant and the same shared beam properties. It drops
     * nothing and has no item.
     */
    public static final dev.golem.core.registry.RegistryObject<FloodlightBeam> floodlight_beam = REG.block("floodlight_beam",
            FloodlightBeam::new, ModDecoContent::beamProperties).transform(Presets.rendered(Variants.simple()))
            .loot(Loot.nothing());
    /**
     * Hardness 0 breaks instantly, while resistance 6000 withstands explosions, and only silk
     * touch yields the block. The group holds three models: the base one with brick_red on its
     * north face, _top with brick_red_top, and _plain with only the base texture. redBrickStates
     * maps the facing and plain properties onto them, and the item uses the block model directly.
     * Its item comes from the trailing static block.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockRedBrick> brick_red = REG.block("brick_red",
            BlockRedBrick::new, p -> p.requiresCorrectToolForDrops().strength(0.0F, 6000.0F))
            .model(d -> d.models(dev.golem.core.dejson.Models.group()
                            .and("", dev.golem.core.dejson.Models.parented("minecraft:block/cube",
                                    dev.golem.core.dejson.Slots.of("particle", "hbm:blocks/brick_base")
                                            .and("down", "hbm:blocks/brick_base")
                                            .and("up", "hbm:blocks/brick_base")
                                            .and("north", "hbm:blocks/brick_red")
                                            .and("south", "hbm:blocks/brick_base")
                                            .and("west", "hbm:blocks/brick_base")
                                            .and("east", "hbm:blocks/brick_base")))
                            .and("_top", Models.cubeBottomTop("hbm:blocks/brick_base",
                                    "hbm:blocks/brick_base", "hbm:blocks/brick_red_top"))
                            .and("_plain", Models.cubeAll("hbm:blocks/brick_base")))
                    .states(Variants.of(java.util.Set.of("facing", "plain"), redBrickStates()))
                    .blockItemDirect())
            .loot(Loot.silkTouchOnly()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * The marked texture is the middle argument, with brick_concrete on both outer ones, so only
     * the faces the preset assigns to that slot show the marking.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockWriting> brick_concrete_marked = plain(
            "brick_concrete_marked", BlockWriting::new, p -> p.strength(15.0F, 96.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.cubeBottomTop("hbm:blocks/brick_concrete", "hbm:blocks/brick_concrete_marked", "hbm:blocks/brick_concrete"))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Resistance 450, mob spawning refused, and the red NO_SPAWN line on the item. The factory
     * overload of noSpawn lets the block be a BlockRadResistant.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockRadResistant> brick_ducrete = noSpawn(
            "brick_ducrete", BlockRadResistant::new, 15.0F, 450.0F)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<BlockRadResistant> reinforced_ducrete = noSpawn(
            "reinforced_ducrete", BlockRadResistant::new, 20.0F, 600.0F)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * The factory-less noSpawn overload builds a plain Block. Hardness 50 makes it far slower to
     * mine than the ducrete bricks, which have hardness 15 to 20.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> concrete_rebar = noSpawn(
            "concrete_rebar", 50.0F, 144.0F)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * The stair copies the default state of brick_ducrete, read through the handle when the stair
     * is built. Its resistance of 750 is set independently of the base block's 450.
     */
    public static final dev.golem.core.registry.RegistryObject<HbmStairBlock> brick_ducrete_stairs = stairs(
            "brick_ducrete_stairs", ModDecoContent.brick_ducrete, p -> p.strength(15.0F, 750.0F).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.stairsAll("hbm:blocks/brick_ducrete")).states(Variants.stairs()))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Plain SlabBlock with the slab model, slab states and slab loot, all from the same texture as
     * the ducrete bricks. The four-argument plain call gives it the default item description.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.SlabBlock> brick_ducrete_slab = plain(
            "brick_ducrete_slab", net.minecraft.world.level.block.SlabBlock::new, p -> p.strength(15.0F, 450.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.shape(Models.slabAll("hbm:blocks/brick_ducrete")).states(Variants.slab()))
            .loot(Loot.slab()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * The lab tiles leave asbestos gas when broken but give none off on random ticks, unlike
     * tile_lab_broken.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockOutgas> tile_lab = plain(
            "tile_lab", p -> new BlockOutgas(p, false, 1, true), p -> p.strength(1.0F, 20.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Same constructor arguments and strength as tile_lab; only the texture differs, through CUBE
     * and the id.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockOutgas> tile_lab_cracked = plain(
            "tile_lab_cracked", p -> new BlockOutgas(p, false, 1, true), p -> p.strength(1.0F, 20.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Stairs built from tile_lab's default state. They are a plain HbmStairBlock, not a
     * BlockOutgas, and share the tile's strength.
     */
    public static final dev.golem.core.registry.RegistryObject<HbmStairBlock> tile_lab_stairs = stairs(
            "tile_lab_stairs", ModDecoContent.tile_lab, p -> p.strength(1.0F, 20.0F).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.stairsAll("hbm:blocks/tile_lab")).states(Variants.stairs()))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.SlabBlock> tile_lab_slab = plain(
            "tile_lab_slab", net.minecraft.world.level.block.SlabBlock::new, p -> p.strength(1.0F, 20.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.shape(Models.slabAll("hbm:blocks/tile_lab")).states(Variants.slab()))
            .loot(Loot.slab()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Stairs for the cracked tile, built from tile_lab_cracked's default state and its texture.
     */
    public static final dev.golem.core.registry.RegistryObject<HbmStairBlock> tile_lab_cracked_stairs = stairs(
            "tile_lab_cracked_stairs", ModDecoContent.tile_lab_cracked, p -> p.strength(1.0F, 20.0F).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.stairsAll("hbm:blocks/tile_lab_cracked")).states(Variants.stairs()))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.SlabBlock> tile_lab_cracked_slab = plain(
            "tile_lab_cracked_slab", net.minecraft.world.level.block.SlabBlock::new, p -> p.strength(1.0F, 20.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.shape(Models.slabAll("hbm:blocks/tile_lab_cracked")).states(Variants.slab()))
            .loot(Loot.slab()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Plain Block with hardness 5 and resistance 30, like the other concrete and brick variants up
     * to brick_fire.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> brick_concrete_broken = plain(
            "brick_concrete_broken", net.minecraft.world.level.block.Block::new, p -> p.strength(5.0F, 30.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> brick_concrete_cracked = plain(
            "brick_concrete_cracked", net.minecraft.world.level.block.Block::new, p -> p.strength(5.0F, 30.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<HbmStairBlock> brick_concrete_broken_stairs = stairs(
            "brick_concrete_broken_stairs", ModDecoContent.brick_concrete_broken, p -> p.strength(5.0F, 30.0F).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.stairsAll("hbm:blocks/brick_concrete_broken")).states(Variants.stairs()))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<HbmStairBlock> brick_concrete_cracked_stairs = stairs(
            "brick_concrete_cracked_stairs", ModDecoContent.brick_concrete_cracked, p -> p.strength(5.0F, 30.0F).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.stairsAll("hbm:blocks/brick_concrete_cracked")).states(Variants.stairs()))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> brick_light = plain(
            "brick_light", net.minecraft.world.level.block.Block::new, p -> p.strength(5.0F, 30.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> brick_fire = plain(
            "brick_fire", net.minecraft.world.level.block.Block::new, p -> p.strength(5.0F, 30.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Meteor brick variants share hardness 15 and resistance 216 with meteor_pillar.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> meteor_brick = plain(
            "meteor_brick", net.minecraft.world.level.block.Block::new, p -> p.strength(15.0F, 216.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> meteor_brick_cracked = plain(
            "meteor_brick_cracked", net.minecraft.world.level.block.Block::new, p -> p.strength(15.0F, 216.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> meteor_brick_mossy = plain(
            "meteor_brick_mossy", net.minecraft.world.level.block.Block::new, p -> p.strength(15.0F, 216.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> meteor_polished = plain(
            "meteor_polished", net.minecraft.world.level.block.Block::new, p -> p.strength(15.0F, 216.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Hardness 15 and resistance 48, matching reinforced_light and the reinforced lamps.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> reinforced_stone = plain(
            "reinforced_stone", net.minecraft.world.level.block.Block::new, p -> p.strength(15.0F, 48.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Stairs copying reinforced_stone's default state, with the same strength.
     */
    public static final dev.golem.core.registry.RegistryObject<HbmStairBlock> reinforced_stone_stairs = stairs(
            "reinforced_stone_stairs", ModDecoContent.reinforced_stone, p -> p.strength(15.0F, 48.0F).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.stairsAll("hbm:blocks/reinforced_stone")).states(Variants.stairs()))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> reinforced_sand = plain(
            "reinforced_sand", net.minecraft.world.level.block.Block::new, p -> p.strength(15.0F, 48.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Stairs copying reinforced_sand's default state. A slab variant follows; reinforced_stone has
     * none.
     */
    public static final dev.golem.core.registry.RegistryObject<HbmStairBlock> reinforced_sand_stairs = stairs(
            "reinforced_sand_stairs", ModDecoContent.reinforced_sand, p -> p.strength(15.0F, 48.0F).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.stairsAll("hbm:blocks/reinforced_sand")).states(Variants.stairs()))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.SlabBlock> reinforced_sand_slab = plain(
            "reinforced_sand_slab", net.minecraft.world.level.block.SlabBlock::new, p -> p.strength(15.0F, 48.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.shape(Models.slabAll("hbm:blocks/reinforced_sand")).states(Variants.slab()))
            .loot(Loot.slab()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Metal sounds, hardness 5 and resistance 10.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> deco_titanium = plain(
            "deco_titanium", net.minecraft.world.level.block.Block::new, p -> p.strength(5.0F, 10.0F)
                    .sound(net.minecraft.world.level.block.SoundType.METAL).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Concrete slab with resistance 160, well above the concrete brick slab's 30. It uses the
     * hbm:blocks/concrete texture.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.SlabBlock> concrete_slab = plain(
            "concrete_slab", net.minecraft.world.level.block.SlabBlock::new, p -> p.strength(15.0F, 160.0F)
                    .sound(net.minecraft.world.level.block.SoundType.STONE).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.shape(Models.slabAll("hbm:blocks/concrete")).states(Variants.slab()))
            .loot(Loot.slab()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.SlabBlock> concrete_brick_slab = plain(
            "concrete_brick_slab", net.minecraft.world.level.block.SlabBlock::new, p -> p.strength(5.0F, 30.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.shape(Models.slabAll("hbm:blocks/brick_concrete")).states(Variants.slab()))
            .loot(Loot.slab()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * The texture is named brick_slab rather than reusing a full-block brick texture.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.SlabBlock> brick_slab = plain(
            "brick_slab", net.minecraft.world.level.block.SlabBlock::new, p -> p.strength(5.0F, 30.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.shape(Models.slabAll("hbm:blocks/brick_slab")).states(Variants.slab()))
            .loot(Loot.slab()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Random ticks are enabled for BlockUberConcrete. uberStates maps the 16 values of its damage
     * property onto the five cube models in the group, and the item uses the block model directly.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockUberConcrete> concrete_super = plain(
            "concrete_super", BlockUberConcrete::new, p -> p.strength(150.0F, 600.0F).randomTicks()
                    .requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .model(d -> d.models(dev.golem.core.dejson.Models.group()
                            .and("", Models.cubeAll("hbm:blocks/concrete_super"))
                            .and("_m0", Models.cubeAll("hbm:blocks/concrete_super_m0"))
                            .and("_m1", Models.cubeAll("hbm:blocks/concrete_super_m1"))
                            .and("_m2", Models.cubeAll("hbm:blocks/concrete_super_m2"))
                            .and("_m3", Models.cubeAll("hbm:blocks/concrete_super_m3")))
                    .states(Variants.of(java.util.Set.of("damage"), uberStates()))
                    .blockItemDirect())
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Falling block with lower strength (10, 12) than concrete_super. CUBE makes it drop itself.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockFallingBase> concrete_super_broken = plain(
            "concrete_super_broken", BlockFallingBase::new, p -> p.strength(10.0F, 12.0F).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * BlockSpeedy with factor 1.5 and the SPEEDY tooltip line, which makes plain pick its varargs
     * overload.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockSpeedy> asphalt = plain(
            "asphalt", p -> new BlockSpeedy(p, 1.5), p -> p.strength(15.0F, 72.0F).requiresCorrectToolForDrops(),
            HbmTab.BLOCKS, SPEEDY)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Same factor and tooltip as asphalt, plus light level 15 in every state.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockSpeedy> asphalt_light = plain(
            "asphalt_light", p -> new BlockSpeedy(p, 1.5), p -> p.strength(15.0F, 72.0F).lightLevel(s -> 15)
                    .requiresCorrectToolForDrops(), HbmTab.BLOCKS, SPEEDY)
            .transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Registered directly instead of through stairs, because BlockSpeedy.Stairs also takes the
     * speed factor. The stair copies asphalt's default state when built. Its item and BLOCKS tab
     * are added in the trailing static block, without the SPEEDY line.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockSpeedy.Stairs> asphalt_stairs = REG.block("asphalt_stairs",
                    p -> new BlockSpeedy.Stairs(asphalt.get().defaultBlockState(), p, 1.5),
                    p -> p.strength(15.0F, 72.0F).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.stairsAll("hbm:blocks/asphalt")).states(Variants.stairs()))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Speedy slab through REG.block, so it too gets its item in the trailing static block and has
     * no tooltip line.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockSpeedy.Slab> asphalt_slab = REG.block("asphalt_slab",
                    BlockSpeedy.Slab::new, p -> p.strength(15.0F, 72.0F).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.slabAll("hbm:blocks/asphalt")).states(Variants.slab()))
            .loot(Loot.slab()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * The texture path uses a dot, vinyl_tile.large, while the id uses an underscore. Glass
     * sounds, hardness 10 and resistance 36.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> vinyl_tile_large = plain(
            "vinyl_tile_large", net.minecraft.world.level.block.Block::new, p -> p.strength(10.0F, 36.0F)
                    .sound(net.minecraft.world.level.block.SoundType.GLASS).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.cubeAll("hbm:blocks/vinyl_tile.large")).loot(Loot.self())
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Small-tile counterpart with identical properties; only the texture suffix differs.
     */
    public static final dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block> vinyl_tile_small = plain(
            "vinyl_tile_small", net.minecraft.world.level.block.Block::new, p -> p.strength(10.0F, 36.0F)
                    .sound(net.minecraft.world.level.block.SoundType.GLASS).requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.cubeAll("hbm:blocks/vinyl_tile.small")).loot(Loot.self())
            .tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Filled by the following static block in PLATEMETAL_COLORS order, and LinkedHashMap keeps
     * that order for iteration. It must be declared before that block, which writes into it during
     * the same class initialization.
     */
    public static final Map<String, dev.golem.core.registry.RegistryObject<net.minecraft.world.level.block.Block>> platemetal = new java.util.LinkedHashMap<>();
    static {
        // Each color becomes the key, and the id and texture are derived from it. For example
        // "red" maps to block platemetal_red with texture hbm:blocks/platemetal.red. Every block
        // has hardness 5, resistance 10, the plate-metal sounds and the BLOCKS tab.
        for (String color : PLATEMETAL_COLORS) {
            platemetal.put(color, plain("platemetal_" + color, net.minecraft.world.level.block.Block::new,
                            p -> p.strength(5.0F, 10.0F).sound(Sounds.PLATEMETAL_SOUND)
                                    .requiresCorrectToolForDrops(), HbmTab.BLOCKS)
                    .transform(Presets.cubeAll("hbm:blocks/platemetal." + color))
                    .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE));
        }
    }
    /**
     * Four depth blocks share resistance 10, while depth_dnt gets 36000. depth gives all of them
     * hardness -1, so none can be mined, and the yellow DEPTH line on the item.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockDepth> depth_brick = depth("depth_brick", 10.0F);
    public static final dev.golem.core.registry.RegistryObject<BlockDepth> depth_tiles = depth("depth_tiles", 10.0F);
    public static final dev.golem.core.registry.RegistryObject<BlockDepth> depth_nether_brick = depth("depth_nether_brick", 10.0F);
    public static final dev.golem.core.registry.RegistryObject<BlockDepth> depth_nether_tiles = depth("depth_nether_tiles", 10.0F);
    public static final dev.golem.core.registry.RegistryObject<BlockDepth> depth_dnt = depth("depth_dnt", 36000.0F);
    /**
     * The state list for height has twenty entries that name model keys 0 to 9 twice each, in
     * order, so each pair of consecutive entries points to the same one of the ten models
     * grateWideModels builds. The item renders model steel_grate_wide0. No occlusion, no
     * suffocation and no view blocking keep it from acting as a full cube, and the tooltip comes
     * from GRATE_WIDE.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockGrateWide> steel_grate_wide = plain(
            "steel_grate_wide", BlockGrateWide::new, p -> p.strength(2.0F, 3.0F).sound(Sounds.GRATE_SOUND)
                    .noOcclusion().requiresCorrectToolForDrops().isSuffocating((s, l, pos) -> false)
                    .isViewBlocking((s, l, pos) -> false), HbmTab.BLOCKS, GRATE_WIDE)
            .model(d -> d.models(grateWideModels())
                    .states(dev.golem.core.dejson.Variants.select("height", new String[]{"0", "0", "1", "1", "2", "2",
                            "3", "3", "4", "4", "5", "5", "6", "6", "7", "7", "8", "8", "9", "9"}))
                    .item(dev.golem.core.dejson.Models.blockItem("hbm:block/steel_grate_wide0")))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * The sprite preset gives the item a flat texture. andThen runs glassPaneStates, which
     * registers the multipart state file for this pane under its own id. Only silk touch yields
     * the pane.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockNTMGlassPane> reinforced_glass_pane = plain(
            "reinforced_glass_pane", BlockNTMGlassPane::new,
            p -> p.requiresCorrectToolForDrops().strength(2.0F, 15.0F)
                    .sound(net.minecraft.world.level.block.SoundType.GLASS).noOcclusion(), HbmTab.BLOCKS)
            .transform(Presets.sprite("hbm:blocks/reinforced_glass_pane"))
            .loot(Loot.silkTouchOnly()).tag(dev.golem.core.registry.BlockTag.PICKAXE)
            .andThen(h -> glassPaneStates());
    /**
     * Same layout as the glass pane, but hardness 15 and resistance 180 against 2 and 15. Its
     * multipart states come from laminatePaneStates.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockNTMGlassPane> reinforced_laminate_pane = plain(
            "reinforced_laminate_pane", BlockNTMGlassPane::new,
            p -> p.strength(15.0F, 180.0F).sound(net.minecraft.world.level.block.SoundType.GLASS)
                    .noOcclusion().requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .transform(Presets.sprite("hbm:blocks/reinforced_laminate_pane"))
            .loot(Loot.silkTouchOnly()).tag(dev.golem.core.registry.BlockTag.PICKAXE)
            .andThen(h -> laminatePaneStates());
    /**
     * No collision and the CLIMBABLE tag. Four models are built: a hanging chain, its end piece,
     * and wall-mounted forms of both. chainStates chooses among them from the facing, wall and end
     * properties, and the item is a flat generated sprite of the chain texture.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockChain> dungeon_chain = plain(
            "dungeon_chain", BlockChain::new, p -> p.strength(0.25F, 1.2F).noOcclusion().noCollision()
                    .requiresCorrectToolForDrops(), HbmTab.BLOCKS)
            .model(d -> d.models(Models.group()
                            .and("", Models.parented("hbm:block/template_chain",
                                    dev.golem.core.dejson.Slots.of("chain", "hbm:blocks/chain")))
                            .and("_end", Models.parented("hbm:block/template_chain",
                                    dev.golem.core.dejson.Slots.of("chain", "hbm:blocks/chain_end")))
                            .and("_wall", Models.parented("hbm:block/template_chain_wall",
                                    dev.golem.core.dejson.Slots.of("chain", "hbm:blocks/chain")))
                            .and("_wall_end", Models.parented(
                                    "hbm:block/template_chain_wall",
                                    dev.golem.core.dejson.Slots.of("chain", "hbm:blocks/chain_end"))))
                    .states(Variants.of(java.util.Set.of("facing", "wall", "end"), chainStates()))
                    .item(Models.generated("hbm:blocks/chain")))
            .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE)
            .tag(dev.golem.core.registry.BlockTag.CLIMBABLE);
    /**
     * Always drops exactly one vanilla dirt, unaffected by fortune, and renders with the vanilla
     * dirt texture. Its item comes from the trailing static block without a tab.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockNTMDirt> ntm_dirt = REG.block("ntm_dirt", BlockNTMDirt::new,
                    p -> p.strength(0.5F).sound(net.minecraft.world.level.block.SoundType.GRAVEL))
            .transform(Presets.cubeAll("minecraft:block/dirt"))
            .loot(Loot.oreNoFortune("minecraft:dirt", 1, 1))
            .tag(dev.golem.core.registry.BlockTag.SHOVEL);
    /**
     * Random ticks are enabled for BlockImpactDirt. It uses the waste_earth_bottom texture and
     * drops one vanilla dirt, like ntm_dirt.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockImpactDirt> impact_dirt = plain(
            "impact_dirt", BlockImpactDirt::new, p -> p.strength(0.5F).sound(net.minecraft.world.level.block.SoundType.GRAVEL)
                    .randomTicks(), HbmTab.BLOCKS)
            .transform(Presets.cubeAll("hbm:blocks/waste_earth_bottom"))
            .loot(Loot.oreNoFortune("minecraft:dirt", 1, 1))
            .tag(dev.golem.core.registry.BlockTag.SHOVEL);
    /**
     * The two radioactive sands are falling blocks placed in the MACHINES tab rather than BLOCKS.
     * They have no correct-tool requirement and carry the shovel tag.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockFallingBase> sand_uranium = plain("sand_uranium", BlockFallingBase::new, p -> p.strength(0.5F).sound(net.minecraft.world.level.block.SoundType.SAND), HbmTab.MACHINES).transform(CUBE).tag(dev.golem.core.registry.BlockTag.SHOVEL);
    public static final dev.golem.core.registry.RegistryObject<BlockFallingBase> sand_polonium = plain("sand_polonium", BlockFallingBase::new, p -> p.strength(0.5F).sound(net.minecraft.world.level.block.SoundType.SAND), HbmTab.MACHINES).transform(CUBE).tag(dev.golem.core.registry.BlockTag.SHOVEL);
    /**
     * The weapon crate has wood sounds and the axe tag, and no correct-tool requirement, unlike
     * the metal-sounding crates that follow.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockCrate> crate_weapon = plain("crate_weapon", p -> new BlockCrate(p, BlockCrate.Kind.WEAPON), p -> p.strength(5.0F, 6.0F).sound(net.minecraft.world.level.block.SoundType.WOOD), HbmTab.CONSUMABLES).transform(CUBE).tag(dev.golem.core.registry.BlockTag.AXE);
    public static final dev.golem.core.registry.RegistryObject<BlockCrate> crate_lead = plain("crate_lead", p -> new BlockCrate(p, BlockCrate.Kind.LEAD), p -> p.strength(5.0F, 6.0F).sound(net.minecraft.world.level.block.SoundType.METAL).requiresCorrectToolForDrops(), HbmTab.CONSUMABLES).transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    public static final dev.golem.core.registry.RegistryObject<BlockCrate> crate_metal = plain("crate_metal", p -> new BlockCrate(p, BlockCrate.Kind.METAL), p -> p.strength(5.0F, 6.0F).sound(net.minecraft.world.level.block.SoundType.METAL).requiresCorrectToolForDrops(), HbmTab.CONSUMABLES).transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * With a null tab, plain skips the tab call, so the item is registered but appears in no
     * creative tab.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockCrate> crate_red = plain("crate_red", p -> new BlockCrate(p, BlockCrate.Kind.RED), p -> p.strength(5.0F, 6.0F).sound(net.minecraft.world.level.block.SoundType.METAL).requiresCorrectToolForDrops(), null).transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * The bottom, side and top crate textures go to cubeBottomTop in that order, and the loot is
     * set explicitly because this preset adds none.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockAmmoCrate> crate_ammo = plain("crate_ammo", BlockAmmoCrate::new, p -> p.strength(1.0F, 1.5F).sound(net.minecraft.world.level.block.SoundType.METAL).requiresCorrectToolForDrops(), HbmTab.CONSUMABLES).transform(Presets.cubeBottomTop("hbm:blocks/crate_ammo_bottom", "hbm:blocks/crate_ammo_side", "hbm:blocks/crate_ammo_top")).loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * Stone sounds with the same low strength (1, 1.5) as the ammo crate.
     */
    public static final dev.golem.core.registry.RegistryObject<BlockJungleCrate> crate_jungle = plain("crate_jungle", BlockJungleCrate::new, p -> p.strength(1.0F, 1.5F).sound(net.minecraft.world.level.block.SoundType.STONE).requiresCorrectToolForDrops(), HbmTab.CONSUMABLES).transform(CUBE).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    /**
     * The only model block built through the constructor overload, as DecoModelBlock.Pole. Every
     * other model block passes a Kind.
     */
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> steel_poles = model("steel_poles", DecoModelBlock.Pole::new, 5.0F, 9.0F, true);
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> pole_top = model("pole_top", DecoModelBlock.Kind.TOP, 5.0F, 9.0F, true);
    /**
     * A sprite preset is applied on top of the furniture preset that model already added.
     */
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> pole_satellite_receiver = model("pole_satellite_receiver", DecoModelBlock.Kind.SATELLITE, 5.0F, 9.0F, true).transform(Presets.sprite("hbm:blocks/deco_satellite_receiver"));
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> tape_recorder = model("tape_recorder", DecoModelBlock.Kind.TAPE_RECORDER, 5.0F, 9.0F, true);
    /**
     * The three toasters and four CRTs use resistance 6. The pole pieces and tape recorder use 9.
     */
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> deco_toaster_iron = model("deco_toaster_iron", DecoModelBlock.Kind.TOASTER_IRON, 5.0F, 6.0F, true);
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> deco_toaster_steel = model("deco_toaster_steel", DecoModelBlock.Kind.TOASTER_STEEL, 5.0F, 6.0F, true);
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> deco_toaster_wood = model("deco_toaster_wood", DecoModelBlock.Kind.TOASTER_WOOD, 5.0F, 6.0F, true);
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> deco_crt_clean = model("deco_crt_clean", DecoModelBlock.Kind.CRT_CLEAN, 5.0F, 6.0F, true);
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> deco_crt_broken = model("deco_crt_broken", DecoModelBlock.Kind.CRT_BROKEN, 5.0F, 6.0F, true);
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> deco_crt_blinking = model("deco_crt_blinking", DecoModelBlock.Kind.CRT_BLINKING, 5.0F, 6.0F, true);
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> deco_crt_bsod = model("deco_crt_bsod", DecoModelBlock.Kind.CRT_BSOD, 5.0F, 6.0F, true);
    /**
     * Same furniture finish with resistance 10.
     */
    public static final dev.golem.core.registry.RegistryObject<DecoModelBlock> deco_computer_ibm_300pl = model("deco_computer_ibm_300pl", DecoModelBlock.Kind.COMPUTER, 5.0F, 10.0F, true);
    
    /** Items for the blocks above that were registered without one. */
    static {
        // Adds items for blocks that were queued with REG.block and no item. This block must
        // follow the fields it reads, since a handle declared later would still be null here. Only
        // reinforced_lamp_off and the asphalt stairs and slab are given a tab. brick_red,
        // ntm_dirt, the lit lamps and the unlit spotlights get items in no creative tab.
        REG.blockItem(brick_red, Compat::blockDescription);
        REG.blockItem(ntm_dirt, Compat::blockDescription);
        REG.blockItem(reinforced_lamp_off, Compat::blockDescription).tab(HbmTab.BLOCKS);
        REG.blockItem(reinforced_lamp_on, Compat::blockDescription);
        REG.blockItem(lamp_tritium_green_on, Compat::blockDescription);
        REG.blockItem(lamp_tritium_blue_on, Compat::blockDescription);
        REG.blockItem(spotlight_incandescent_off, Compat::blockDescription);
        REG.blockItem(spotlight_fluoro_off, Compat::blockDescription);
        REG.blockItem(spotlight_halogen_off, Compat::blockDescription);
        REG.blockItem(asphalt_stairs, Compat::blockDescription).tab(HbmTab.BLOCKS);
        REG.blockItem(asphalt_slab, Compat::blockDescription).tab(HbmTab.BLOCKS);
    }

    /** Column model with top/side textures, rotated by the axis property, dropping itself. */
    private static dev.golem.core.registry.Preset pillarModel(String top, String side) {
        // Each texture name is prefixed with hbm:blocks/; for example "concrete_pillar_top"
        // becomes hbm:blocks/concrete_pillar_top. Variants.axis provides the axis-based states,
        // and the appended loot makes the block drop itself.
        return Presets.column("hbm:blocks/" + top, "hbm:blocks/" + side).states(Variants.axis())
                .and(h -> h.loot(dev.golem.core.registry.Loot.self()));
    }

    /** The beam properties both light beams share. */
    private static net.minecraft.world.level.block.state.BlockBehaviour.Properties beamProperties(
            net.minecraft.world.level.block.state.BlockBehaviour.Properties p) {
        // Hardness -1 makes the beam unbreakable by mining, and resistance 600000 keeps explosions
        // from removing it. replaceable lets a placed block overwrite it, and together with no
        // collision, no occlusion and light 15 the beam lights its space without blocking it.
        // noLootTable agrees with the Loot.nothing set on both beam fields.
        return p.strength(-1.0F, 600000.0F).lightLevel(s -> 15).noCollision().noOcclusion()
                .replaceable().isSuffocating((s, l, pos) -> false).isViewBlocking((s, l, pos) -> false)
                .noLootTable();
    }

    /**
     * Wraps the kind into a DecoModelBlock constructor and defers to the factory overload, so both
     * overloads share one property and preset path.
     */
    private static dev.golem.core.registry.Registrar.Handle<DecoModelBlock> model(String id, DecoModelBlock.Kind kind, float hard, float res, boolean pick) {
        return model(id, p -> new DecoModelBlock(p, kind), hard, res, pick);
    }

    private static dev.golem.core.registry.Registrar.Handle<DecoModelBlock> model(String id, java.util.function.Function<net.minecraft.world.level.block.state.BlockBehaviour.Properties, DecoModelBlock> make, float hard, float res, boolean pick) {
        // Every model block gets its strength, no occlusion, no suffocation and no view blocking.
        // pick adds the correct-tool requirement, and FURNITURE then supplies four facings, a self
        // drop and the pickaxe tag.
        return plain(id, make, p -> {
            p = p.strength(hard, res).noOcclusion().isSuffocating((s, l, pos) -> false).isViewBlocking((s, l, pos) -> false);
            return pick ? p.requiresCorrectToolForDrops() : p;
        }, HbmTab.BLOCKS).transform(FURNITURE);
    }

    /** Red brick states: plain=true uses the plain cube for every facing, otherwise
     * the marked model is turned to face the facing direction. */
    private static java.util.Map<String, List<dev.golem.core.dejson.Placement>> redBrickStates() {
        // Twelve entries: six facings with plain=false and six with plain=true. Keys follow the
        // property=value,property=value form, and LinkedHashMap keeps them in insertion order.
        java.util.Map<String, List<dev.golem.core.dejson.Placement>> m = new java.util.LinkedHashMap<>();
        m.put("facing=up,plain=false", java.util.List.of(dev.golem.core.dejson.Placement.model("_top")));
        // Down reuses the _top model flipped by an x rotation of 180, so the face that points up
        // in _top points down.
        m.put("facing=down,plain=false", java.util.List.of(dev.golem.core.dejson.Placement.model("_top").plus(
                dev.golem.core.dejson.Placement.rotated(180, 0, false))));
        // North needs no rotation because the base model carries brick_red on its north face.
        // East, south and west turn that model by y rotations of 90, 180 and 270.
        m.put("facing=north,plain=false", java.util.List.of(dev.golem.core.dejson.Placement.NONE));
        m.put("facing=east,plain=false", java.util.List.of(dev.golem.core.dejson.Placement.rotated(0, 90, false)));
        m.put("facing=south,plain=false", java.util.List.of(dev.golem.core.dejson.Placement.rotated(0, 180, false)));
        m.put("facing=west,plain=false", java.util.List.of(dev.golem.core.dejson.Placement.rotated(0, 270, false)));
        // With plain=true the facing is ignored, and all six facings map to the _plain cube.
        for (String f : new String[]{"up", "down", "north", "east", "south", "west"})
            m.put("facing=" + f + ",plain=true", java.util.List.of(dev.golem.core.dejson.Placement.model("_plain")));
        return m;
    }

    /** All sixteen damage stages: from damage 10 up the models get
     * increasingly cracked, the rest use the intact model. */
    private static java.util.Map<String, List<dev.golem.core.dejson.Placement>> uberStates() {
        // Examples through the ternary: damage 9 gives "", the intact model; 10 and 11 give _m0;
        // 12 and 13 give _m1; 14 gives _m2; and 15 gives _m3. The checks for 15 and 14 must come
        // first, because i > 11 would also catch them.
        java.util.Map<String, List<dev.golem.core.dejson.Placement>> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i <= 15; i++) {
            String suffix = i == 15 ? "_m3" : i == 14 ? "_m2" : i > 11 ? "_m1" : i > 9 ? "_m0" : "";
            // An empty suffix addresses the model stored under "" in the concrete_super group,
            // which is the intact cube.
            m.put("damage=" + i, java.util.List.of(dev.golem.core.dejson.Placement.model(suffix)));
        }
        return m;
    }

    /** One cutout grate model per height, each on its own template. */
    private static Models.Group grateWideModels() {
        // Builds ten models keyed "0" to "9", each parented to hbm:block/steel_grate<height> with
        // grate_wide_top as both end and particle texture. The cutout render type lets transparent
        // pixels show through. The result of each and call is kept for the next pass.
        Models.Group group = Models.group();
        for (int height = 0; height <= 9; height++) {
            group = group.and(String.valueOf(height), Models.renderType("minecraft:cutout",
                    Models.parented("hbm:block/steel_grate" + height,
                            Slots.of("end", "hbm:blocks/grate_wide_top", "particle", "hbm:blocks/grate_wide_top"))));
        }
        return group;
    }

    /** Chain states: hanging chains use the straight models, wall chains the
     * wall models turned to their facing. */
    private static Map<String, List<Placement>> chainStates() {
        // Sixteen entries: four facings times end false and true times wall false and true.
        // Hanging chains ignore the facing. Wall chains turn by i × 90, giving north 0, east 90,
        // south 180 and west 270, so the order of the facings array sets the rotations.
        Map<String, List<Placement>> m = new LinkedHashMap<>();
        String[] facings = {"north", "east", "south", "west"};
        for (int i = 0; i < facings.length; i++) {
            for (String end : new String[]{"false", "true"}) {
                // The end flag selects the _end texture variant for both the hanging and the wall
                // model; for example, wall=true with end=true uses "_wall_end".
                String endSuffix = "true".equals(end) ? "_end" : "";
                m.put("facing=" + facings[i] + ",wall=false,end=" + end, List.of(Placement.model(endSuffix)));
                m.put("facing=" + facings[i] + ",wall=true,end=" + end,
                        List.of(Placement.model("_wall" + endSuffix).plus(Placement.rotated(0, i * 90, false))));
            }
        }
        return m;
    }

    /** An axis-rotated decorative pipe with its item. */
    private static dev.golem.core.registry.Registrar.Handle<DecoPipe> pipe(
            String id, DecoPipe.Style style, String top, String side) {
        // Block and item are queued separately so that the item can be a DecoBlockItem carrying
        // the PURELY_DECORATIVE line. The item lambda calls block.get() only when the item is
        // constructed, not at this point.
        var block = REG.block(id, p -> new DecoPipe(p, style), p -> p.strength(2.0F, 3.0F)
                .sound(Sounds.GRATE_SOUND).noOcclusion().requiresCorrectToolForDrops());
        REG.item(id, p -> new DecoBlockItem(block.get(), Compat.blockDescription(p),
                java.util.List.of(PURELY_DECORATIVE))).tab(HbmTab.BLOCKS);
        // Texture names receive the hbm:blocks/ prefix, and the top texture doubles as particle.
        // For example, deco_pipe_rim_red gets parent hbm:block/ plus the RIM style's template, top
        // hbm:blocks/pipe_top_red and side hbm:blocks/pipe_side_red. Axis states follow, then a
        // self drop and the pickaxe tag.
        return block.transform(Presets.shape(Models.parented("hbm:block/" + style.template,
                        dev.golem.core.dejson.Slots.of("top", "hbm:blocks/" + top,
                                "side", "hbm:blocks/" + side,
                                "particle", "hbm:blocks/" + top)))
                .states(Variants.axis()))
                .loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    }

    /** A rotated pillar block plus its item. */
    private static dev.golem.core.registry.Registrar.Handle<net.minecraft.world.level.block.RotatedPillarBlock> pillar(
            String id, java.util.function.UnaryOperator<net.minecraft.world.level.block.state.BlockBehaviour.Properties> props,
            java.util.function.UnaryOperator<net.minecraft.world.item.Item.Properties> item) {
        // Default overload that builds a plain RotatedPillarBlock; the generic overload below does
        // the registering.
        return pillar(id, net.minecraft.world.level.block.RotatedPillarBlock::new, props, item);
    }

    /** The pillar registration for a custom block class. */
    private static <B extends net.minecraft.world.level.block.Block> Registrar.Handle<B> pillar(
            String id, java.util.function.Function<net.minecraft.world.level.block.state.BlockBehaviour.Properties, B> ctor,
            java.util.function.UnaryOperator<net.minecraft.world.level.block.state.BlockBehaviour.Properties> props,
            java.util.function.UnaryOperator<net.minecraft.world.item.Item.Properties> item) {
        // The constructor reference is adapted to the function type REG.block expects.
        var block = REG.block(id, ctor::apply, props);
        // The item operator receives the properties after Compat.blockDescription, so a caller can
        // add settings such as rarity on top. Every pillar item lands in the BLOCKS tab.
        REG.blockItem(block, p -> item.apply(Compat.blockDescription(p))).tab(HbmTab.BLOCKS);
        return block;
    }

    private static dev.golem.core.registry.Registrar.Handle<TritiumLamp> tritiumLamp(
            String id, boolean on, int type, java.util.function.Supplier<net.minecraft.world.level.block.Block> off,
            java.util.function.Supplier<net.minecraft.world.level.block.Block> onBlock) {
        // Light is fixed per registered block: 15 when on is true and 0 otherwise, read from the
        // captured flag. Hardness 3 and glass sounds, with no correct-tool requirement.
        Registrar.Handle<TritiumLamp> block = REG.block(id, p -> new TritiumLamp(p, on, type, off, onBlock),
                p -> p.strength(3.0F).sound(net.minecraft.world.level.block.SoundType.GLASS).lightLevel(s -> on ? 15 : 0));
        // Only the unlit lamp receives an item here, in the BLOCKS tab; the lit lamps get theirs
        // in the trailing static block.
        if (!on) REG.blockItem(block, Compat::blockDescription).tab(HbmTab.BLOCKS);
        return block;
    }

    private static dev.golem.core.registry.Registrar.Handle<Spotlight> spotlight(
            String id, int range, Spotlight.LightType type, boolean on,
            java.util.function.Supplier<net.minecraft.world.level.block.Block> off,
            java.util.function.Supplier<net.minecraft.world.level.block.Block> onBlock) {
        // The fluorescent type builds SpotlightModular, and any other type builds a plain
        // Spotlight. The choice is made once per registration, and both constructors take the same
        // arguments.
        java.util.function.Function<net.minecraft.world.level.block.state.BlockBehaviour.Properties, Spotlight> make =
                type == Spotlight.LightType.FLUORESCENT
                        ? p -> new SpotlightModular(p, range, type, on, off, onBlock)
                        : p -> new Spotlight(p, range, type, on, off, onBlock);
        // Hardness 0.5, no collision, a dynamic shape, and light 15 only for lit blocks. No
        // suffocation and no view blocking complete the fixture properties.
        var block = REG.block(id, make, p -> p.strength(0.5F)
                .sound(net.minecraft.world.level.block.SoundType.METAL).noOcclusion().noCollision()
                .requiresCorrectToolForDrops().lightLevel(s -> on ? 15 : 0)
                .isSuffocating((s, l, pos) -> false).isViewBlocking((s, l, pos) -> false).dynamicShape());
        // Only lit spotlights get a tabbed item here. Unlit ones get an untabbed item in the
        // trailing static block, and their loot drops the lit block.
        if (on) REG.blockItem(block, Compat::blockDescription).tab(HbmTab.BLOCKS);
        return block;
    }

    private static dev.golem.core.registry.Registrar.Handle<net.minecraft.world.level.block.Block> noSpawn(
            String id, float hardness, float resistance) {
        // The four-argument tooltip call resolves to the varargs plain overload, so the item
        // becomes a DecoBlockItem showing NO_SPAWN.
        return plain(id, net.minecraft.world.level.block.Block::new,
                p -> p.strength(hardness, resistance).requiresCorrectToolForDrops()
                        .isValidSpawn((s, l, pos, t) -> false), HbmTab.BLOCKS, NO_SPAWN);
    }

    private static <B extends net.minecraft.world.level.block.Block> Registrar.Handle<B> noSpawn(
            String id, java.util.function.Function<net.minecraft.world.level.block.state.BlockBehaviour.Properties, B> factory,
            float hardness, float resistance) {
        // Same properties and tooltip as the plain-Block overload, but the caller chooses the
        // block class, such as BlockRadResistant.
        return plain(id, factory,
                p -> p.strength(hardness, resistance).requiresCorrectToolForDrops()
                        .isValidSpawn((s, l, pos, t) -> false), HbmTab.BLOCKS, NO_SPAWN);
    }

    private static dev.golem.core.registry.Registrar.Handle<BlockDepth> depth(
            String id, float resistance) {
        // Hardness -1 makes these blocks unbreakable by mining, so resistance alone varies between
        // them. The block drops itself, carries the pickaxe tag, and its item shows the DEPTH
        // line.
        return plain(id, BlockDepth::new, p -> p.strength(-1.0F, resistance)
                .sound(net.minecraft.world.level.block.SoundType.STONE).requiresCorrectToolForDrops(),
                HbmTab.BLOCKS, DEPTH)
                .transform(Presets.cubeAll()).loot(Loot.self()).tag(dev.golem.core.registry.BlockTag.PICKAXE);
    }

    private static dev.golem.core.registry.Registrar.Handle<HbmStairBlock> stairs(
            String id, dev.golem.core.registry.RegistryObject<? extends net.minecraft.world.level.block.Block> base,
            java.util.function.UnaryOperator<net.minecraft.world.level.block.state.BlockBehaviour.Properties> props) {
        // Each caller passes a base declared above it, and base.get() is evaluated only inside the
        // constructor lambda, when the stair block is built. The stair item always goes to the
        // BLOCKS tab with the default description.
        var block = REG.block(id, p -> new HbmStairBlock(base.get().defaultBlockState(), p), props);
        REG.blockItem(block, Compat::blockDescription).tab(HbmTab.BLOCKS);
        return block;
    }

    private static <B extends net.minecraft.world.level.block.Block> Registrar.Handle<B> plain(
            String id, java.util.function.Function<net.minecraft.world.level.block.state.BlockBehaviour.Properties, B> ctor,
            java.util.function.UnaryOperator<net.minecraft.world.level.block.state.BlockBehaviour.Properties> props,
            HbmTab tab) {
        // Java picks this overload for calls with exactly four arguments, because a match without
        // varargs is preferred. The item is a standard block item, and a null tab leaves it in no
        // creative tab.
        var block = REG.block(id, ctor, props);
        var item = REG.blockItem(block, Compat::blockDescription);
        if (tab != null) item.tab(tab);
        return block;
    }

    /**
     * Calls that add one or more tooltip suppliers land here. List.of(extra) is built each time
     * the item is constructed, from the suppliers captured at registration, and it throws on a
     * null element. The tooltip constants are therefore declared above every caller, so each
     * already holds its supplier when passed.
     */
    @SafeVarargs
    private static <B extends net.minecraft.world.level.block.Block> Registrar.Handle<B> plain(
            String id, java.util.function.Function<net.minecraft.world.level.block.state.BlockBehaviour.Properties, B> ctor,
            java.util.function.UnaryOperator<net.minecraft.world.level.block.state.BlockBehaviour.Properties> props,
            HbmTab tab, java.util.function.Supplier<net.minecraft.network.chat.Component>... extra) {
        var block = REG.block(id, ctor, props);
        var item = REG.item(id, p -> new DecoBlockItem(block.get(), Compat.blockDescription(p),
                java.util.List.of(extra)));
        if (tab != null) item.tab(tab);
        return block;
    }

    /** Multipart states for the reinforced glass pane: post, four sides and no-side fills. */
    private static void glassPaneStates() {
        // Nine parts. The post has no condition and applies in every state. Connected sides use
        // the north side model, the east side turned 90, the south side_alt, and the west side_alt
        // turned 90. Unconnected sides use the north noside, the east noside_alt, the south
        // noside_alt turned 90, and the west noside turned 270.
        dev.golem.core.dejson.States.multipart("hbm", "reinforced_glass_pane")
                .part(new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                        "hbm:block/reinforced_glass_pane_post")})
                .part(dev.golem.core.dejson.When.of(new String[]{"north", "true"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_glass_pane_side")})
                .part(dev.golem.core.dejson.When.of(new String[]{"east", "true"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_glass_pane_side", 0, 90, false)})
                .part(dev.golem.core.dejson.When.of(new String[]{"south", "true"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_glass_pane_side_alt")})
                .part(dev.golem.core.dejson.When.of(new String[]{"west", "true"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_glass_pane_side_alt", 0, 90, false)})
                .part(dev.golem.core.dejson.When.of(new String[]{"north", "false"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_glass_pane_noside")})
                .part(dev.golem.core.dejson.When.of(new String[]{"east", "false"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_glass_pane_noside_alt")})
                .part(dev.golem.core.dejson.When.of(new String[]{"south", "false"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_glass_pane_noside_alt", 0, 90, false)})
                .part(dev.golem.core.dejson.When.of(new String[]{"west", "false"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_glass_pane_noside", 0, 270, false)})
                .register();
    }

    /** The same multipart layout for the laminate pane. */
    private static void laminatePaneStates() {
        // Mirrors the glass pane layout part for part, with the same conditions and rotations,
        // substituting the laminate model names.
        dev.golem.core.dejson.States.multipart("hbm", "reinforced_laminate_pane")
                .part(new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                        "hbm:block/reinforced_laminate_pane_post")})
                .part(dev.golem.core.dejson.When.of(new String[]{"north", "true"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_laminate_pane_side")})
                .part(dev.golem.core.dejson.When.of(new String[]{"east", "true"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_laminate_pane_side", 0, 90, false)})
                .part(dev.golem.core.dejson.When.of(new String[]{"south", "true"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_laminate_pane_side_alt")})
                .part(dev.golem.core.dejson.When.of(new String[]{"west", "true"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_laminate_pane_side_alt", 0, 90, false)})
                .part(dev.golem.core.dejson.When.of(new String[]{"north", "false"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_laminate_pane_noside")})
                .part(dev.golem.core.dejson.When.of(new String[]{"east", "false"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_laminate_pane_noside_alt")})
                .part(dev.golem.core.dejson.When.of(new String[]{"south", "false"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_laminate_pane_noside_alt", 0, 90, false)})
                .part(dev.golem.core.dejson.When.of(new String[]{"west", "false"}),
                        new dev.golem.core.dejson.Variant[]{new dev.golem.core.dejson.Variant(
                                "hbm:block/reinforced_laminate_pane_noside", 0, 270, false)})
                .register();
    }

    /**
     * Loads this class and initializes the sounds and block entities it depends on.
     */
    public static void init() {
        // Calling this static method first completes class initialization, which runs every field
        // initializer and static block above and queues all blocks and items. Only then do the two
        // sound inits and the block-entity init run, in that order.
        ModSounds.init();
        ModDecoSounds.init();
        ModDecoBlockEntities.init();
    }
}
