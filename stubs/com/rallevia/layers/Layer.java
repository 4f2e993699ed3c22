// Stand-in for the map SDK's Layer.
package com.rallevia.layers;

public abstract class Layer {
}
