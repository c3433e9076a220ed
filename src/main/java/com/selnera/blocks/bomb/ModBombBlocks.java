package com.selnera.blocks.bomb;

import com.selnera.creativetabs.HbmTab;
import com.selnera.explosion.BlastInfo;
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

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The classic nukes, the plain explosives, the fireworks battery and taint, with their items. */
public final class ModBombBlocks {

    private ModBombBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /** Declared before the block fields, which register through it. */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** Hardness 5 and resistance 200: a bomb takes a lot to break and shrugs off blasts. */
    private static final UnaryOperator<BlockBehaviour.Properties> NUKE =
            p -> p.strength(5.0F, 200.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion();
    /** The facing range 2..5 covers the four horizontal facings of the nukes. */
    private static final Preset RENDERED = Presets.rendered(Variants.uniformRange("facing", 2, 5))
            .and(h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE));
    /** Breaks at a touch; the armed flag doubles the states. */
    private static final UnaryOperator<BlockBehaviour.Properties> EXPLOSIVE = p -> p.strength(1.0F).sound(SoundType.GRASS);

    public static final RegistryObject<NukeGadget> nuke_gadget = REG.block("nuke_gadget", NukeGadget::new, NUKE).transform(RENDERED);
    public static final RegistryObject<NukeBoy> nuke_boy = REG.block("nuke_boy", NukeBoy::new, NUKE).transform(RENDERED);
    public static final RegistryObject<NukeMan> nuke_man = REG.block("nuke_man", NukeMan::new, NUKE).transform(RENDERED);
    public static final RegistryObject<NukeMike> nuke_mike = REG.block("nuke_mike", NukeMike::new, NUKE).transform(RENDERED);
    public static final RegistryObject<NukeTsar> nuke_tsar = REG.block("nuke_tsar", NukeTsar::new, NUKE).transform(RENDERED);
    public static final RegistryObject<NukeN2> nuke_n2 = REG.block("nuke_n2", NukeN2::new, NUKE).transform(RENDERED);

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
    public static final RegistryObject<BlockC4> c4 = REG.block("c4", BlockC4::new, EXPLOSIVE)
            .transform(Presets.cubeBottomTop("hbm:blocks/c4_bottom", "hbm:blocks/c4_side", "hbm:blocks/c4_top")
                    .states(Variants.uniform("armed", "false", "true")))
            .loot(Loot.self());

    public static final RegistryObject<BlockFireworks> fireworks = REG.block("fireworks", BlockFireworks::new,
                    p -> p.strength(0.5F, 1.0F).sound(SoundType.WOOD))
            .transform(Presets.cubeBottomTop("hbm:blocks/fireworks_bottom", "hbm:blocks/fireworks_side", "hbm:blocks/fireworks_top"))
            .loot(Loot.self()).tag(BlockTag.AXE);
    /** Spreads on its own and drops nothing; it has no item. */
    public static final RegistryObject<BlockTaint> taint = REG.block("taint", BlockTaint::new,
                    p -> p.strength(15.0F, 10.0F).sound(SoundType.SLIME_BLOCK))
            .transform(Presets.rendered(Variants.uniformRange("taintage", 0, 15)))
            .loot(Loot.nothing());

    static {
        // Runs after every field, so each handle passed here exists.
        REG.blockItem(nuke_gadget, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.GADGET), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_boy, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.LITTLE_BOY), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_man, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.FAT_MAN), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_mike, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.IVY_MIKE), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_tsar, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.TSAR), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_n2, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.N2), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(tnt).tab(HbmTab.BOMBS);
        REG.blockItem(dynamite).tab(HbmTab.BOMBS);
        REG.blockItem(semtex).tab(HbmTab.BOMBS);
        REG.blockItem(c4).tab(HbmTab.BOMBS);
        REG.blockItem(fireworks).tab(HbmTab.BOMBS);
    }

    /** Loads the class, which registers everything above. */
    public static void init() {}
}
