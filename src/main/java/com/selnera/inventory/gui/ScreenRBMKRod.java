/*
 * Client screen for a fuel channel's menu. It draws its texture and, while the cursor is over the
 * 34x34 rod area, shows the column's heat, fast flux and slow flux as one tooltip, each truncated
 * to a whole number. It reads everything from menu.blockEntity() and shows nothing while that is
 * null.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.MenuRBMKRod;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKRod;

import dev.golem.core.Ids;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The RBMK fuel channel: its rod, the column heat and the flux through it. */
public final class ScreenRBMKRod extends RBMKContainerScreen<MenuRBMKRod> {
    private static final Identifier TEX = Ids.of("hbm", "textures/gui/reactors/gui_rbmk_element.png");

    public ScreenRBMKRod(MenuRBMKRod menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 186);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        texture(graphics, TEX);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        BlockEntityRBMKRod rod = menu.blockEntity();
        // Checking null first keeps the hover test and field reads from touching a missing block
        // entity.
        if (rod == null || !GuiUtil.hover(mouseX, mouseY, leftPos + 71, topPos + 29, 34, 34)) return;
        // The casts truncate, so a heat of 512.9 shows "Heat: 512°C".
        tooltip(graphics, GuiUtil.lines("Heat: " + (int) rod.heat + "°C", "Fast flux: " + (int) rod.fluxFast, "Slow flux: " + (int) rod.fluxSlow), mouseX, mouseY);
    }
}
