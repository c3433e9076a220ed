/*
 * Handles the client side of the armor set abilities. At the end of each client tick it polls the
 * dash key and forwards each press or release to the local ArmorDashHandler and to the server. It
 * draws the dash stamina cells from ArmorDashHandler's state, and a goggles or gas-mask vignette
 * whose blur level follows helmet damage. It hides vanilla health and armor while the HEV suit
 * replaces them. It registers two harness queries that return JSON snapshots of the integrated
 * server's copy of the player. The statics lastDash and fadeOut carry state across ticks and
 * frames, and the three register methods only take effect once registration code calls them.
 */
package com.selnera.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.capability.HbmLivingProps;
import com.selnera.handler.ArmorDashHandler;
import com.selnera.handler.ArmorUtil;
import com.selnera.handler.HbmKeybinds;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModArmorSetItems;
import com.selnera.items.ModGearItems;
import com.selnera.items.armor.ArmorEuphemium;
import com.selnera.items.armor.ArmorHEV;
import com.selnera.items.armor.ArmorNo9;
import com.selnera.items.armor.ArmorTrenchmaster;
import com.selnera.items.gear.ArmorFSB;
import com.selnera.items.gear.ArmorFSBFueled;
import com.selnera.items.gear.ArmorFSBPowered;
import com.selnera.packet.KeybindPayload;
import com.selnera.util.EnchantmentUtil;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.KeyMappings;
import dev.golem.core.client.VanillaHud;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.harness.HarnessQueryRegistry;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.world.StepHeight;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side half of the armor set abilities: the dash key, the dash bar HUD
 * and a harness query exposing the armor state.
 *
 * <p>Also the goggles' blur screen and the {@code hbm_armor_set_b} golem query.
 */
public final class ArmorSetClient {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ArmorSetClient() {}

    // ── Dash key ──

    /** The dash key, polled at the end of every client tick. */
    public static KeyMappings.Mapping dashKey;
    /** Debounce so holding the key sends one change, not a packet per tick. */
    private static boolean lastDash;

    public static void registerKeys() {
        dashKey = KeyMappings.register("hbm", "key.hbm.dash", 340, "hbm");
        // The dash state follows the held key, polled at the end of each client tick.
        ClientTicks.onEndTick(ArmorSetClient::onEndTick);
        // The harness passes parameters, but this query ignores them and always returns the same
        // snapshot shape.
        HarnessQueryRegistry.register("hbm_armor_set", (mc, params) -> query(mc));
    }

