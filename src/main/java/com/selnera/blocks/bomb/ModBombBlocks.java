/*
 * Registers the bomb, explosive, fireworks, taint and frozen terrain blocks, then their items.
 * Each block field hands REG a name, a constructor and a properties operator, then chains presets
 * for models and states, loot and tool tags. Java runs static initializers in textual order, so
 * the shared registers and property helpers sit above the fields that read them. The static block
 * at the end then gives each block except taint an item and a creative tab. Calling init is what
 * forces the class to load and all of this to run.
 */
package com.selnera.blocks.bomb;

import com.selnera.creativetabs.HbmTab;
import com.selnera.explosion.BlastInfo;
import com.selnera.items.bomb.ItemPrototypeBlock;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.function.UnaryOperator;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The nukes, the plain explosives, the thermal, EMP, float and flame bombs, the fireworks battery,
 * taint and the frozen terrain blocks, with their items.
 */
public final class ModBombBlocks {

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModBombBlocks() {}

    /**
     * Both registers use the same namespace that the texture paths below, such as
     * hbm:blocks/tnt_side, also use.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /** Declared before the block fields, which register through it. */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** Hardness 5 and resistance 200: a bomb takes a lot to break and shrugs off blasts. */
    private static final UnaryOperator<BlockBehaviour.Properties> NUKE =
            p -> p.strength(5.0F, 200.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion();
    /**
     * The facing range 2..5 covers the four horizontal facings of the nukes. RENDERED already
     * declares what BOMB_DROP does, so the nukes must not apply BOMB_DROP a second time.
     */
    private static final Preset RENDERED = Presets.rendered(Variants.uniformRange("facing", 2, 5))
            .and(h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE));
    /** Breaks at a touch; the armed flag doubles the states. */
    private static final UnaryOperator<BlockBehaviour.Properties> EXPLOSIVE = p -> p.strength(1.0F).sound(SoundType.GRASS);
    /**
     * Same hardness as NUKE but resistance 120 instead of 200, and without noOcclusion, for the
     * bombs drawn as full columns or cubes.
     */
    private static final UnaryOperator<BlockBehaviour.Properties> BOMB =
            p -> p.strength(5.0F, 120.0F).sound(SoundType.METAL).requiresCorrectToolForDrops();
    /**
     * Builds on BOMB and adds only noOcclusion, so the nukes using it get resistance 120, not
     * NUKE's 200, though they share the RENDERED preset with the first six.
     */
    private static final UnaryOperator<BlockBehaviour.Properties> RENDERED_BOMB =
            p -> BOMB.apply(p).noOcclusion();
    /**
     * The same self-loot and pickaxe tag that RENDERED adds, for the bombs that take a column or
     * cube preset instead of RENDERED.
     */
    private static final Preset BOMB_DROP = h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * These six take NUKE, so their resistance is 200; the nukes further down take RENDERED_BOMB
     * and end up at 120.
     */
    public static final RegistryObject<NukeGadget> nuke_gadget = REG.block("nuke_gadget", NukeGadget::new, NUKE).transform(RENDERED);
    public static final RegistryObject<NukeBoy> nuke_boy = REG.block("nuke_boy", NukeBoy::new, NUKE).transform(RENDERED);
    public static final RegistryObject<NukeMan> nuke_man = REG.block("nuke_man", NukeMan::new, NUKE).transform(RENDERED);
    public static final RegistryObject<NukeMike> nuke_mike = REG.block("nuke_mike", NukeMike::new, NUKE).transform(RENDERED);
    public static final RegistryObject<NukeTsar> nuke_tsar = REG.block("nuke_tsar", NukeTsar::new, NUKE).transform(RENDERED);
    public static final RegistryObject<NukeN2> nuke_n2 = REG.block("nuke_n2", NukeN2::new, NUKE).transform(RENDERED);

