/*
 * Registers book_guide_block, whose cube model has a different texture on each face and is turned
 * by a facing-keyed blockstate, and gives it a block item in the BOMBS tab from the static block.
 * init() then loads the utility tool items, menus and declarations, binds two client-to-server
 * payloads to their handlers, and runs ToolKeybinds.clear() when the server stops. It also adds
 * the radiation container transformer unless both LBSM flags are on, and registers item first-use
 * hooks. init() has no guard, so calling it twice would register everything twice.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.Guide;
import com.selnera.config.GeneralConfig;
import com.selnera.creativetabs.HbmTab;
import com.selnera.handler.ToolKeybinds;
import com.selnera.hazard.HazardSystem;
import com.selnera.hazard.transformer.HazardTransformerRadiationContainer;
import com.selnera.inventory.ModUtilityToolMenus;
import com.selnera.items.ModUtilityToolItems;
import com.selnera.items.UtilityToolDeclarations;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.items.tool.ItemSettingsTool;
import com.selnera.items.tool.ItemTooling;
import com.selnera.packet.ItemControlPayload;
import com.selnera.packet.ToolKeyPayload;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;
import dev.golem.core.world.ItemFirstUse;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.SoundType;

/**
 * Utility tool content: the {@code book_guide_block} block, plus the utility tool items, menus,
 * network payloads and first-use hooks.
 */
public final class ModUtilityToolContent {

    private ModUtilityToolContent() {
    }

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    /**
     * This item register holds only the guide block's item.
     */
    public static final DeferredRegister.Items BLOCK_ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, BLOCK_ITEMS);

    /** Texture path prefix: {@code B + "guide_front"} → {@code hbm:blocks/guide_front}. */
    private static final String B = "hbm:blocks/";

    // Guide -----------------------------------------------------------------------------------
    public static final RegistryObject<Guide> book_guide_block = REG.block("book_guide_block", Guide::new,
            p -> p.strength(5F, 10F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.shape(Models.parented("minecraft:block/cube",
                    Slots.of("down", B + "guide_bottom", "up", B + "guide_top", "north", B + "guide_side_right")
                    .and("south", B + "guide_side_left")
                    .and("east", B + "guide_front")
                    .and("west", B + "guide_back")
                    .and("particle", B + "guide_front")))
                    .states(Variants.facing()).viaItemModel())
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    static {
        // This static block must stay below book_guide_block, since it reads that field during
        // class loading.
        REG.blockItem(book_guide_block, Compat::blockDescription)
                .tab(HbmTab.BOMBS);
    }

    public static void init() {
        ModUtilityToolItems.init();
        ModUtilityToolMenus.init();
        UtilityToolDeclarations.declare();
        // The server handles ItemControlPayload with the sending player.
        GolemNetwork.registerPlayToServer(ItemControlPayload.CODEC,
                (payload, player) -> ItemControlPayload.handle(payload, player));
        // ToolKeyPayload stores the pressed or released state of one key for the sending player.
        GolemNetwork.registerPlayToServer(ToolKeyPayload.CODEC,
                (payload, player) -> ToolKeybinds.setKeyPressed(player, payload.key(), payload.pressed()));
        Lifecycle.onServerStopping(server -> ToolKeybinds.clear());

        // The radiation container transformer applies unless LBSM safe crates are enabled.
        if (!GeneralConfig.enableLBSM || !GeneralConfig.enableLBSMSafeCrates) {
            // Skipped only when both flags are true; for example, enableLBSM true with
            // enableLBSMSafeCrates false still adds it. The shared trafos list gets a new instance
            // on each init call.
            HazardSystem.trafos.add(new HazardTransformerRadiationContainer());
        }
        // ItemSettingsTool::useFirst is registered before the ItemTooling hook below.
        ItemFirstUse.register(ItemSettingsTool::useFirst);
        // Hand tools act before the block's own use, so a block that opens a menu still takes the tool.
        ItemFirstUse.register((stack, context) -> stack.getItem() instanceof ItemTooling tool ? tool.useOn(context) : InteractionResult.PASS);
        ItemFirstUse.sneakBypass(stack -> stack.getItem() instanceof IItemFluidId);
    }
}
