/*
 * Declares the explosive blocks as static fields and then, in a static initializer, gives each one
 * a block item and a creative tab. Each field passes an id, a block factory and a properties
 * function to REG.block, then chains a model preset, a loot rule and sometimes a tool tag on the
 * returned handle. Four property helpers and two shared presets keep each block family's settings
 * in one place. Fields and the static block run in text order when the class is first initialized,
 * which calling init() forces.
 */
package com.selnera.blocks;

import com.selnera.blocks.bomb.BlockChargeBase;
import com.selnera.blocks.bomb.BlockChargeC4;
import com.selnera.blocks.bomb.BlockChargeDynamite;
import com.selnera.blocks.bomb.BlockChargeMiner;
import com.selnera.blocks.bomb.BlockChargeSemtex;
import com.selnera.blocks.bomb.BlockCrashedBomb;
import com.selnera.blocks.bomb.BlockFissureBomb;
import com.selnera.blocks.bomb.BlockPlasticExplosive;
import com.selnera.blocks.bomb.BombMulti;
import com.selnera.blocks.bomb.DetCord;
import com.selnera.blocks.bomb.DetMiner;
import com.selnera.blocks.bomb.ExplosiveCharge;
import com.selnera.blocks.bomb.ItemNukeBlock;
import com.selnera.blocks.bomb.Landmine;
import com.selnera.creativetabs.HbmTab;
import com.selnera.explosion.BlastInfo;
import com.selnera.items.block.ExplosivesBlockItem;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Dispatch;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers the explosive blocks and their block items.
 */
public final class ModExplosivesBlocks {

    /**
     * Private, so the class is only used through its static members.
     */
    private ModExplosivesBlocks() {
    }

    /**
     * Both registers use the "hbm" namespace string, the same one ModFallingBlocks passes to its
     * own registers.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Every block and block item below goes through REG, which is built over both registers.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    // shared block properties per block family
    private static BlockBehaviour.Properties mine(BlockBehaviour.Properties p) {
        // The one-argument strength sets hardness and blast resistance both to 1.0; noLootTable
        // means a broken mine drops nothing, and RENDERED_NO_DROP's Loot.nothing() says the same
        // for the loot data.
        return p.strength(1.0F).noOcclusion().noLootTable();
    }

    private static BlockBehaviour.Properties charge(BlockBehaviour.Properties p) {
        // Hardness 0 lets a charge be broken instantly, while resistance 0.6 is its only
        // protection from nearby blasts.
        return p.strength(0.0F, 0.6F).noOcclusion().noLootTable();
    }

    private static BlockBehaviour.Properties det(BlockBehaviour.Properties p) {
        // Resistance 0 offers no blast protection, and requiresCorrectToolForDrops means a det
        // block drops itself only when mined with the tool its tag names (PICKAXE for each det
        // block here).
        return p.strength(0.1F, 0.0F).requiresCorrectToolForDrops();
    }

    private static BlockBehaviour.Properties dud(BlockBehaviour.Properties p) {
        // Hardness -1 makes a dud unbreakable in survival, and resistance 6000 keeps other
        // explosions from removing it.
        return p.strength(-1.0F, 6000.0F).noOcclusion().noLootTable();
    }

    /**
     * Shared by the mines and the dud bombs: a simple rendered model with no drops.
     */
    private static final Preset RENDERED_NO_DROP = Presets.rendered(Variants.simple())
            .and(handle -> handle.loot(Loot.nothing()));

    // six-way facing dispatch for the charges
    private static final Dispatch SIX_WAY = Variants.uniform("facing",
            new String[]{"down", "up", "north", "south", "west", "east"});

    /**
     * Charges use the six-way facing dispatch, whose value order down, up, north, south, west,
     * east matches the order of Minecraft's Direction values.
     */
    private static final Preset CHARGE = Presets.rendered(SIX_WAY)
            .and(handle -> handle.loot(Loot.nothing()));

