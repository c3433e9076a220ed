/*
 * Wires client-only behaviour. It registers a tool-animation packet handler and a magnet key whose
 * held state is reported to the server only when it changes. It registers a HUD shield bar drawn
 * above the health and armour rows. It also sets handlers that turn HbmEffectNT effects into
 * particles and overhead markers. installKeybinds both creates magnetKey and registers the tick
 * that reads it, so the key is never read before it exists.
 */
package com.selnera.client;

import com.selnera.client.anim.ToolAnimations;
import com.selnera.client.crucible.CrucibleClient;
import com.selnera.client.particle.HadronParticle;
import com.selnera.client.particle.LaunchSmokeParticle;
import com.selnera.client.particle.SparkParticles;
import com.selnera.client.particle.TextParticles;
import com.selnera.client.render.RenderOverhead;
import com.selnera.client.render.entity.EntityItemRenderers;
import com.selnera.extprop.HbmPlayerProps;
import com.selnera.handler.ArmorModEvents;
import com.selnera.handler.HbmKeybinds;
import com.selnera.packet.KeybindPayload;
import com.selnera.packet.ToolAnimationPayload;
import com.selnera.particle.helper.HbmEffectNT;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.KeyMappings;
import dev.golem.core.client.VanillaHud;
import dev.golem.core.data.Tags;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.render.Particles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.lwjgl.glfw.GLFW;

/** Client render overlays, particles, and input hooks. */
public final class RenderInputClientRegistrations {
    private static final Identifier MISC = Ids.of("hbm", "textures/misc/overlay_misc.png");
    public static KeyMappings.Mapping magnetKey;
    /**
     * Holds the last state sent to the server, so a packet goes out only when the state flips. It
     * is reset to false whenever there is no player or level, so after rejoining the key counts as
     * released.
     */
    private static boolean lastMagnet;

    private RenderInputClientRegistrations() {
    }

    public static void registerPacketHandlers() {
        GolemNetwork.registerPlayToClient(
                ToolAnimationPayload.CODEC,
                (payload, context) -> ToolAnimations.handle(payload));
        CrucibleClient.registerPacketHandlers();
    }

    public static void installKeybinds() {
        magnetKey = KeyMappings.register("hbm", "key.hbm.toggleMagnet", GLFW.GLFW_KEY_Z, "hbm");
        ClientTicks.onEndTick(RenderInputClientRegistrations::onEndTick);
    }

