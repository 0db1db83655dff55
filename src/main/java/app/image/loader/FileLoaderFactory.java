/*
 * Glide resource decoder that accepts every file and wraps it unchanged as a File resource,
 * ignoring the requested width, height and options.
 */
package app.image.loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

public final class FileLoaderFactory implements ResourceDecoder<File, File> {
    @Override
    public final boolean handles(File file, Options options) {
        return true;
    }

    @Override
    public final Resource<File> decode(File file, int width, int height, Options options) {
        return new FileResource(file);
    }
}
