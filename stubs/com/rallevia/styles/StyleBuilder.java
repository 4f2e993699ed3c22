// Stand-in for the map SDK's StyleBuilder: keeps the values set on it for buildStyle to copy.
package com.rallevia.styles;

import java.util.HashMap;
import java.util.Map;

public abstract class StyleBuilder {
  final Map<String, Object> values = new HashMap<>();
}
