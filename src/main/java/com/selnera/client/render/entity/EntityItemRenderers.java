package com.selnera.client.render.entity;

import com.selnera.Constants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.golem.core.Ids;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The routing of items to the arm they are displayed on, read from
 * {@code assets/hbm/framed_item_routing.json}: an object of item ids to arm names
 * ({@link FramedItem.Arm}). Items it does not name are posed by their kind.
 */
public final class EntityItemRenderers {

    private static final Identifier ROUTING = Ids.of("hbm", "framed_item_routing.json");
    private static volatile Map<Identifier, FramedItem.Arm> routes = Map.of();

    private EntityItemRenderers() {}

    /** The arm a stack's item is routed to, or null when it is not routed. */
    public static FramedItem.@Nullable Arm route(ItemStack stack) {
        return routes.get(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /** Rereads the routing; a missing or broken file routes nothing. */
    public static void reload() {
        Map<Identifier, FramedItem.Arm> read = new HashMap<>();
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(ROUTING);
        if (resource.isPresent()) {
            try (Reader reader = new InputStreamReader(resource.get().open(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    read.put(Ids.parse(entry.getKey()), FramedItem.Arm.valueOf(entry.getValue().getAsString().toUpperCase(Locale.ROOT)));
                }
            } catch (Exception e) {
                Constants.LOG.warn("Failed to read {}: {}", ROUTING, e.toString());
                read.clear();
            }
        }
        routes = Map.copyOf(read);
    }
}