    /**
     * Builds a cube model with one texture on five faces and a separate "_front" texture on south;
     * for example plastic("hbm:blocks/block_c4") puts "hbm:blocks/block_c4_front" on south, then
     * facingAll states let that front turn to any side.
     */
    private static Presets.BlockModel plastic(String side) {
        return Presets.shape(Models.parented("minecraft:block/cube",
                Slots.of("particle", side).and("down", side).and("up", side).and("north", side)
                        .and("south", side + "_front").and("west", side).and("east", side)))
                .states(Variants.facingAll());
    }

    /**
     * The two doubles passed with the type are the same for AP, SHRAP, FAT and NAVAL only in their
     * second value; HE alone uses 2.0 and 5.0.
     */
    public static final RegistryObject<Landmine> mine_ap = REG.block("mine_ap",
                    p -> new Landmine(p, Landmine.Type.AP, 1.5D, 1.0D), ModExplosivesBlocks::mine)
            .transform(RENDERED_NO_DROP).tag(BlockTag.PICKAXE);
    public static final RegistryObject<Landmine> mine_he = REG.block("mine_he",
                    p -> new Landmine(p, Landmine.Type.HE, 2.0D, 5.0D), ModExplosivesBlocks::mine)
            .transform(RENDERED_NO_DROP).tag(BlockTag.PICKAXE);
    public static final RegistryObject<Landmine> mine_shrap = REG.block("mine_shrap",
                    p -> new Landmine(p, Landmine.Type.SHRAP, 1.5D, 1.0D), ModExplosivesBlocks::mine)
            .transform(RENDERED_NO_DROP).tag(BlockTag.PICKAXE);
    public static final RegistryObject<Landmine> mine_fat = REG.block("mine_fat",
                    p -> new Landmine(p, Landmine.Type.FAT, 2.5D, 1.0D), ModExplosivesBlocks::mine)
            .transform(RENDERED_NO_DROP).tag(BlockTag.PICKAXE);
    public static final RegistryObject<Landmine> mine_naval = REG.block("mine_naval",
                    p -> new Landmine(p, Landmine.Type.NAVAL, 2.5D, 1.0D), ModExplosivesBlocks::mine)
            .transform(RENDERED_NO_DROP).tag(BlockTag.PICKAXE);

    /**
     * The four charges share the charge properties and the six-way preset, and each gets its item
     * from chargeItem below.
     */
    public static final RegistryObject<BlockChargeDynamite> charge_dynamite = REG.block("charge_dynamite",
                    BlockChargeDynamite::new, ModExplosivesBlocks::charge)
            .transform(CHARGE);
    public static final RegistryObject<BlockChargeMiner> charge_miner = REG.block("charge_miner",
                    BlockChargeMiner::new, ModExplosivesBlocks::charge)
            .transform(CHARGE);
    public static final RegistryObject<BlockChargeC4> charge_c4 = REG.block("charge_c4",
                    BlockChargeC4::new, ModExplosivesBlocks::charge)
            .transform(CHARGE);
    public static final RegistryObject<BlockChargeSemtex> charge_semtex = REG.block("charge_semtex",
                    BlockChargeSemtex::new, ModExplosivesBlocks::charge)
            .transform(CHARGE);

