/*
 * Draws the container screen for a custom-built device from the charge record that menu.charge()
 * returns on each frame. renderBg paints the panel, lights one of seven 18-pixel icons for the
 * charge's stage, adds a second icon for one particular mix and shows a pending notice when the
 * charge is not supported. render adds a tooltip for the icon under the mouse. The index of a slot
 * in ICON_X also picks its entry in the levels, radii and caps arrays and its translation keys, so
 * all of them must stay in the same order.
 */
package com.selnera;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class HbmNukeCustomScreen extends AbstractContainerScreen<HbmNukeCustomMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm",
        "textures/gui/weapon/custom_nuke.png");
    /**
     * X offsets, relative to leftPos, of the seven icon slots, which all sit at y 89; the sixth
     * and seventh are 36 pixels apart instead of 18.
     */
    private static final int[] ICON_X = {16, 34, 52, 70, 88, 106, 142};

    public HbmNukeCustomScreen(HbmNukeCustomMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 222;
        inventoryLabelY = 128;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
        var c = menu.charge();
        // Stage to slot index, which also picks the texture row (tier * 18); for example
        // SCHRABIDIUM gives slot 5, drawn at x 106 from v 90. Slot 4 is never picked here, and -1
        // draws no stage icon.
        int tier = switch (c.stage()) {
            case TNT -> 0;
            case NUCLEAR -> 1;
            case HYDROGEN -> 2;
            case ANTIMATTER -> 3;
            case SCHRABIDIUM -> 5;
            case EUPHEMIUM -> 6;
            default -> -1;
        };
        if (tier >= 0) {
            graphics.blit(TEXTURE, leftPos + ICON_X[tier], topPos + 89, 176, tier * 18, 18, 18);
        }
        // Lights slot 4 (x 88, texture v 72 = 4 * 18) only when dirty and nuke are both positive
        // and amat, schrab and euph are all zero; this can show alongside the stage icon.
        if (c.dirty() > 0F && c.nuke() > 0F && c.amat() == 0F && c.schrab() == 0F && c.euph() == 0F) {
            graphics.blit(TEXTURE, leftPos + 88, topPos + 89, 176, 72, 18, 18);
        }
        if (!c.supported()) {
            // Centred on x 88, half the 176-pixel panel width.
            graphics.drawCenteredString(font, Component.translatable("gui.hbm.custom.pending"),
                leftPos + 88, topPos + 115, 0xFF5555);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Centres the title: for a title 60 pixels wide, x = (176 - 60) / 2 = 58.
        graphics.drawString(font, title, (imageWidth - font.width(title)) / 2, 6, 0xFF404040, false);
        graphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, 0xFF404040, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.render(graphics, mouseX, mouseY, partial);
        // The base tooltip is drawn before the icon tooltip below.
        this.renderTooltip(graphics, mouseX, mouseY);

        var c = menu.charge();
        float[] levels = {
            c.tnt(), c.nuke(), c.hydro(), c.amat(), c.dirty(), c.schrab(), c.euph()
        };
        // TNT and dirty radii are clamped, so tnt 200 shows 150, and the last slot always shows
        // 150.
        float[] radii = {
            Math.min(c.tnt(), 150), c.nuclearRadius(), c.hydrogenRadius(),
            c.antimatterRadius(), Math.min(c.dirty(), 100), c.schrabidiumRadius(), 150
        };
        // Caps shown per slot, in ICON_X order.
        int[] caps = {150, 200, 350, 350, 100, 250, 150};
        for (int i = 0; i < ICON_X.length; i++) {
            // isHovering takes offsets relative to leftPos and topPos, the same ones used when
            // drawing.
            if (!isHovering(ICON_X[i], 89, 18, 18, mouseX, mouseY)) {
                continue;
            }
            List<Component> tip = new ArrayList<>();
            tip.add(Component.translatable("gui.hbm.custom.stage." + i).withStyle(ChatFormatting.YELLOW));
            tip.add(Component.translatable("gui.hbm.custom.level", levels[i], radii[i]));
            tip.add(Component.translatable("gui.hbm.custom.cap", caps[i]));
            tip.add(Component.translatable("gui.hbm.custom.info." + i));
            // Slots 3 and 6 get an extra red line.
            if (i == 3 || i == 6) {
                tip.add(Component.translatable("gui.hbm.custom.unsupported").withStyle(ChatFormatting.RED));
            }
            graphics.renderComponentTooltip(font, tip, mouseX, mouseY);
            // Only the first hovered slot gets a tooltip.
            break;
        }
    }
}
