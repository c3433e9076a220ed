// Stand-in for Iris: net.irisshaders.iris.pipeline.fallback.ShaderSynthesizer, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.fallback;

public class ShaderSynthesizer {}
