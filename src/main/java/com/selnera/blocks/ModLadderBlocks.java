/*
 * Registers the ladder blocks and their items for the hbm namespace through one Reg. The ladder
 * helper creates each block with light, ladder-sounding, non-occluding properties, adds its item
 * to the blocks tab at once and returns the handle. Each field then chains a facing-only
 * blockstate, an item icon taken from a block-item model, a self drop, and the axe and climbable
 * tags. REG is declared before the fields because static initializers run in textual order.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockNTMLadder;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.level.block.SoundType;

/**
 * Ladders, each a {@link BlockNTMLadder} with a facing blockstate, a self drop
 * and the axe and climbable tags.
 */
public final class ModLadderBlocks {
    private ModLadderBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Must stay above the ladder fields: ladder() reads REG while those fields initialize, and it
     * would be null if declared later.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * top is passed straight to BlockNTMLadder, and only ladder_red_top sets it. Strength is 0.25
     * hardness and 1.2 resistance. The item is registered and added to the tab here, so no static
     * block is needed to register items afterwards.
     */
    private static Registrar.Handle<BlockNTMLadder> ladder(String id, boolean top) {
        Registrar.Handle<BlockNTMLadder> h = REG.block(id, (p) -> new BlockNTMLadder(p, top),
                (p) -> p.strength(0.25f, 1.2f).sound(SoundType.LADDER).noOcclusion());
        ModTabs.addTo(HbmTab.BLOCKS, REG.blockItem(h, Compat::blockDescription));
        return h;
    }

    /**
     * Each ladder's blockstate lists only facing variants, and its icon points at hbm:block/ plus
     * the ladder id, here hbm:block/ladder_sturdy.
     */
    public static final RegistryObject<BlockNTMLadder> ladder_sturdy = ladder("ladder_sturdy", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_sturdy")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    public static final RegistryObject<BlockNTMLadder> ladder_iron = ladder("ladder_iron", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_iron")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    public static final RegistryObject<BlockNTMLadder> ladder_gold = ladder("ladder_gold", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_gold")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    public static final RegistryObject<BlockNTMLadder> ladder_aluminium = ladder("ladder_aluminium", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_aluminium")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    public static final RegistryObject<BlockNTMLadder> ladder_copper = ladder("ladder_copper", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_copper")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    public static final RegistryObject<BlockNTMLadder> ladder_titanium = ladder("ladder_titanium", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_titanium")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    public static final RegistryObject<BlockNTMLadder> ladder_lead = ladder("ladder_lead", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_lead")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    public static final RegistryObject<BlockNTMLadder> ladder_cobalt = ladder("ladder_cobalt", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_cobalt")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    public static final RegistryObject<BlockNTMLadder> ladder_steel = ladder("ladder_steel", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_steel")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    public static final RegistryObject<BlockNTMLadder> ladder_tungsten = ladder("ladder_tungsten", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_tungsten")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    /**
     * The two red ladders take their icons from separate _item models, hbm:block/ladder_red_item
     * and hbm:block/ladder_red_top_item, rather than from the plain ladder id.
     */
    public static final RegistryObject<BlockNTMLadder> ladder_red = ladder("ladder_red", false)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_red_item")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);
    /**
     * The only top ladder, so the only call where true reaches BlockNTMLadder.
     */
    public static final RegistryObject<BlockNTMLadder> ladder_red_top = ladder("ladder_red_top", true)
            .model((b) -> b.statesOnly().states(Variants.facing()))
            .icon((m) -> m.models(Models.blockItem("hbm:block/ladder_red_top_item")))
            .loot(Loot.self()).tag(BlockTag.AXE).tag(BlockTag.CLIMBABLE);

    /**
     * No body; a call still forces class initialization, which registers every ladder above in
     * order.
     */
    public static void init() {
    }
}
