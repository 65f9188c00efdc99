// Stand-in for com.leo.simplearcloader.SimpleArcLoader: holds the loader STYLE enum.
package com.leo.simplearcloader;

/**
 * This class holds only the STYLE enum. In the library, SimpleArcLoader is a View that draws the
 * spinning arcs, which this class is not.
 */
public class SimpleArcLoader {

    public enum STYLE { SIMPLE_ARC, COMPLETE_ARC }
}
