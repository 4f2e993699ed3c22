// Stand-in for the map SDK's MapPosVector.
package com.rallevia.core;

import java.util.ArrayList;

public class MapPosVector extends ArrayList<MapPos> {
}
