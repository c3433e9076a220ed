/*
 * Draws the mining drill screen: the power bar, a power lamp, a blinking empty-drill slot
 * highlight, five toggle buttons with status lamps, and a fluid tank. Clicking a toggle plays a
 * lever sound and sends a control packet for the drill's block position. The toggle's state
 * changes on screen only when the tile's enable flags change. TOGGLES sets both the order and the
 * spacing of the buttons and supplies their tooltip key and packet key.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineExcavator;
import com.selnera.packet.ControlEventPayload;
import com.selnera.sound.ModProductionSounds;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineExcavator;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public final class GUIMachineExcavator extends CompatContainerScreen<ContainerMachineExcavator> implements IUpgradeInfoProviderSource {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_mining_drill.png");
    /**
     * Index i maps to the button at x 6 + i * 24. For example, "walling" at index 2 is at x 54.
     */
    private static final String[] TOGGLES = { "drill", "crusher", "walling", "veinminer", "silktouch" };
    public GUIMachineExcavator(ContainerMachineExcavator menu, Inventory playerInventory, Component title) { super(menu, playerInventory, title, 242, 204); }
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        // The background is drawn in two pieces: a full-width top strip 96 pixels tall, and a
        // 176-wide lower panel from y 104. The area between them is left undrawn.
        GuiDraw.blit(g, TEXTURE, leftPos, topPos, 0, 0, 242, 96, 256, 256);
        GuiDraw.blit(g, TEXTURE, leftPos + 33, topPos + 104, 33, 104, 176, 100, 256, 256);
        TileEntityMachineExcavator drill = menu.getExcavator(); if (drill == null) return;
        // The bar is 52 pixels tall. Half of max power gives 26 pixels, rising from y 70.
        int i = (int) (drill.getPower() * 52L / drill.getMaxPower()); if (i > 0) GuiDraw.blit(g, TEXTURE, leftPos + 220, topPos + 70 - i, 229, 156 - i, 16, i, 256, 256);
        // This lamp needs power strictly above consumption, while the drill lamp below accepts
        // equal power.
        if (drill.getPower() > drill.getPowerConsumption()) GuiDraw.blit(g, TEXTURE, leftPos + 224, topPos + 4, 239, 156, 9, 12, 256, 256);
        // The slot highlight flashes on and off with ProductionGui.blink() while no drill is
        // installed.
        if (drill.getInstalledDrill() == null && ProductionGui.blink()) GuiDraw.blit(g, TEXTURE, leftPos + 171, topPos + 74, 209, 154, 18, 18, 256, 256);
        // A green lamp means a drill is installed and power covers consumption. Otherwise the lamp
        // blinks red.
        if (drill.enableDrill) { GuiDraw.blit(g, TEXTURE, leftPos + 6, topPos + 42, 209, 114, 20, 40, 256, 256); if (drill.getInstalledDrill() != null && drill.getPower() >= drill.getPowerConsumption()) lamp(g, 11, true); else if (ProductionGui.blink()) lamp(g, 11, false); }
        if (drill.enableCrusher) { GuiDraw.blit(g, TEXTURE, leftPos + 30, topPos + 42, 209, 114, 20, 40, 256, 256); lamp(g, 35, true); }
        if (drill.enableWalling) { GuiDraw.blit(g, TEXTURE, leftPos + 54, topPos + 42, 209, 114, 20, 40, 256, 256); lamp(g, 59, true); }
        if (drill.enableVeinMiner) { GuiDraw.blit(g, TEXTURE, leftPos + 78, topPos + 42, 209, 114, 20, 40, 256, 256); if (drill.canVeinMine()) lamp(g, 83, true); else if (ProductionGui.blink()) lamp(g, 83, false); }
        if (drill.enableSilkTouch) { GuiDraw.blit(g, TEXTURE, leftPos + 102, topPos + 42, 209, 114, 20, 40, 256, 256); if (drill.canSilkTouch()) lamp(g, 107, true); else if (ProductionGui.blink()) lamp(g, 107, false); }
        ProductionGui.drawTank(g, drill.tank, leftPos + 202, topPos + 70, 16, 52);
    }
    /**
     * Lamps are 10 by 10 at y 5, with green taken from u 209 and red from u 219.
     */
    private void lamp(GuiGraphicsExtractor g, int x, boolean green) { GuiDraw.blit(g, TEXTURE, leftPos + x, topPos + 5, green ? 209 : 219, 104, 10, 10, 256, 256); }
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) { GuiDraw.text(g, font, playerInventoryTitle, 41, imageHeight - 96 + 2, 0xFF404040, false); }
    protected void extractOwnTooltip(GuiGraphicsExtractor g, int mx, int my) {
        TileEntityMachineExcavator drill = menu.getExcavator(); if (drill == null) return;
        // The first hovered toggle shows its translated name and returns before the bar and tank
        // checks.
        for (int i = 0; i < TOGGLES.length; i++) if (isHovering(6 + i * 24, 42, 20, 40, mx, my)) { GuiDraw.tooltip(g, font, List.of(Component.translatable("excavator." + TOGGLES[i])), Optional.empty(), mx, my); return; }
        // The tooltip uses a fixed maximum of 1,000,000, while the bar above scales by
        // getMaxPower().
        if (isHovering(220, 18, 16, 52, mx, my)) GuiDraw.tooltip(g, font, GuiUtil.energyTooltip(drill.getPower(), 1_000_000L), Optional.empty(), mx, my);
        else if (isHovering(202, 18, 16, 52, mx, my)) GuiDraw.tooltip(g, font, GuiUtil.tankTooltip(drill.tank), Optional.empty(), mx, my);
    }
    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityMachineExcavator drill = menu.getExcavator(); if (drill == null) return false; String toggle = null;
        // The loop has no break, but the 20-wide buttons sit 24 apart, so at most one matches.
        for (int i = 0; i < TOGGLES.length; i++) if (isHovering(6 + i * 24, 42, 20, 40, event.x(), event.y())) toggle = TOGGLES[i];
        if (toggle == null) return false;
        // The sound plays on the client before the packet is sent.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(ModProductionSounds.LEVER_LARGE.get(), 1.0F));
        // The tag holds only the clicked key set to true. The screen changes only when the tile's
        // enable flags change.
        var data = new CompoundTag(); data.putBoolean(toggle, true); GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(drill.getBlockPos(), data)); return true;
    }
    @Override public IUpgradeInfoProvider getUpgradeInfoProvider() { return menu.getExcavator(); }
}
