// Stand-in for the map SDK's VectorElementVector.
package com.rallevia.vectorelements;

import java.util.ArrayList;

public class VectorElementVector extends ArrayList<VectorElement> {
}
