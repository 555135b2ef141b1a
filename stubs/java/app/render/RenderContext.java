// Stand-in for a media-effect internal executor (not served here; the decompiled code names it app.render.RenderContext): a type only.
package app.render;

public interface RenderContext {
}
