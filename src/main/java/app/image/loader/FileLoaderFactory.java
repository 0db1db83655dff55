package app.image.loader;

import c2.b_2;

import java.io.File;

import s1.h_2;
import s1.j_2;

import u1.v_2;

/**
 * Claims every File whatever the options; width and height never change the result.
 */
public final class FileLoaderFactory implements j_2<File> {
    @Override // s1.j_2
    public final boolean b(File file, h_2 options) {
        return true;
    }

    @Override // s1.j_2
    public final v_2<File> a(File file, int width, int height, h_2 options) {
        return new b_2(file);
    }
}
