package app.media;

import options.LoadOptions;

import resource.ResourceHandle;

/**
 * Maps a resource handle to another, given the load options.
 */
public interface Transformer {
    ResourceHandle transform(ResourceHandle resource, LoadOptions options);
}
