// Stand-in for Minecraft: net.minecraft.client.renderer.feature.submit.SubmitNode, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.feature.submit;

public class SubmitNode {}
