/*
 * Client screen for the radar menu: six buttons that each ask the server to flip one scan option,
 * a power bar, and text for the target count, nearest distance and stored power, all read from the
 * menu's synced values.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HbmRadarScreen extends AbstractContainerScreen<HbmRadarMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/machine/gui_radar_nt.png");
    private static final String[] KEY = {"radar.detectMissiles", "radar.detectShells", "radar.detectPlayers", "radar.smartMode", "radar.redstone", "radar.map"};

    public HbmRadarScreen(HbmRadarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 216;
        imageHeight = 234;
    }

    @Override
    protected void init() {
        super.init();
        // Button order must match the ids toggle handles: missiles, shells, players, smart,
        // redstone, map.
        for (int i = 0; i < KEY.length; i++) {
            int id = i;
            // The click is sent to the server, where clickMenuButton on its menu copy flips the
            // option.
            addRenderableWidget(Button.builder(Component.translatable(KEY[i]), button ->
                            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id))
                    .bounds(leftPos + 8, topPos + 18 + i * 20, 92, 18).build());
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0.0F, 0.0F, 216, 234, 256, 256);
        // Rebuilds power from the two 16-bit halves; & and << bind tighter than |, so 34 464 and 1
        // give 34 464 + 65 536 = 100 000.
        long power = menu.value(0) & 0xffff | menu.value(10) << 16;
        // Bar width scales to 200 pixels at MAX_POWER, so 50 000 stored fills 100.
        graphics.fill(leftPos + 8, topPos + 221, leftPos + 8 + (int) (200L * power / HbmRadarBlockEntity.MAX_POWER), topPos + 228, 0xFF00FF00);
        graphics.drawString(font, Component.translatable("gui.hbm.radar.targets", menu.value(7)), leftPos + 108, topPos + 20, 0xFF55ff55, false);
        // Shows -1 when no target was found.
        graphics.drawString(font, Component.translatable("gui.hbm.radar.nearest", menu.value(8)), leftPos + 108, topPos + 34, 0xFF55ff55, false);
        graphics.drawString(font, Component.literal(power + " / " + HbmRadarBlockEntity.MAX_POWER + " HE"), leftPos + 108, topPos + 48, 0xFF55ff55, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the dimmed background first, so the menu is drawn over it.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }
}
