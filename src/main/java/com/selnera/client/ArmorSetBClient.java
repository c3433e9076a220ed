package com.selnera.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.capability.HbmLivingProps;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModArmorSetItems;
import com.selnera.items.ModGearItems;
import com.selnera.items.armor.ArmorNo9;
import com.selnera.items.gear.ArmorFSB;
import com.selnera.items.gear.ArmorFSBFueled;
import com.selnera.items.gear.ArmorFSBPowered;
import com.selnera.util.EnchantmentUtil;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.harness.HarnessQueryRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Client wiring for the second armor module: the goggles' blur screen and
 * the {@code hbm_armor_set_b} golem query.
 */
public final class ArmorSetBClient {
    private ArmorSetBClient() {}

    // ---- goggles blur screen ----

    private static final Identifier[] BLURS = new Identifier[6];
    private static final Identifier[] MASK_BLURS = new Identifier[6];
    static {
        for (int i = 0; i < 6; i++) BLURS[i] = Ids.of("hbm", "textures/misc/overlay_goggles_" + i + ".png");
        for (int i = 0; i < 6; i++) MASK_BLURS[i] = Ids.of("hbm", "textures/misc/overlay_gasmask_" + i + ".png");
    }

    public static void registerHud(HbmClientRegistrations.HudSink sink) {
        sink.register("goggles_blur", ArmorSetBClient::renderGogglesBlur);
        HarnessQueryRegistry.register("hbm_armor_set_b", (mc, params) -> query(mc));
    }

    /** The goggles/gas-mask vignette, blur level stepped by lens damage. */
    public static void renderGogglesBlur(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || !mc.options.getCameraType().isFirstPerson()) return;

        ItemStack helmet = mc.player.getItemBySlot(EquipmentSlot.HEAD);
        Identifier[] blurs;
        if (helmet.getItem() == ModArmorSetItems.goggles.get() || helmet.getItem() == ModGearItems.gas_mask_m65.get()) {
            blurs = BLURS;
        } else if (helmet.getItem() == ModGearItems.gas_mask.get()) {
            blurs = MASK_BLURS;
        } else {
            return;
        }

        int maxDamage = helmet.getMaxDamage();
        // Blur steps with damage fraction times 6, e.g. 150 of 300 damage gives 3; undamageable
        // helmets get level 0.
        int blur = maxDamage <= 0 ? 0 : (int) ((double) helmet.getDamageValue() / maxDamage * 6.0);
        // Full damage gives 6 and any out-of-range value also falls to 5, the strongest texture,
        // keeping the index inside both six-entry arrays.
        if (blur < 0 || blur > 5) blur = 5;
        GuiDraw.blitUvFullscreen(graphics, blurs[blur], 0, 0, 1, 1);
    }

    // ---- hbm_armor_set_b query ----

    private static JsonObject query(Minecraft mc) {
        JsonObject json = new JsonObject();
        // Reads the integrated server's player, so outside singleplayer or before it exists the
        // result is an empty object.
        if (mc.player == null || mc.getSingleplayerServer() == null) return json;
        Player player = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        if (player == null) return json;

        json.addProperty("health", player.getHealth());
        json.addProperty("food", player.getFoodData().getFoodLevel());
        json.addProperty("air", player.getAirSupply());
        json.addProperty("xp_total", EnchantmentUtil.getTotalExperience(player));
        json.addProperty("xp_level", player.experienceLevel);
        json.addProperty("blacklung", HbmLivingProps.getBlackLung(player));
        json.addProperty("hud_enabled", HbmLivingProps.getEnableHUD(player));
        json.addProperty("fsb", ArmorFSB.hasFSBArmor(player));
        // Server and client speed are both reported so a mismatch between the two attribute values
        // shows up.
        json.addProperty("speed_server", player.getAttributeValue(Attributes.MOVEMENT_SPEED));
        json.addProperty("speed_client", mc.player.getAttributeValue(Attributes.MOVEMENT_SPEED));
        json.addProperty("knockback_server", player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        json.addProperty("in_water", player.isInWater());
        json.addProperty("camera", mc.options.getCameraType().name());
        json.addProperty("steam_id", Fluids.STEAM.getRegistryName());
        json.addProperty("diesel_crack_id", Fluids.DIESEL_CRACK.getRegistryName());
        json.addProperty("night_vision", player.hasEffect(MobEffects.NIGHT_VISION));
        json.addProperty("sprinting", player.isSprinting());

        JsonArray effects = new JsonArray();
        for (MobEffectInstance effect : player.getActiveEffects()) {
            effects.add(effect.getDescriptionId() + "@" + effect.getAmplifier());
        }
        json.add("effects", effects);

        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = player.getItemBySlot(slot);
            JsonObject info = new JsonObject();
            // Empty slots report an empty id but still carry the damage and damageable fields.
            info.addProperty("id", stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            info.addProperty("damageable", stack.isDamageableItem());
            info.addProperty("damage", stack.getDamageValue());
            if (stack.getItem() instanceof ArmorFSBFueled fueled) {
                info.addProperty("fuel", fueled.getFill(stack));
                info.addProperty("max_fuel", fueled.maxFuel);
            }
            if (stack.getItem() instanceof ArmorFSBPowered powered) {
                info.addProperty("charge", powered.getCharge(stack));
                info.addProperty("max_charge", powered.getMaxCharge(stack));
            }
            if (stack.getItem() instanceof ArmorNo9) info.addProperty("lamp_on", ArmorNo9.isOn(stack));
            // Fueled and powered fields appear only for those armor types, so readers must treat
            // them as optional.
            json.add(slot.getName(), info);
        }
        return json;
    }
}