    private static void onEndTick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) {
            lastMagnet = false;
            return;
        }

        // Any open screen counts as a release, so holding the key into a GUI sends a false packet.
        boolean magnet = mc.screen == null && magnetKey.isHeld();
        if (magnet != lastMagnet) {
            // The server receives the enum ordinal, so it must read the ordinal against the same
            // EnumKeybind order.
            GolemNetwork.sendToServer(KeybindPayload.CODEC, new KeybindPayload(HbmKeybinds.EnumKeybind.TOGGLE_MAGNET.ordinal(), magnet));
            lastMagnet = magnet;
        }
    }

    public static void registerHud(HbmClientRegistrations.HudSink sink) {
        sink.register("shield_bar", RenderInputClientRegistrations::renderShieldBar);
    }

    public static void renderShieldBar(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui || mc.gameMode == null || !mc.gameMode.canHurtPlayer()) {
            return;
        }

        float max = ArmorModEvents.effectiveMaxShield(player);
        if (max <= 0.0F) {
            return;
        }
        float shield = HbmPlayerProps.getData(player).shield;

        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();
        // The left edge sits 91 pixels left of centre, aligned with the vanilla hotbar's left
        // edge.
        int left = width / 2 - 91;

        float maxHealth = Math.max((float) player.getAttributeValue(Attributes.MAX_HEALTH), player.getHealth());
        int absorb = Mth.ceil(player.getAbsorptionAmount());
        // Mirrors the vanilla heart layout. Example with 20 max health and no absorption: rows=1,
        // rowHeight=11, armorRow=height-49. Example with 40 max health and 4 absorption:
        // rows=ceil(2.2)=3, rowHeight=9, armorRow=height-67.
        int rows = Mth.ceil((maxHealth + absorb) / 2.0F / 10.0F);
        int rowHeight = Math.max(10 - (rows - 2), 3);
        int armorRow = height - 39 - (rows - 1) * rowHeight - 10;
        boolean armorShows = player.getArmorValue() > 0 && !VanillaHud.hideArmor();
        // When armour shows, the bar goes one row above it; otherwise it takes the armour row's
        // place.
        int top = armorShows ? armorRow - 10 : armorRow;

        GuiDraw.blit(graphics, MISC, left, top, 146.0F, 0.0F, 81, 9, 256, 256);
        // Scales the shield into the 79-pixel interior of the frame. For example, shield 5 of max
        // 10 gives ceil(39.5)=40 pixels.
        int i = (int) Math.ceil(shield * 79.0F / max);
        if (i > 0) {
            GuiDraw.blit(graphics, MISC, left + 1, top, 147.0F, 9.0F, i, 9, 256, 256);
        }

        Font font = mc.font;
        // Truncates to one decimal. For example, shield 7.38 gives (int)73.8=73, so the label is
        // 7.3.
        String label = "" + (int) (shield * 10.0F) / 10.0;
        int half = font.width(label) / 2;
        // Four black copies, each offset by one pixel, form an outline around the yellowish label
        // drawn last at the centre.
        GuiDraw.text(graphics, font, label, left + 41 - half, top + 1, 0xFF000000, false);
        GuiDraw.text(graphics, font, label, left + 39 - half, top + 1, 0xFF000000, false);
        GuiDraw.text(graphics, font, label, left + 40 - half, top, 0xFF000000, false);
        GuiDraw.text(graphics, font, label, left + 40 - half, top + 2, 0xFF000000, false);
        GuiDraw.text(graphics, font, label, left + 40 - half, top + 1, 0xFFFFFF80, false);
    }

    public static void install() {
        ClientResourceReloads.register("hbm", "framed_item_routing", EntityItemRenderers::reload);
        SparkParticles.register();
        HbmEffectNT.Tau.setHandler((level, x, y, z, tag) -> {
            if (!(level instanceof ClientLevel client)) {
                return;
            }
            // A missing count reads as 0, which spawns no sparks but still adds the single hadron
            // particle.
            boolean small = Tags.getBooleanOr(tag, "small", false);
            int count = Tags.getByteOr(tag, "count", (byte) 0);
            RandomSource rand = client.getRandom();
            for (int i = 0; i < count; i++) {
                SparkParticles.spawn(client, x, y, z, rand.nextGaussian() * 0.05D, 0.05D, rand.nextGaussian() * 0.05D, small);
            }
            Particles.add(new HadronParticle(client, x, y, z).makeSmall(small));
        });
        ConnectedTextureRegistrations.register();
        ChunkModelRegistrations.register();
        RenderOverhead.register();
        TextParticles.register();
        HbmEffectNT.Marker.setHandler((level, x, y, z, tag) -> {
            // expires is a millisecond offset from now. A non-positive value passes 0L instead of
            // a timestamp, and an empty label is passed as null.
            int life = Tags.getIntOr(tag, "expires", 0);
            String text = Tags.getStringOr(tag, "label", "");
            RenderOverhead.queue(BlockPos.containing(x, y, z), new RenderOverhead.Marker(Tags.getIntOr(tag, "color", 0))
                    .setDist(Tags.getDoubleOr(tag, "dist", 0.0D))
                    .setExpire(life > 0 ? System.currentTimeMillis() + life : 0L)
                    .withLabel(text.isEmpty() ? null : text));
        });
        // Any missing motion component defaults to 0.
        HbmEffectNT.LaunchSmoke.setHandler((level, x, y, z, tag) -> {
            if (level instanceof ClientLevel client) {
                Particles.add(new LaunchSmokeParticle(client, x, y, z,
                        Tags.getDoubleOr(tag, "moX", 0), Tags.getDoubleOr(tag, "moY", 0), Tags.getDoubleOr(tag, "moZ", 0)));
            }
        });
        HbmEffectNT.DebugText.setHandler((level, x, y, z, tag) -> {
            if (level instanceof ClientLevel client) {
                TextParticles.spawn(client, x, y, z,
                        Tags.getIntOr(tag, "color", 0),
                        Tags.getStringOr(tag, "text", ""),
                        Tags.getFloatOr(tag, "scale", 1.0F));
            }
        });
    }
}
