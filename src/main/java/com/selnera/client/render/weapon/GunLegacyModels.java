/*
 * Keeps an immutable map from item id to weapon renderer, rebuilt by reload from item definition
 * JSON in the hbm namespace whose model has type "hbm:gun". render looks the stack's item up and,
 * on a hit, draws it through the first-person or static path and flushes a sink into the buffers,
 * returning true. A miss returns false so callers can fall back to other renderers.
 */
package com.selnera.client.render.weapon;

import com.selnera.Constants;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.ItemRenderContext;
import dev.golem.core.render.RecordingSubmitSink;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class GunLegacyModels {

    /**
     * Replaced as a whole by reload, never mutated in place; it starts empty, so render declines
     * every item until the first reload.
     */
    private static Map<Identifier, WeaponRenderer> models = Map.of();

    private GunLegacyModels() {}

    public static boolean isEmpty() {
        return models.isEmpty();
    }

    public static WeaponRenderer get(Identifier item) {
        return models.get(item);
    }

    public static void reload(ResourceManager resources) {
        Map<Identifier, WeaponRenderer> parsed = new HashMap<>();
        String prefix = "items/";
        for (Map.Entry<Identifier, Resource> entry
                : resources.listResources("items", id -> id.getPath().endsWith(".json")).entrySet()) {
            Identifier file = entry.getKey();
            if (!"hbm".equals(file.getNamespace())) continue;
            try (BufferedReader reader = entry.getValue().openAsReader()) {
                com.google.gson.JsonElement root = com.google.gson.JsonParser.parseReader(reader);
                String weapon = weaponOf(root);
                // Non-gun definitions are skipped without a warning; malformed JSON, a non-string
                // field or an exception from the renderer lookup is caught and logged, and that
                // file is left out.
                if (weapon == null) continue;

                String path = file.getPath();
                // Example: the file hbm:items/foo.json becomes item id hbm:foo once the items/
                // prefix and .json suffix are cut.
                String name = path.substring(prefix.length(), path.length() - ".json".length());
                parsed.put(Ids.of(file.getNamespace(), name), WeaponRenderers.byName(weapon));
            } catch (Exception e) {
                Constants.LOG.warn("Failed to read gun item definition {}: {}", file, e.toString());
            }
        }
        // The new map is assigned only after every file is scanned, so render never reads a
        // half-built map.
        models = Map.copyOf(parsed);
        Constants.LOG.info("Loaded {} gun item model(s)", models.size());
    }

    /**
     * Reads the weapon name from a root shaped like {"model": {"type": "hbm:gun", "weapon": ...}},
     * returning null when the root or model is not an object, the type differs or the weapon is
     * absent; a non-string type or weapon throws, which reload catches.
     */
    private static String weaponOf(com.google.gson.JsonElement root) {
        if (!root.isJsonObject()) return null;
        com.google.gson.JsonElement model = root.getAsJsonObject().get("model");
        if (model == null || !model.isJsonObject()) return null;
        com.google.gson.JsonObject gun = model.getAsJsonObject();
        com.google.gson.JsonElement type = gun.get("type");
        if (type == null || !"hbm:gun".equals(type.getAsString())) return null;
        com.google.gson.JsonElement weapon = gun.get("weapon");
        return weapon == null ? null : weapon.getAsString();
    }

    public static boolean render(ItemStack stack, ItemDisplayContext context,
                                 PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        if (models.isEmpty()) return false;
        WeaponRenderer renderer = models.get(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        if (renderer == null) return false;

        RecordingSubmitSink sink = new RecordingSubmitSink();
        // Only the two first-person contexts take the hand-aware path; every other context uses
        // the static setup.
        boolean firstPerson = context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        if (firstPerson) {
            Minecraft minecraft = Minecraft.getInstance();
            // The hand is the main hand when the player's main arm matches the rendered side, e.g.
            // a left-handed player in the left-hand context; with no player it counts as off-hand.
            boolean isMainHand = minecraft.player != null
                    && (minecraft.player.getMainArm() == HumanoidArm.RIGHT)
                            == (context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
            renderer.submitFirstPerson(stack, poseStack, sink, light, overlay, !isMainHand);
        } else {
            // The push/pop pair keeps setupStatic's transforms out of the caller's pose stack.
            poseStack.pushPose();
            renderer.setupStatic(poseStack, stack, context);
            renderer.renderStatic(stack, poseStack, sink, light, overlay, ItemRenderContext.owner());
            poseStack.popPose();
        }
        sink.flush(buffers, null);
        return true;
    }
}