    /**
     * Properties.strength with one value sets hardness and resistance alike, so these explosives
     * break and blow apart at 1.0. The states call lists both armed values so each gets a variant,
     * and the paths are given bottom, side, top.
     */
    public static final RegistryObject<BlockTNT> tnt = REG.block("tnt", BlockTNT::new, EXPLOSIVE)
            .transform(Presets.cubeBottomTop("hbm:blocks/tnt_bottom", "hbm:blocks/tnt_side", "hbm:blocks/tnt_top")
                    .states(Variants.uniform("armed", "false", "true")))
            .loot(Loot.self());
    public static final RegistryObject<BlockDynamite> dynamite = REG.block("dynamite", BlockDynamite::new, EXPLOSIVE)
            .transform(Presets.cubeBottomTop("hbm:blocks/dynamite_bottom", "hbm:blocks/dynamite_side", "hbm:blocks/dynamite_top")
                    .states(Variants.uniform("armed", "false", "true")))
            .loot(Loot.self());
    public static final RegistryObject<BlockSemtex> semtex = REG.block("semtex", BlockSemtex::new, EXPLOSIVE)
            .transform(Presets.cubeBottomTop("hbm:blocks/semtex_bottom", "hbm:blocks/semtex_side", "hbm:blocks/semtex_top")
                    .states(Variants.uniform("armed", "false", "true")))
            .loot(Loot.self());
    /**
     * Same pattern as tnt; only the constructor and texture paths change. These four get self-loot
     * but, unlike the bombs, no tool tag.
     */
    public static final RegistryObject<BlockC4> c4 = REG.block("c4", BlockC4::new, EXPLOSIVE)
            .transform(Presets.cubeBottomTop("hbm:blocks/c4_bottom", "hbm:blocks/c4_side", "hbm:blocks/c4_top")
                    .states(Variants.uniform("armed", "false", "true")))
            .loot(Loot.self());

    /**
     * Has no armed state, unlike the four explosives above, and takes the axe tag rather than the
     * pickaxe one.
     */
    public static final RegistryObject<BlockFireworks> fireworks = REG.block("fireworks", BlockFireworks::new,
                    p -> p.strength(0.5F, 1.0F).sound(SoundType.WOOD))
            .transform(Presets.cubeBottomTop("hbm:blocks/fireworks_bottom", "hbm:blocks/fireworks_side", "hbm:blocks/fireworks_top"))
            .loot(Loot.self()).tag(BlockTag.AXE);
    /** Spreads on its own and drops nothing; it has no item. */
    public static final RegistryObject<BlockTaint> taint = REG.block("taint", BlockTaint::new,
                    p -> p.strength(15.0F, 10.0F).sound(SoundType.SLIME_BLOCK))
            .transform(Presets.rendered(Variants.uniformRange("taintage", 0, 15)))
            .loot(Loot.nothing());

    // --- nukes ---
    public static final RegistryObject<NukeCustom> nuke_custom =
            REG.block("nuke_custom", NukeCustom::new, RENDERED_BOMB).transform(RENDERED);
    public static final RegistryObject<NukeFleija> nuke_fleija =
            REG.block("nuke_fleija", NukeFleija::new, RENDERED_BOMB).transform(RENDERED);
    public static final RegistryObject<NukeSolinium> nuke_solinium =
            REG.block("nuke_solinium", NukeSolinium::new, RENDERED_BOMB).transform(RENDERED);
    public static final RegistryObject<NukePrototype> nuke_prototype =
            REG.block("nuke_prototype", NukePrototype::new, RENDERED_BOMB).transform(RENDERED);
    /**
     * The field and id are nuke_fstbmb while the class is NukeBalefire; its item below is built
     * with BlastInfo.BALEFIRE.
     */
    public static final RegistryObject<NukeBalefire> nuke_fstbmb =
            REG.block("nuke_fstbmb", NukeBalefire::new, RENDERED_BOMB).transform(RENDERED);

    // --- thermal / emp / float bombs ---
    public static final RegistryObject<BombThermo> therm_endo =
            REG.block("therm_endo", p -> new BombThermo(p, true), BOMB)
                    .transform(Presets.column("hbm:blocks/therm_top", "hbm:blocks/therm_endo"))
                    .transform(BOMB_DROP);
    /**
     * Shares the BombThermo class and therm_top texture with therm_endo; the boolean passed to the
     * constructor and the side texture are the only differences.
     */
    public static final RegistryObject<BombThermo> therm_exo =
            REG.block("therm_exo", p -> new BombThermo(p, false), BOMB)
                    .transform(Presets.column("hbm:blocks/therm_top", "hbm:blocks/therm_exo"))
                    .transform(BOMB_DROP);
    /**
     * emp_bomb and float_bomb both use BombFloat and differ only by the boolean given to its
     * constructor and by their textures.
     */
    public static final RegistryObject<BombFloat> emp_bomb =
            REG.block("emp_bomb", p -> new BombFloat(p, true), BOMB)
                    .transform(Presets.column("hbm:blocks/bomb_emp_top", "hbm:blocks/bomb_emp_side"))
                    .transform(BOMB_DROP);
    public static final RegistryObject<BombFloat> float_bomb =
            REG.block("float_bomb", p -> new BombFloat(p, false), BOMB)
                    .transform(Presets.column("hbm:blocks/bomb_float_top", "hbm:blocks/bomb_float"))
                    .transform(BOMB_DROP);
    /**
     * cubeAll takes no path here, unlike the column presets above, which name top then side.
     */
    public static final RegistryObject<BombFlameWar> flame_war =
            REG.block("flame_war", BombFlameWar::new, BOMB)
                    .transform(Presets.cubeAll()).transform(BOMB_DROP);

