package com.selnera.client.render;

import com.selnera.blocks.machine.pile.BlockPileDevice;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.pile.TileEntityPileControl;
import com.selnera.tileentity.machine.pile.TileEntityPileLoader;
import com.selnera.tileentity.machine.pile.TileEntityPileVent;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The devices set against the Chicago pile: the control rod slides in as far as it is lowered,
 * the loader's pusher cycles while it holds a rod, and the vent's fan turns while air flows.
 */
public final class PileDeviceRenderers {

    private PileDeviceRenderers() {}

    /** A device's body and its one moving part, turned to the device's facing. */
    private abstract static class Device<T extends BlockEntity> extends GemBER<T, PileDeviceRenderState> {

        private final WavefrontObj model;
        private final Surface surface;

        Device(String name) {
            this.model = WavefrontObj.load(Ids.of("hbm", "models/machines/pile_" + name + ".obj"));
            this.surface = Surface.cutout("hbm:textures/models/machines/pile_" + name + ".png");
        }

        /** Moves the moving part by the state's motion. */
        abstract void move(Gem.Part<PileDeviceRenderState> part);

        abstract void sample(T be, PileDeviceRenderState state, float partialTicks);

        @Override
        protected void setup(Gem.Model<PileDeviceRenderState> declaration) {
            var device = declaration.joint().translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
            device.child(model.part("Body"), surface);
            move(device.child(model.part("Moving"), surface));
        }

        @Override
        public PileDeviceRenderState createRenderState() {
            return new PileDeviceRenderState();
        }

        @Override
        public void extract(T be, PileDeviceRenderState state, float partialTicks, Vec3 cameraPosition) {
            BlockState block = be.getBlockState();
            state.yaw = block.hasProperty(BlockPileDevice.META) ? Facing.yaw(BlockPileDevice.facing(block), 0) : 0F;
            sample(be, state, partialTicks);
        }
    }

    /** The control rod, lowered into the pile as far as its level. */
    public static final class Control extends Device<TileEntityPileControl> {
        public Control() {
            super("control");
        }

        @Override
        void move(Gem.Part<PileDeviceRenderState> part) {
            part.slide(Gem.Axes.Z, s -> -s.motion);
        }

        @Override
        void sample(TileEntityPileControl be, PileDeviceRenderState state, float partialTicks) {
            state.motion = (float) be.level;
            state.loaded = be.level > 0D;
        }
    }

    /** The loader, its pusher cycling forward while it holds a rod. */
    public static final class Loader extends Device<TileEntityPileLoader> {
        public Loader() {
            super("loader");
        }

        @Override
        void move(Gem.Part<PileDeviceRenderState> part) {
            part.visibleIf(s -> s.loaded).slide(Gem.Axes.Z, s -> -s.motion * 0.5F);
        }

        @Override
        void sample(TileEntityPileLoader be, PileDeviceRenderState state, float partialTicks) {
            state.loaded = !be.rod.isEmpty();
            state.motion = (float) Math.sin(be.level * Math.PI);
        }
    }

    /** The vent, its fan turning while it draws air. */
    public static final class Vent extends Device<TileEntityPileVent> {
        public Vent() {
            super("vent");
        }

        @Override
        void move(Gem.Part<PileDeviceRenderState> part) {
            part.spin(Gem.Axes.Z, 0F, 0.5F, 0F, s -> s.motion);
        }

        @Override
        void sample(TileEntityPileVent be, PileDeviceRenderState state, float partialTicks) {
            state.loaded = be.air.getFill() > 0;
            long time = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
            state.motion = state.loaded ? ((time % 36L) + partialTicks) * 10F : 0F;
        }
    }
}
