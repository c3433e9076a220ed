package com.selnera.mixin;

import com.selnera.client.gui.DeferredGuiDraws;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds deferred GUI draws until the end of {@code extractDeferredElements}
 * and runs each one inside a freshly incremented stratum, so it lands on top
 * of what was extracted before.
 */
@Mixin(GuiGraphicsExtractor.class)
public abstract class MixinGuiGraphicsExtractor implements DeferredGuiDraws {
	@Unique private @Nullable List<Consumer<GuiGraphicsExtractor>> hbm$deferred;

	@Shadow
	public abstract void nextStratum();

	@Override
	public void hbm$defer(Consumer<GuiGraphicsExtractor> draw) {
		// Created lazily, since most frames defer nothing.
		if (this.hbm$deferred == null) this.hbm$deferred = new ArrayList<>(2);
		this.hbm$deferred.add(draw);
	}

	@Inject(method = "extractDeferredElements", at = @At("TAIL"))
	private void hbm$extractDeferredDraws(int mouseX, int mouseY, float a, CallbackInfo ci) {
		List<Consumer<GuiGraphicsExtractor>> deferred = this.hbm$deferred;
		if (deferred == null) return;

		// Cleared before running, so draws deferred while the loop runs wait for the next
		// extraction instead of modifying this list.
		this.hbm$deferred = null;
		for (Consumer<GuiGraphicsExtractor> draw : deferred) {
			// Each draw gets its own stratum, so later draws land above earlier ones.
			this.nextStratum();
			draw.accept((GuiGraphicsExtractor) (Object) this);
		}
	}
}
