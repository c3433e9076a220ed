// Stand-in for Iris: net.irisshaders.iris.shaderpack.preprocessor.JcppProcessor, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.preprocessor;

public class JcppProcessor {}
