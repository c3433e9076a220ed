/*
 * Draws the RBMK heater's container screen: the background texture, two upward-growing tank bars
 * for the input and output fluid, a fluid icon over each tank, and a tooltip for whichever tank
 * the cursor is over. The menu supplies every value (feed, output, capacity and a fluid code), and
 * the screen reads them again on each frame. The same fluid code picks the bar colors in renderBg
 * and the input and output names used by the tooltips in render.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** Player-inventory RBMK heater screen with fluid icons and fill bars for input and output. */
public final class HbmRbmkHeaterScreen extends AbstractContainerScreen<HbmRbmkHeaterMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_heater.png");

    /**
     * Sets the background size to 176 by 186 pixels and moves the inventory label to y 92, the
     * same y that renderLabels draws it at.
     */
    public HbmRbmkHeaterScreen(HbmRbmkHeaterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 186;
        inventoryLabelY = 92;
    }

    /**
     * Maps the menu's fluid code to the cold input fluid's name; any code other than 1 to 9,
     * including 0, reads as "Empty".
     */
    private String inputName() {
        return switch (menu.fluid()) {
            case 1 -> "Water";
            case 2 -> "Oil";
            case 3 -> "Desulfurized Oil";
            case 4 -> "Crack Oil";
            case 5 -> "Desulfurized Crack Oil";
            case 6 -> "Coolant";
            case 7 -> "Perfluoromethyl";
            case 8 -> "Mug";
            case 9 -> "Blood";
            default -> "Empty";
        };
    }

    /**
     * Same codes as inputName, giving the heated output fluid's name.
     */
    private String outputName() {
        return switch (menu.fluid()) {
            case 1 -> "Steam";
            case 2 -> "Hot Oil";
            case 3 -> "Hot Desulfurized Oil";
            case 4 -> "Hot Crack Oil";
            case 5 -> "Hot Desulfurized Crack Oil";
            case 6 -> "Hot Coolant";
            case 7 -> "Hot Perfluoromethyl";
            case 8 -> "Hot Mug";
            case 9 -> "Hot Blood";
            default -> "Empty";
        };
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        // Scales each level to a bar of at most 58 pixels; for example, feed 500 of capacity 1000
        // gives 500 * 58 / 1000 = 29 pixels. Clamping keeps the bar inside the tank, and
        // Math.max(1, ...) avoids dividing by zero when capacity is 0, in which case the clamp
        // already forces the bar to 0.
        int inverse = Math.clamp(menu.feed(), 0, menu.capacity()) * 58 / Math.max(1, menu.capacity());
        int outer = Math.clamp(menu.output(), 0, menu.capacity()) * 58 / Math.max(1, menu.capacity());
        // Bar colors are opaque ARGB values, and any code not listed falls to the grey default.
        int fluid = Math.clamp(menu.fluid(), 0, 9);
        int inverseColor = switch (fluid) {
            case 1 -> 0xff3f76e4;
            case 2, 3, 4, 5 -> 0xff34250f;
            case 6 -> 0xff66ddee;
            case 7 -> 0xffd8eef5;
            case 8 -> 0xff704018;
            case 9 -> 0xff8b1010;
            default -> 0xff777777;
        };
        int outerColor = switch (fluid) {
            case 1 -> 0xffdddddd;
            case 2, 3, 4, 5 -> 0xff9a4b12;
            case 6 -> 0xffffd24a;
            case 7 -> 0xffffeeee;
            case 8 -> 0xffc07028;
            case 9 -> 0xffdd2020;
            default -> 0xff777777;
        };
        // Bars are filled from y 82 upward, so a taller bar moves only its top edge; an empty tank
        // draws nothing.
        if (inverse > 0) {
            graphics.fill(leftPos + 69, topPos + 82 - inverse, leftPos + 82, topPos + 82, inverseColor);
        }
        if (outer > 0) {
            graphics.fill(leftPos + 127, topPos + 82 - outer, leftPos + 140, topPos + 82, outerColor);
        }
        // The icons are drawn after the fills so they stay on top of the bars; they come from the
        // 10 by 10 regions at u 176 and u 186 of the same texture.
        graphics.blit(TEXTURE, leftPos + 72, topPos + 72, 176, 0, 10, 10, 256, 256);
        graphics.blit(TEXTURE, leftPos + 130, topPos + 72, 186, 0, 10, 10, 256, 256);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Centers the title horizontally at y 6.
        graphics.drawString(font, title, (imageWidth - font.width(title)) / 2, 6, 0xFF404040, false);
        graphics.drawString(font, playerInventoryTitle, 8, 92, 0xFF404040, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.render(graphics, mouseX, mouseY, partial);
        // Each hover box is 16 pixels wide and spans y 24 to 82, the full 58-pixel height a bar
        // can reach, and shows a line such as "Water: 500 / 1000 mB".
        if (mouseX >= leftPos + 68 && mouseX < leftPos + 84 && mouseY >= topPos + 24 && mouseY < topPos + 82) {
            graphics.renderTooltip(font, Component.literal(inputName() + ": " + menu.feed() + " / " + menu.capacity() + " mB"), mouseX, mouseY);
        } else if (mouseX >= leftPos + 126 && mouseX < leftPos + 142 && mouseY >= topPos + 24 && mouseY < topPos + 82) {
            graphics.renderTooltip(font, Component.literal(outputName() + ": " + menu.output() + " / " + menu.capacity() + " mB"), mouseX, mouseY);
        } else {
            // Outside both tanks, the normal slot and item tooltip is used.
            renderTooltip(graphics, mouseX, mouseY);
        }
    }
}
