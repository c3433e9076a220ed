package com.selnera.blocks;

import com.selnera.blocks.bomb.BlockFrozenGrass;
import com.selnera.blocks.bomb.BombFlameWar;
import com.selnera.blocks.bomb.BombFloat;
import com.selnera.blocks.bomb.BombThermo;
import com.selnera.blocks.bomb.ItemNukeBlock;
import com.selnera.blocks.bomb.NukeBalefire;
import com.selnera.blocks.bomb.NukeCustom;
import com.selnera.blocks.bomb.NukeFleija;
import com.selnera.blocks.bomb.NukePrototype;
import com.selnera.blocks.bomb.NukeSolinium;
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

/** Bomb blocks and frozen terrain blocks. */
public final class ModBombs2Blocks {

    /**
     * Holder of static registry fields only; it is never instantiated.
     */
    private ModBombs2Blocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Declared before the presets and block fields, which use REG during static initialization.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);
    private static final UnaryOperator<BlockBehaviour.Properties> BOMB =
            p -> p.strength(5.0F, 120.0F).sound(SoundType.METAL).requiresCorrectToolForDrops();
    /**
     * Builds on BOMB rather than copying it, so changes to the base bomb properties also reach the
     * rendered bombs.
     */
    private static final UnaryOperator<BlockBehaviour.Properties> RENDERED_BOMB =
            p -> BOMB.apply(p).noOcclusion();
    private static final Preset BOMB_DROP = h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE);
    /**
     * The facing range 2..5 covers only the four horizontal facings. RENDERED already includes
     * BOMB_DROP, so the nukes must not apply it a second time.
     */
    private static final Preset RENDERED =
            Presets.rendered(Variants.uniformRange("facing", 2, 5)).and(BOMB_DROP);
    // --- nukes ---
    public static final RegistryObject<NukeCustom> nuke_custom =
            REG.block("nuke_custom", NukeCustom::new, RENDERED_BOMB).transform(RENDERED);
    /**
     * Like the other nukes, this uses RENDERED_BOMB with no occlusion, because its model does not
     * fill the cube.
     */
    public static final RegistryObject<NukeFleija> nuke_fleija =
            REG.block("nuke_fleija", NukeFleija::new, RENDERED_BOMB).transform(RENDERED);
    public static final RegistryObject<NukeSolinium> nuke_solinium =
            REG.block("nuke_solinium", NukeSolinium::new, RENDERED_BOMB).transform(RENDERED);
    public static final RegistryObject<NukePrototype> nuke_prototype =
            REG.block("nuke_prototype", NukePrototype::new, RENDERED_BOMB).transform(RENDERED);
    public static final RegistryObject<NukeBalefire> nuke_fstbmb =
            REG.block("nuke_fstbmb", NukeBalefire::new, RENDERED_BOMB).transform(RENDERED);

    // --- thermal / emp / float bombs ---
    public static final RegistryObject<BombThermo> therm_endo =
            REG.block("therm_endo", p -> new BombThermo(p, true), BOMB)
                    .transform(Presets.column("hbm:blocks/therm_top", "hbm:blocks/therm_endo"))
                    .transform(BOMB_DROP);
    /**
     * The thermal and float bombs are full column blocks, so they use BOMB with occlusion and
     * apply BOMB_DROP separately.
     */
    public static final RegistryObject<BombThermo> therm_exo =
            REG.block("therm_exo", p -> new BombThermo(p, false), BOMB)
                    .transform(Presets.column("hbm:blocks/therm_top", "hbm:blocks/therm_exo"))
                    .transform(BOMB_DROP);
    public static final RegistryObject<BombFloat> emp_bomb =
            REG.block("emp_bomb", p -> new BombFloat(p, true), BOMB)
                    .transform(Presets.column("hbm:blocks/bomb_emp_top", "hbm:blocks/bomb_emp_side"))
                    .transform(BOMB_DROP);
    public static final RegistryObject<BombFloat> float_bomb =
            REG.block("float_bomb", p -> new BombFloat(p, false), BOMB)
                    .transform(Presets.column("hbm:blocks/bomb_float_top", "hbm:blocks/bomb_float"))
                    .transform(BOMB_DROP);
    public static final RegistryObject<BombFlameWar> flame_war =
            REG.block("flame_war", BombFlameWar::new, BOMB)
                    .transform(Presets.cubeAll()).transform(BOMB_DROP);

    // --- frozen blocks ---
    public static final RegistryObject<Block> frozen_dirt =
            REG.block("frozen_dirt", Block::new, p -> p.strength(0.5F, 1.5F).sound(SoundType.GLASS))
                    .transform(Presets.cubeAll())
                    .loot(Loot.oreMultiplied("minecraft:snowball", 1, 1));
    /**
     * Unlike frozen_dirt, this uses oreNoFortune, so Fortune does not raise the snowball count.
     */
    public static final RegistryObject<BlockFrozenGrass> frozen_grass =
            REG.block("frozen_grass", BlockFrozenGrass::new,
                            p -> p.strength(0.5F, 1.5F).sound(SoundType.GLASS))
                    .transform(Presets.cubeBottomTop("hbm:blocks/frozen_dirt", "hbm:blocks/frozen_grass_side",
                            "hbm:blocks/frozen_grass_top"))
                    .loot(Loot.oreNoFortune("minecraft:snowball", 1, 1));
    /**
     * Drops 2 to 4 snowballs. The axis variants let the log be placed along any of the three axes.
     */
    public static final RegistryObject<RotatedPillarBlock> frozen_log =
            REG.block("frozen_log", RotatedPillarBlock::new, p -> p.strength(0.5F, 1.5F).sound(SoundType.GLASS))
                    .transform(Presets.column("hbm:blocks/frozen_log_top", "hbm:blocks/frozen_log")
                            .states(Variants.axis()))
                    .loot(Loot.oreNoFortune("minecraft:snowball", 2, 4))
                    .tag(BlockTag.AXE);
    /**
     * The frozen blocks have no requiresCorrectToolForDrops, so they drop with any tool or by
     * hand.
     */
    public static final RegistryObject<Block> frozen_planks =
            REG.block("frozen_planks", Block::new, p -> p.strength(0.5F, 1.5F).sound(SoundType.GLASS))
                    .transform(Presets.cubeAll())
                    .loot(Loot.oreMultiplied("minecraft:snowball", 1, 1))
                    .tag(BlockTag.AXE);

    static {
        // This static block runs after every field above, so all the block handles already exist.
        // The nuke_custom item gets no custom item class.
        REG.blockItem(nuke_custom).tab(HbmTab.BOMBS);
        // The blast info is bound per item; fleija, solinium and fstbmb items each get a different
        // BlastInfo.
        REG.blockItem(nuke_fleija, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.FLEIJA), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_solinium, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.SOLINIUM), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_prototype, ItemPrototypeBlock::new, Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(nuke_fstbmb, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.BALEFIRE), Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(therm_endo).tab(HbmTab.BOMBS);
        REG.blockItem(therm_exo).tab(HbmTab.BOMBS);
        REG.blockItem(emp_bomb).tab(HbmTab.BOMBS);
        REG.blockItem(float_bomb).tab(HbmTab.BOMBS);
        REG.blockItem(flame_war).tab(HbmTab.BOMBS);
        REG.blockItem(frozen_dirt).tab(HbmTab.BLOCKS);
        REG.blockItem(frozen_grass).tab(HbmTab.BLOCKS);
        REG.blockItem(frozen_log).tab(HbmTab.BLOCKS);
        REG.blockItem(frozen_planks).tab(HbmTab.BLOCKS);
    }

    /**
     * Empty; calling it forces class loading, which runs the static registrations above.
     */
    public static void init() {}
}