    /**
     * Detonation cord has one false/true dimension per face, six in all, so every combination
     * covers 2^6 = 64 cases; it takes the det properties plus noOcclusion.
     */
    public static final RegistryObject<DetCord> det_cord = REG.block("det_cord", DetCord::new,
                    p -> det(p).noOcclusion())
            .transform(Presets.rendered(Variants.product(new Dispatch[]{
                    Variants.uniform("down", new String[]{"false", "true"}),
                    Variants.uniform("up", new String[]{"false", "true"}),
                    Variants.uniform("north", new String[]{"false", "true"}),
                    Variants.uniform("south", new String[]{"false", "true"}),
                    Variants.uniform("west", new String[]{"false", "true"}),
                    Variants.uniform("east", new String[]{"false", "true"})})))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Unlike det_nuke and det_miner, which show separate top and side textures, det_charge uses
     * one texture on all faces.
     */
    public static final RegistryObject<ExplosiveCharge> det_charge = REG.block("det_charge",
                    p -> new ExplosiveCharge(p, ExplosiveCharge.Kind.CHARGE), ModExplosivesBlocks::det)
            .transform(Presets.cubeAll())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    public static final RegistryObject<ExplosiveCharge> det_nuke = REG.block("det_nuke",
                    p -> new ExplosiveCharge(p, ExplosiveCharge.Kind.NUKE), ModExplosivesBlocks::det)
            .transform(Presets.column("hbm:blocks/det_nuke_top", "hbm:blocks/det_nuke"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * Loot.silkTouchOnly gives this block a different drop rule from the other det blocks, which
     * use Loot.self().
     */
    public static final RegistryObject<DetMiner> det_miner = REG.block("det_miner", DetMiner::new,
                    ModExplosivesBlocks::det)
            .transform(Presets.column("hbm:blocks/det_miner_top", "hbm:blocks/det_miner_side"))
            .loot(Loot.silkTouchOnly())
            .tag(BlockTag.PICKAXE);

    /**
     * The plastic explosive blocks carry no tool tag, unlike the det blocks, and use metal sounds
     * with hardness 2.0 and resistance 1.2.
     */
    public static final RegistryObject<BlockPlasticExplosive> block_semtex = REG.block("block_semtex",
                    BlockPlasticExplosive::new, p -> p.strength(2.0F, 1.2F).sound(SoundType.METAL))
            .transform(plastic("hbm:blocks/block_semtex"))
            .loot(Loot.self());
    public static final RegistryObject<BlockPlasticExplosive> block_c4 = REG.block("block_c4",
                    BlockPlasticExplosive::new, p -> p.strength(2.0F, 1.2F).sound(SoundType.METAL))
            .transform(plastic("hbm:blocks/block_c4"))
            .loot(Loot.self());
    /**
     * Breaks instantly and can be set alight by lava; its two-valued "armed" state picks between
     * model variants built from separate bottom, side and top textures.
     */
    public static final RegistryObject<BlockFissureBomb> fissure_bomb = REG.block("fissure_bomb",
                    BlockFissureBomb::new, p -> p.strength(0.0F).sound(SoundType.GRASS).ignitedByLava())
            .transform(Presets.cubeBottomTop("hbm:blocks/fissure_bomb_bottom",
                            "hbm:blocks/fissure_bomb_side", "hbm:blocks/fissure_bomb_top")
                    .states(Variants.uniform("armed", new String[]{"false", "true"})))
            .loot(Loot.self());

    // dud bombs
    public static final RegistryObject<BlockCrashedBomb> crashed_bomb_balefire = REG.block("crashed_bomb_balefire",
                    p -> new BlockCrashedBomb(p, BlockCrashedBomb.EnumDudType.BALEFIRE), ModExplosivesBlocks::dud)
            .transform(RENDERED_NO_DROP);
    /**
     * All four duds share the dud properties and the no-drop preset; only the enum value passed to
     * BlockCrashedBomb differs.
     */
    public static final RegistryObject<BlockCrashedBomb> crashed_bomb_conventional = REG.block("crashed_bomb_conventional",
                    p -> new BlockCrashedBomb(p, BlockCrashedBomb.EnumDudType.CONVENTIONAL), ModExplosivesBlocks::dud)
            .transform(RENDERED_NO_DROP);
    public static final RegistryObject<BlockCrashedBomb> crashed_bomb_nuke = REG.block("crashed_bomb_nuke",
                    p -> new BlockCrashedBomb(p, BlockCrashedBomb.EnumDudType.NUKE), ModExplosivesBlocks::dud)
            .transform(RENDERED_NO_DROP);
    public static final RegistryObject<BlockCrashedBomb> crashed_bomb_salted = REG.block("crashed_bomb_salted",
                    p -> new BlockCrashedBomb(p, BlockCrashedBomb.EnumDudType.SALTED), ModExplosivesBlocks::dud)
            .transform(RENDERED_NO_DROP);

    /**
     * Hardness 0 but resistance 120; its facing is a numeric range from 2 to 5 rather than the six
     * named values SIX_WAY uses.
     */
    public static final RegistryObject<BombMulti> bomb_multi = REG.block("bomb_multi", BombMulti::new,
                    p -> p.strength(0.0F, 120.0F).requiresCorrectToolForDrops().noOcclusion())
            .transform(Presets.rendered(Variants.uniformRange("facing", 2, 5)))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    static {
        // mines
        REG.blockItem(mine_ap).tab(HbmTab.BOMBS);
        // The static block sits after every field because Java runs static initializers in text
        // order; placed above them, these calls would receive null handles.
        REG.blockItem(mine_he).tab(HbmTab.BOMBS);
        REG.blockItem(mine_shrap).tab(HbmTab.BOMBS);
        // Of the mines, only mine_fat gets an ItemNukeBlock bound to a BlastInfo entry and a
        // description; the others get a default block item.
        REG.blockItem(mine_fat, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.FAT_MINE), Compat::blockDescription)
                .tab(HbmTab.BOMBS);
        REG.blockItem(mine_naval).tab(HbmTab.BOMBS);

        // charges
        chargeItem(charge_dynamite);
        // Charges go through chargeItem so each item carries its block's tooltip.
        chargeItem(charge_miner);
        chargeItem(charge_c4);
        chargeItem(charge_semtex);

        // detonation blocks
        REG.blockItem(det_cord).tab(HbmTab.BOMBS);
        REG.blockItem(det_charge).tab(HbmTab.BOMBS);
        // det_nuke gets an ItemNukeBlock with the NUCLEAR_CHARGE blast info, while the other det
        // blocks get default items.
        REG.blockItem(det_nuke, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.NUCLEAR_CHARGE), Compat::blockDescription)
                .tab(HbmTab.BOMBS);
        REG.blockItem(det_miner).tab(HbmTab.BOMBS);

        // plastic explosives
        REG.blockItem(block_semtex).tab(HbmTab.BLOCKS);
        // The plastic explosives go to the BLOCKS tab; everything else here goes to BOMBS.
        REG.blockItem(block_c4).tab(HbmTab.BLOCKS);

        // fissure item (ItemNukeBlock)
        REG.blockItem(fissure_bomb, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.FISSURE), Compat::blockDescription)
                .tab(HbmTab.BOMBS);

