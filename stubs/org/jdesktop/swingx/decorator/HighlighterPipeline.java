package org.jdesktop.swingx.decorator;

/**
 * Stand-in for the HighlighterPipeline of older SwingX, which is not served: SwingX 0.9 has none.
 * It only hands its highlighters on to SwingX 0.9's CompoundHighlighter.
 */
public class HighlighterPipeline extends CompoundHighlighter {

    public HighlighterPipeline(Highlighter[] highlighters) {
        super(highlighters);
    }
}
