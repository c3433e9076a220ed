/*
 * Client screen for a V2 launch pad. It shows whether a missile is on the pad, lets the player
 * type target coordinates, and sends one of four actions to the server as an HbmV2PadPayload. The
 * missile is found by searching client entities near the pad for one whose synced pad matches;
 * that search supplies both the prefilled target and the status line. Each button parses the three
 * fields, sends the payload and closes the screen, while bad input keeps the screen open with an
 * error.
 */
package com.selnera;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

public final class HbmV2PadScreen extends Screen {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "hbm",
        "textures/gui/weapon/gui_launch_pad_large.png"
    );
    private final BlockPos pad;
    private EditBox xField;
    private EditBox yField;
    private EditBox zField;
    private String error = "";

    public HbmV2PadScreen(BlockPos pad) {
        super(Component.literal("V2 Launch Pad"));
        this.pad = pad.immutable();
    }

    @Override
    @SuppressWarnings("null")
    protected void init() {
        // Centres a 348 by 150 area. Render uses the same arithmetic, so the widgets and the
        // drawing line up.
        int left = (this.width - 348) / 2;
        int top = (this.height - 150) / 2;
        // Fields start at the loaded missile's target, or at the pad itself when no missile is
        // found.
        BlockPos target = currentTarget();
        xField = field(left + 195, top + 42, "X", target.getX());
        yField = field(left + 245, top + 42, "Y", target.getY());
        zField = field(left + 295, top + 42, "Z", target.getZ());
        // Action codes: 0 set target, 1 launch, 2 load HE, 3 load nuke
        addRenderableWidget(
            Button.builder(Component.literal("LOAD HE"), b -> submit(2))
                .bounds(left + 185, top + 70, 76, 18)
                .build()
        );
        addRenderableWidget(
            Button.builder(Component.literal("LOAD NUKE"), b -> submit(3))
                .bounds(left + 267, top + 70, 76, 18)
                .build()
        );
        addRenderableWidget(
            Button.builder(Component.literal("SET TARGET"), b -> submit(0))
                .bounds(left + 185, top + 92, 76, 20)
                .build()
        );
        addRenderableWidget(
            Button.builder(Component.literal("LAUNCH"), b -> submit(1))
                .bounds(left + 267, top + 92, 76, 20)
                .build()
        );
    }

    @SuppressWarnings("null")
    private BlockPos currentTarget() {
        if (minecraft == null || minecraft.level == null) {
            return pad;
        }
        // Searches entities within 2 blocks of the pad block and takes the first whose synced pad
        // equals this pad. This skips missiles belonging to neighbouring pads.
        for (HbmV2MissileEntity missile
            : minecraft.level.getEntitiesOfClass(
                HbmV2MissileEntity.class,
                new AABB(pad).inflate(2.0)
            )) {
            if (missile.pad().equals(pad)) {
                return missile.target();
            }
        }
        return pad;
    }

    @SuppressWarnings("null")
    private EditBox field(
        int x,
        int y,
        String name,
        int value
    ) {
        EditBox field = new EditBox(
            this.font,
            x,
            y,
            45,
            18,
            Component.literal(name)
        );
        // 11 characters fit the longest int, -2147483648.
        field.setMaxLength(11);
        field.setValue(Integer.toString(value));
        addRenderableWidget(field);
        return field;
    }

    private void submit(int action) {
        // All three fields must parse as ints after trimming before anything is sent. For example,
        // "12.5" or an empty field shows the error instead.
        try {
            BlockPos target = new BlockPos(
                Integer.parseInt(xField.getValue().trim()),
                Integer.parseInt(yField.getValue().trim()),
                Integer.parseInt(zField.getValue().trim())
            );
            PacketDistributor.sendToServer(new HbmV2PadPayload(pad, target, action));
            // The screen closes only after a successful send. Otherwise it stays open so the error
            // can be seen.
            if (minecraft != null) {
                minecraft.setScreen(null);
            }
        } catch (NumberFormatException ignored) {
            error = "Enter whole-number X, Y and Z coordinates";
        }
    }

    @Override
    @SuppressWarnings("null")
    public void render(
        GuiGraphics graphics,
        int mouseX,
        int mouseY,
        float partialTick
    ) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        int left = (this.width - 348) / 2;
        int top = (this.height - 150) / 2;
        // The left 176 by 128 part comes from the pad texture. The fills beside it build the
        // bordered grey panel for the controls.
        graphics.blit(TEXTURE, left, top, 0.0F, 0.0F, 176, 128, 256, 256);
        graphics.fill(left + 179, top, left + 348, top + 128, 0xFFE4E4E4);
        graphics.fill(left + 181, top + 2, left + 346, top + 126, 0xFF767676);
        graphics.fill(left + 184, top + 5, left + 343, top + 123, 0xFFBDBDBD);
        graphics.drawString(this.font, title, left + 191, top + 11, 0xFF353535, false);
        graphics.drawString(
            this.font,
            "TARGET COORDINATES",
            left + 191,
            top + 27,
            0x353535,
            false
        );
        graphics.drawString(this.font, "X", left + 195, top + 60, 0xFF353535, false);
        graphics.drawString(this.font, "Y", left + 245, top + 60, 0xFF353535, false);
        graphics.drawString(this.font, "Z", left + 295, top + 60, 0xFF353535, false);
        // Looked up every frame, so the status follows a missile that is placed, dropped or flies
        // off while the screen is open.
        HbmV2MissileEntity loaded = currentMissile();
        boolean ready = loaded != null;
        graphics.drawString(
            this.font,
            ready ? (loaded.isNuclear() ? "NUCLEAR READY" : "HE READY") : "NO MISSILE",
            left + 19,
            top + 108,
            ready ? 0x31AA30 : 0xCC3333,
            false
        );
        if (ready) {
            graphics.renderItem(loaded.getItem(), left + 48, top + 54);
        }
        if (!error.isEmpty()) {
            graphics.drawString(
                this.font,
                error,
                left + 185,
                top + 115,
                0xAA2222,
                false
            );
        }
        // Widgets are drawn last, on top of the panel, because this render does not call the base
        // screen render.
        for (Renderable widget : renderables) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    @SuppressWarnings("null")
    private HbmV2MissileEntity currentMissile() {
        if (minecraft == null || minecraft.level == null) {
            return null;
        }
        for (HbmV2MissileEntity missile
            : minecraft.level.getEntitiesOfClass(
                HbmV2MissileEntity.class,
                new AABB(pad).inflate(2.0)
            )) {
            if (missile.pad().equals(pad)) {
                return missile;
            }
        }
        return null;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen in single player.
        return false;
    }
}