    // --- frozen blocks ---
    public static final RegistryObject<Block> frozen_dirt =
            REG.block("frozen_dirt", Block::new, p -> p.strength(0.5F, 1.5F).sound(SoundType.GLASS))
                    .transform(Presets.cubeAll())
                    .loot(Loot.oreMultiplied("minecraft:snowball", 1, 1));
    /**
     * Grass and log drop snowballs through oreNoFortune, while dirt and planks use oreMultiplied.
     */
    public static final RegistryObject<BlockFrozenGrass> frozen_grass =
            REG.block("frozen_grass", BlockFrozenGrass::new,
                            p -> p.strength(0.5F, 1.5F).sound(SoundType.GLASS))
                    .transform(Presets.cubeBottomTop("hbm:blocks/frozen_dirt", "hbm:blocks/frozen_grass_side",
                            "hbm:blocks/frozen_grass_top"))
                    .loot(Loot.oreNoFortune("minecraft:snowball", 1, 1));
    /**
     * A vanilla RotatedPillarBlock, so its states follow the axis property that Variants.axis
     * lists; it drops snowballs with bounds 2 and 4.
     */
    public static final RegistryObject<RotatedPillarBlock> frozen_log =
            REG.block("frozen_log", RotatedPillarBlock::new, p -> p.strength(0.5F, 1.5F).sound(SoundType.GLASS))
                    .transform(Presets.column("hbm:blocks/frozen_log_top", "hbm:blocks/frozen_log")
                            .states(Variants.axis()))
                    .loot(Loot.oreNoFortune("minecraft:snowball", 2, 4))
                    .tag(BlockTag.AXE);
    /**
     * Only planks and log carry the axe tag; dirt and grass get no tool tag.
     */
    public static final RegistryObject<Block> frozen_planks =
            REG.block("frozen_planks", Block::new, p -> p.strength(0.5F, 1.5F).sound(SoundType.GLASS))
                    .transform(Presets.cubeAll())
                    .loot(Loot.oreMultiplied("minecraft:snowball", 1, 1))
                    .tag(BlockTag.AXE);

    static {
        // Runs after every field, so each handle passed here exists.
        REG.blockItem(nuke_gadget, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.GADGET), Compat::blockDescription).tab(HbmTab.BOMBS);
        // Each nuke item is built by a factory taking the block and item properties plus its own
        // BlastInfo constant, with Compat::blockDescription as the third argument.
        REG.blockItem(nuke_boy, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.LITTLE_BOY), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_man, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.FAT_MAN), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_mike, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.IVY_MIKE), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_tsar, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.TSAR), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_n2, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.N2), Compat::blockDescription).tab(HbmTab.BOMBS);
        // The explosives and fireworks use the plain blockItem overload, with no factory or
        // description.
        REG.blockItem(tnt).tab(HbmTab.BOMBS);
        REG.blockItem(dynamite).tab(HbmTab.BOMBS);
        REG.blockItem(semtex).tab(HbmTab.BOMBS);
        REG.blockItem(c4).tab(HbmTab.BOMBS);
        REG.blockItem(fireworks).tab(HbmTab.BOMBS);
        // The nuke_custom item gets no custom item class.
        REG.blockItem(nuke_custom).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_fleija, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.FLEIJA), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_solinium, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.SOLINIUM), Compat::blockDescription).tab(HbmTab.BOMBS);
        // Uses ItemPrototypeBlock instead of ItemNukeBlock, so no BlastInfo is passed for this
        // nuke.
        REG.blockItem(nuke_prototype, ItemPrototypeBlock::new, Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_fstbmb, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.BALEFIRE), Compat::blockDescription).tab(HbmTab.BOMBS);
        // The thermal, EMP, float and flame bombs get plain items, like the explosives.
        REG.blockItem(therm_endo).tab(HbmTab.BOMBS);
        REG.blockItem(therm_exo).tab(HbmTab.BOMBS);
        REG.blockItem(emp_bomb).tab(HbmTab.BOMBS);
        REG.blockItem(float_bomb).tab(HbmTab.BOMBS);
        REG.blockItem(flame_war).tab(HbmTab.BOMBS);
        // The frozen blocks go in the BLOCKS tab, not BOMBS.
        REG.blockItem(frozen_dirt).tab(HbmTab.BLOCKS);
        REG.blockItem(frozen_grass).tab(HbmTab.BLOCKS);
        REG.blockItem(frozen_log).tab(HbmTab.BLOCKS);
        REG.blockItem(frozen_planks).tab(HbmTab.BLOCKS);
    }

    /** Loads the class, which registers everything above. */
    public static void init() {}
}