    /**
     * Armor and effect state for verification, read from the integrated server's
     * copy of the player. Empty when there is no player or no integrated server.
     */
    private static JsonObject query(Minecraft mc) {
        JsonObject out = new JsonObject();
        // With no integrated server, for example when connected to a remote server, the result is
        // an empty object.
        if (mc.player == null || mc.getSingleplayerServer() == null) return out;
        // Looks up the server-side player by the client player's UUID, so most values below are
        // the server's authoritative state rather than the client's copy.
        Player sp = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        if (sp == null) return out;

        out.addProperty("health", sp.getHealth());
        out.addProperty("max_health", sp.getMaxHealth());
        out.addProperty("armor_value", sp.getArmorValue());
        out.addProperty("armor_toughness", sp.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        out.addProperty("fsb", ArmorFSB.hasFSBArmor(sp));
        out.addProperty("fsb_ignore_charge", ArmorFSB.hasFSBArmorIgnoreCharge(sp));
        out.addProperty("trenchmaster", ArmorTrenchmaster.isTrenchMaster(sp));
        out.addProperty("euphemium", ArmorEuphemium.hasFullSet(sp));
        out.addProperty("digamma_protected", ArmorUtil.checkForDigamma(sp));
        out.addProperty("heavy_hazmat", ArmorUtil.checkForHaz2(sp));
        // Step height is read from both the server and the client copies so that the two can be
        // compared.
        out.addProperty("step_height_server", StepHeight.get(sp));
        out.addProperty("step_height_client", StepHeight.get(mc.player));
        out.addProperty("hev_hud", ArmorHEV.replacesHud(mc.player));
        out.addProperty("vanilla_hud_suppressible", VanillaHud.supported());
        // The dash counters come from the client player's state, not the server's.
        ArmorDashHandler.State dash = ArmorDashHandler.state(mc.player);
        out.addProperty("dash_count", dash.totalDashCount);
        out.addProperty("dash_stamina", dash.stamina);
        out.addProperty("dash_cooldown", dash.dashCooldown);
        out.addProperty("fall_distance_client", mc.player.fallDistance);

        JsonArray names = new JsonArray();
        JsonArray ticks = new JsonArray();
        for (MobEffectInstance e : sp.getActiveEffects()) {
            // Each effect is written as description id, "@", amplifier; amplifier 1 with 200 ticks
            // left gives "<id>@1" here and "<id>@1:200" in effect_ticks.
            names.add(e.getDescriptionId() + "@" + e.getAmplifier());
            ticks.add(e.getDescriptionId() + "@" + e.getAmplifier() + ":" + e.getDuration());
        }
        out.add("effects", names);
        out.add("effect_ticks", ticks);

        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
            ItemStack st = sp.getItemBySlot(slot);
            JsonObject piece = new JsonObject();
            // An empty slot reports an empty string instead of a registry key.
            piece.addProperty("id", st.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(st.getItem()).toString());
            piece.addProperty("damageable", st.isDamageableItem());
            piece.addProperty("max_damage", st.getMaxDamage());
            // The charge fields appear only for ArmorFSBPowered pieces, so consumers must check
            // that they are present.
            if (st.getItem() instanceof ArmorFSBPowered pow) {
                piece.addProperty("charge", pow.getCharge(st));
                piece.addProperty("max_charge", pow.getMaxCharge(st));
            }
            // Each piece is stored under its slot's name, one object per armor slot.
            out.add(slot.getName(), piece);
        }
        return out;
    }