        // dud bombs and the multi bomb
        REG.blockItem(crashed_bomb_balefire, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.DUD_BALEFIRE),
                Compat::blockDescription).tab(HbmTab.BOMBS);
        // The conventional dud is the only dud with a default item and no BlastInfo.
        REG.blockItem(crashed_bomb_conventional).tab(HbmTab.BOMBS);
        REG.blockItem(crashed_bomb_nuke, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.DUD_NUKE),
                Compat::blockDescription).tab(HbmTab.BOMBS);
        REG.blockItem(crashed_bomb_salted, (b, p) -> new ItemNukeBlock(b, p, BlastInfo.DUD_SALTED),
                Compat::blockDescription).tab(HbmTab.BOMBS);
        // bomb_multi gets a default item in the BOMBS tab.
        REG.blockItem(bomb_multi).tab(HbmTab.BOMBS);
    }

    /**
     * The bound B extends BlockChargeBase is what allows tooltip() to be called on block.get().
     */
    private static <B extends BlockChargeBase> void chargeItem(RegistryObject<B> block) {
        // The tooltip is read through a supplier, so block.get() runs only when the item asks for
        // it, not while this class is initializing.
        REG.blockItem(block, (b, p) -> new ExplosivesBlockItem(b, p, () -> block.get().tooltip()),
                Compat::blockDescription).tab(HbmTab.BOMBS);
    }

    /** Touches the class so its deferred registrations run. */
    public static void init() {
    }
}
