// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.WorldEffects, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * A pass drawn with the level each frame: its listeners run first, with the frame's camera, and
 * what they submit is drawn after, lowest priority first, camera-relative.
 */
public final class WorldEffects {
    private static final List<Consumer<CameraInfo>> BEGIN = new CopyOnWriteArrayList<>();
    private static final List<Pending> PENDING = new ArrayList<>();
    private static boolean hooked;
    private static boolean collecting;

    private WorldEffects() {}

    private record Pending(int priority, PoseStack.Pose pose, BiConsumer<SubmitSink, PoseStack> draw) {}

    /** Hooks the pass into the level's drawing; further calls do nothing. */
    public static synchronized void init() {
        if (hooked) return;
        hooked = true;
        NeoForge.EVENT_BUS.addListener(SubmitCustomGeometryEvent.class, e -> frame(
                CameraInfo.of(e.getLevelRenderState().cameraRenderState), e.getPoseStack(),
                new VanillaSubmitSink(e.getSubmitNodeCollector())));
    }

    /** Runs {@code listener} at the start of each frame's pass. */
    public static void onBegin(Consumer<CameraInfo> listener) {
        init();
        BEGIN.add(listener);
    }

    /** Whether the pass's listeners are running. */
    public static boolean isCollecting() {
        return collecting;
    }

    public static void submit(PoseStack poseStack, RenderType renderType, int priority, SubmitSink.CustomGeometry geometry) {
        sink(priority).submitCustomGeometry(poseStack, renderType, geometry);
    }

    public static void submitText(PoseStack poseStack, int priority, Font font, String text, int x, int y, int color,
                                  boolean shadow, Font.DisplayMode mode, int backgroundColor, int light) {
        sink(priority).submitText(poseStack, font, x, y, FormattedCharSequence.forward(text, Style.EMPTY), shadow, mode,
                light, color, backgroundColor);
    }

    /** A sink whose submissions join the pass at {@code priority}. */
    public static SubmitSink sink(int priority) {
        return new SubmitSink() {
            @Override
            public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometry geometry) {
                defer(priority, poseStack, (sink, pose) -> sink.submitCustomGeometry(pose, renderType, geometry));
            }

            @Override
            public SubmitSink order(int order) {
                return sink(priority + order);
            }

            @Override
            public void submitItem(PoseStack poseStack, CompatItemRenderState item, int light, int overlay, int seed) {
                defer(priority, poseStack, (sink, pose) -> sink.submitItem(pose, item, light, overlay, seed));
            }

            @Override
            public void submitBlock(PoseStack poseStack, CompatBlockRenderState block, int light, int overlay) {
                defer(priority, poseStack, (sink, pose) -> sink.submitBlock(pose, block, light, overlay));
            }

            @Override
            public void submitMovingBlock(PoseStack poseStack, CompatMovingBlock block) {
                defer(priority, poseStack, (sink, pose) -> sink.submitMovingBlock(pose, block));
            }

            @Override
            public void submitBlockEntity(PoseStack poseStack, CompatBlockEntityRenderState blockEntity) {
                defer(priority, poseStack, (sink, pose) -> sink.submitBlockEntity(pose, blockEntity));
            }

            @Override
            public void submitText(PoseStack poseStack, Font font, float x, float y, FormattedCharSequence text, boolean shadow,
                                   Font.DisplayMode mode, int light, int color, int backgroundColor) {
                defer(priority, poseStack, (sink, pose) -> sink.submitText(pose, font, x, y, text, shadow, mode, light, color, backgroundColor));
            }
        };
    }

    private static synchronized void defer(int priority, PoseStack poseStack, BiConsumer<SubmitSink, PoseStack> draw) {
        PENDING.add(new Pending(priority, poseStack.last().copy(), draw));
    }

    /** One frame: the listeners collect, then what they submitted is drawn into {@code target}. */
    static void frame(CameraInfo camera, PoseStack levelPose, SubmitSink target) {
        collecting = true;
        try {
            for (Consumer<CameraInfo> listener : BEGIN) listener.accept(camera);
        } finally {
            collecting = false;
        }
        List<Pending> pending;
        synchronized (WorldEffects.class) {
            pending = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        pending.sort(Comparator.comparingInt(Pending::priority));
        for (Pending p : pending) {
            PoseStack pose = new PoseStack();
            pose.last().set(levelPose.last());
            pose.mulPose(p.pose().pose());
            p.draw().accept(target.order(p.priority()), pose);
        }
    }
}
