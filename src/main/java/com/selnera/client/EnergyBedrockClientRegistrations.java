package com.selnera.client;

import com.google.gson.JsonObject;
import com.selnera.api.energymk2.IBatteryItem;
import com.selnera.blocks.EnergyBedrockDeclarations;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderCharger;
import com.selnera.tileentity.ModEnergyBedrockBlockEntities;

import dev.golem.core.harness.HarnessQueryRegistry;

/**
 * Energy/bedrock client side: charger renderer, held battery harness query and the
 * bedrock ore sprite permutations.
 */
public final class EnergyBedrockClientRegistrations {
    private EnergyBedrockClientRegistrations() {
    }

    /**
     * One {light, dark} color pair per bedrock ore type, indexed in step with
     * EnergyBedrockDeclarations.TYPES; a TYPES entry past the last row here throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[][] TYPE_BANDS = {
            {0xFFFFFF, 0x353535}, {0x868686, 0x000000}, {0xE6E6B6, 0x1C1C00},
            {0xC1C7BD, 0x2B3227}, {0xAFAFAF, 0x0F0F0F}, {0xE2FFFA, 0x1E8A77},
    };

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {

        HbmBlockEntityRenderers.regGem(sink, ModEnergyBedrockBlockEntities.CHARGER.get(), RenderCharger::new);

        // Harness query: id of the held item and, for batteries, its charge and max charge.
        HarnessQueryRegistry.register("hbm_battery", (mc, params) -> {
            JsonObject json = new JsonObject();
            // Returns an empty object rather than failing when no player exists, such as on the
            // title screen.
            if (mc.player == null) return json;
            net.minecraft.world.item.ItemStack held = mc.player.getMainHandItem();
            json.addProperty("id", net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(held.getItem()).toString());
            net.minecraft.world.item.Item heldItem = held.getItem();
            // Non-battery items report only their id; charge and max are added just for
            // IBatteryItem.
            if (heldItem instanceof IBatteryItem battery) {
                json.addProperty("charge", battery.getCharge(held));
                json.addProperty("max", battery.getMaxCharge(held));
            }
            return json;
        });
    }

    /**
     * Declares a colored permutation of every bedrock ore sprite, one color band per type.
     */
    public static void installSprites() {

        // Declares PREFIXES times TYPES sprites, e.g. 3 prefixes and 6 types give 18 textures
        // named prefix_type.
        for (String prefix : EnergyBedrockDeclarations.PREFIXES) {
            for (int t = 0; t < EnergyBedrockDeclarations.TYPES.length; t++)
                dev.golem.core.render.Sprites.remap(dev.golem.core.render.Sprites.Atlas.ITEMS)
                        .texture("hbm:items/bedrock_ore/" + prefix + "_" + EnergyBedrockDeclarations.TYPES[t])
                        .permutation("colored", TYPE_BANDS[t][0], TYPE_BANDS[t][1]).declare();
        }
    }
}
