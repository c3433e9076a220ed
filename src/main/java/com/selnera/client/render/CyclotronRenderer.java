/*
 * Declares the body and four socket parts once in setup; each frame, extract copies four plug
 * flags from the block entity and a ring angle from GameTime.now() into the render state. Each
 * socket skin reads its own flag, and submitUndeclared reads all four flags plus the angle to
 * place the text glyphs, so both paths depend only on what extract stored.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineCyclotron;
import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * The cyclotron in the Gem pipeline. Each of the four plug sockets swaps between an empty and a
 * filled texture; once all four are plugged, a ring of letters circles above the machine.
 */
public final class CyclotronRenderer extends GemBER<TileEntityMachineCyclotron, CyclotronRenderState> {

    private static final String INSCRIPTION = "plures necat crapula quam gladius";

    private static Surface surface(String name) { return Surface.cutoutNoCull("hbm:textures/models/machines/" + name + ".png"); }

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/cyclotron.obj"));

    protected void setup(Gem.Model<CyclotronRenderState> m) {
        Gem.Part<CyclotronRenderState> root = m.offScreen().viewDistance(256).joint().translate(0.5f, 0f, 0.5f);
        root.child(model.part("Body"), surface("cyclotron"));
        socket(root, "B1", "cyclotron_ashes", s -> s.ashes);
        socket(root, "B2", "cyclotron_book", s -> s.book);
        socket(root, "B3", "cyclotron_gavel", s -> s.gavel);
        socket(root, "B4", "cyclotron_coin", s -> s.coin);
    }

    /**
     * The empty texture is the part's default; the skin swaps in the name with "_filled" appended
     * whenever the predicate holds, e.g. getPlug(1) true gives cyclotron_book_filled.
     */
    private void socket(Gem.Part<CyclotronRenderState> root, String group, String texture, Predicate<CyclotronRenderState> filled) {
        Surface empty = surface(texture);
        Surface full = surface(texture + "_filled");
        root.child(model.part(group), empty).skin(s -> filled.test(s) ? full : empty);
    }

    @Override public CyclotronRenderState createRenderState() { return new CyclotronRenderState(); }

    @Override public void extract(TileEntityMachineCyclotron be, CyclotronRenderState s, float partialTick, Vec3 cameraPos) {
        s.ashes = be.getPlug(0);
        s.book = be.getPlug(1);
        s.gavel = be.getPlug(2);
        s.coin = be.getPlug(3);
        // 0.025 degrees per unit of GameTime.now(), wrapped below 360 for non-negative times: a
        // reading of 20000 gives 500 % 360 = 140 degrees.
        s.rotation = (float) (GameTime.now() * 0.025 % 360);
    }

    @Override protected void submitUndeclared(CyclotronRenderState s, PoseStack ps, SubmitSink sink, CameraInfo ci) {
        if(!s.ashes || !s.book || !s.gavel || !s.coin) return;
        Font font = Minecraft.getInstance().font;
        ps.pushPose();
        ps.translate(0.5d, 2d, 0.5d);
        ps.mulPose(Axis.XP.rotationDegrees(180f)); //text is drawn y-down, flip it upright
        float angle = s.rotation;
        // Each glyph has its own push and pop, so its place on the ring comes from the running
        // angle, not from turns piling up on the stack.
        for(char c : INSCRIPTION.toCharArray()) {
            Component comp = Component.literal(String.valueOf(c));
            ps.pushPose();
            ps.mulPose(Axis.YP.rotationDegrees(angle));
            // A glyph 6 units wide moves the next one 12 degrees back; the angle falls as the text
            // goes on.
            angle -= font.width(comp.getVisualOrderText()) * 2f; //advance around the ring by the glyph's width
            ps.translate(2.75d, 0d, 0d);
            // Once the glyph is pushed out to radius 2.75, this turn lays its baseline along the
            // ring's tangent rather than along the radius.
            ps.mulPose(Axis.YP.rotationDegrees(-90f));
            // A tenth of a block per font unit, so that 6-unit glyph spans 0.6 blocks.
            ps.scale(0.1f, 0.1f, 0.1f);
            sink.submitText(ps, font, 0f, 0f, comp.getVisualOrderText(), false, Font.DisplayMode.POLYGON_OFFSET, 15728880, 0xFF600060, 0);
            ps.popPose();
        }
        ps.popPose();
    }
}