    private static void onEndTick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Clearing the debounce without a player or level means the first press in the next world
        // is sent again.
        if (player == null || mc.level == null) {
            lastDash = false;
            return;
        }
        // An open screen counts as released, so opening a GUI while holding the key sends a
        // release.
        boolean dash = mc.screen == null && dashKey.isHeld();
        // Acting only on a change sends one update per press and one per release, not one per
        // tick.
        if (dash != lastDash) {
            // The local handler is updated before the packet is sent, so the client acts on the
            // key without waiting for the server.
            ArmorDashHandler.setKeyPressed(player, dash);
            // The key is identified by the DASH constant's enum ordinal, so reordering EnumKeybind
            // changes the id sent.
            GolemNetwork.sendToServer(KeybindPayload.CODEC,
                    new KeybindPayload(HbmKeybinds.EnumKeybind.DASH.ordinal(), dash));
            lastDash = dash;
        }
    }

    // ── HUD ──

    /** Sprite sheet for the dash bar. */
    private static final Identifier MISC = Ids.of("hbm", "textures/misc/overlay_misc.png");

    public static void registerHud(HbmClientRegistrations.HudSink sink) {
        sink.register("dash_bar", ArmorSetClient::renderDashBar);
        // Vanilla health and armor are hidden only while the worn HEV suit replaces them.
        VanillaHud.hideHealthAndArmor(() -> {
            Minecraft m = Minecraft.getInstance();
            // The predicate is evaluated again on each check; with no player the vanilla bars stay
            // visible.
            return m.player != null && ArmorHEV.replacesHud(m.player);
        });
    }

    /**
     * Draws the dash stamina cells, three per row and 30 stamina each, plus a fading
     * flash over a cell that has just filled up.
     */
    public static void renderDashBar(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) {
            return;
        }

        ArmorDashHandler.State props = ArmorDashHandler.state(mc.player);
        // A player with no dash capacity gets no bar at all.
        if (props.totalDashCount <= 0) {
            return;
        }
        final int width = 30;
        int posX = 16;
        // The first row sits 42 pixels above the bottom of the scaled window; each further row is
        // drawn 12 pixels higher (posY - 12 * x).
        int posY = mc.getWindow().getGuiScaledHeight() - 40 - 2;

        // Icon left of the cells.
        GuiDraw.blit(graphics, MISC, posX - 10, posY, 107f, 18f, 7, 10, 256, 256);

        int stamina = props.stamina;
        int dashes = props.totalDashCount;
        // Cells fill rows of three; with 5 dashes, maxRows = 1 and finalColumns = 2, so row 0 gets
        // three cells and row 1 gets two, and the break below stops row 1 after its second cell.
        int maxRows = dashes / 3;
        int finalColumns = dashes % 3;
        for (int x = 0; x <= maxRows; x++) {
            for (int y = 0; y < 3; y++) {
                if (x == maxRows && y >= finalColumns) break;
                // ── Dash rect ──
                GuiDraw.blit(graphics, MISC, posX + (width + 2) * y, posY - 12 * x,
                        76f, 48f, width, 10, 256, 256);
                // ── Fill for this cell's stamina state ──
                int dashStaminaTranslated = stamina / 30;
                int currentDashStamina = stamina % 30;
                int id = 3 * x + y;
                int type = 1;
                int actualWidth = width;
                // Sprite rows sit at v = 18 + 10 * type: cells before the filling one use type 1,
                // the filling cell uses type 2 (type 0 when it is the first cell), and later cells
                // use type 3, which is the same v 48 region as the frame.
                if (dashStaminaTranslated < id) {
                    type = 3;
                } else if (dashStaminaTranslated == id) {
                    type = 2;
                    // width / 30f is 1, so the filled width in pixels equals the stamina in the
                    // cell; 15 stamina draws 15 of 30 pixels.
                    actualWidth = (int) ((stamina % 30) * (width / 30f));
                    if (id == 0) type = 0;
                }
                // An empty cell gets no fill.
                if (actualWidth > 0) {
                    GuiDraw.blit(graphics, MISC, posX + (width + 2) * y, posY - 12 * x,
                            76f, 18f + 10 * type, actualWidth, 10, 256, 256);
                }

                // At 27 or more stamina in the filling cell, the flash is re-armed to full
                // strength on every frame until that cell completes.
                if (dashStaminaTranslated == id && currentDashStamina >= 27.0f) {
                    fadeOut = 1;
                }

                // The flash is drawn on the last full cell; with stamina 90, cell 2 flashes right
                // after it fills.
                if (fadeOut > 0 && dashStaminaTranslated - 1 == id) {
                    int tempID = id;
                    // From 25 stamina in the current cell the flash moves one cell ahead; at id 2
                    // that gives tempID 3, which bumps row to x + 1 and wraps to column 0.
                    if ((stamina % 30) >= 25) tempID++;
                    int row = x;
                    if ((tempID / 3) != x) row++;
                    tempID = tempID % 3;
                    // fadeOut is clamped to 0..1 and scaled to an alpha byte over white ARGB, so
                    // 0.5 gives alpha 128.
                    int alpha = Math.round(Math.max(0f, Math.min(1f, fadeOut)) * 255f);
                    int col = alpha << 24 | 0xFFFFFF;
                    GuiDraw.blit(graphics, MISC, posX + (width + 2) * tempID, posY - 12 * row,
                            76f, 58f, width, 10, 256, 256, col);
                    // Each frame that draws the flash lowers it by 0.04, so a full flash fades out
                    // over 25 frames.
                    fadeOut -= 0.04f;
                }
            }
        }
    }

    /**
     * Shared across frames by renderDashBar; it starts at 0, so no flash appears until a cell
     * nears full.
     */
    private static float fadeOut = 0.0F;

    // ---- goggles blur screen ----

    private static final Identifier[] BLURS = new Identifier[6];
    private static final Identifier[] MASK_BLURS = new Identifier[6];
    static {
        for (int i = 0; i < 6; i++) BLURS[i] = Ids.of("hbm", "textures/misc/overlay_goggles_" + i + ".png");
        // Indexes 0 to 5 match the blur levels computed in renderGogglesBlur, one texture each for
        // goggles and gas mask.
        for (int i = 0; i < 6; i++) MASK_BLURS[i] = Ids.of("hbm", "textures/misc/overlay_gasmask_" + i + ".png");
    }

    /** Called apart from {@link #registerHud}, before the other HUD layers, so the blur is drawn beneath them. */
    public static void registerGogglesHud(HbmClientRegistrations.HudSink sink) {
        sink.register("goggles_blur", ArmorSetClient::renderGogglesBlur);
        // The second query ignores its parameters, like the first.
        HarnessQueryRegistry.register("hbm_armor_set_b", (mc, params) -> querySetB(mc));
    }

    /** The goggles/gas-mask vignette, blur level stepped by lens damage. */
    public static void renderGogglesBlur(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        // The vignette is drawn only in first person and only while the GUI is visible.
        if (mc.player == null || mc.options.hideGui || !mc.options.getCameraType().isFirstPerson()) return;

        ItemStack helmet = mc.player.getItemBySlot(EquipmentSlot.HEAD);
        Identifier[] blurs;
        // Goggles and gas_mask_m65 share the goggles textures and gas_mask uses its own; any other
        // helmet draws nothing.
        if (helmet.getItem() == ModArmorSetItems.goggles.get() || helmet.getItem() == ModGearItems.gas_mask_m65.get()) {
            blurs = BLURS;
        } else if (helmet.getItem() == ModGearItems.gas_mask.get()) {
            blurs = MASK_BLURS;
        } else {
            return;
        }

        int maxDamage = helmet.getMaxDamage();
        // Damage is mapped onto six levels: 50 damage out of 100 gives 3, and an item with no max
        // damage stays at level 0.
        int blur = maxDamage <= 0 ? 0 : (int) ((double) helmet.getDamageValue() / maxDamage * 6.0);
        // Full damage would give level 6, so it is clamped to 5, the last index of the arrays.
        if (blur < 0 || blur > 5) blur = 5;
        // The texture is stretched over the whole screen using the full 0..1 UV range.
        GuiDraw.blitUvFullscreen(graphics, blurs[blur], 0, 0, 1, 1);
    }

    // ---- hbm_armor_set_b query ----

    private static JsonObject querySetB(Minecraft mc) {
        JsonObject json = new JsonObject();
        // Same lookup as query: an empty object without an integrated server or without a matching
        // server player.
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
        json.addProperty("speed_server", player.getAttributeValue(Attributes.MOVEMENT_SPEED));
        // Movement speed is read from both copies so that server and client values can be
        // compared.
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
            info.addProperty("id", stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            info.addProperty("damageable", stack.isDamageableItem());
            info.addProperty("damage", stack.getDamageValue());
            // The fueled and powered checks are separate, so a piece that is both reports all four
            // fields.
            if (stack.getItem() instanceof ArmorFSBFueled fueled) {
                info.addProperty("fuel", fueled.getFill(stack));
                info.addProperty("max_fuel", fueled.maxFuel);
            }
            if (stack.getItem() instanceof ArmorFSBPowered powered) {
                info.addProperty("charge", powered.getCharge(stack));
                info.addProperty("max_charge", powered.getMaxCharge(stack));
            }
            // The lamp state is reported only for ArmorNo9 pieces.
            if (stack.getItem() instanceof ArmorNo9) info.addProperty("lamp_on", ArmorNo9.isOn(stack));
            json.add(slot.getName(), info);
        }
        return json;
    }
}
