/*
 * Adds SVG support to Glide. The with method registers a decoder from InputStream to SVG and a
 * transcoder from SVG to PictureDrawable, once per Glide instance, and then returns the fragment's
 * RequestManager. A load requested as PictureDrawable is parsed by SvgDecoder and then drawn to a
 * picture by SvgDrawableTranscoder.
 */
package bo.oei.xinka.lenguas.helpers.svg;

import android.graphics.drawable.PictureDrawable;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Glide for a fragment, which besides the usual images reads SVG files as a PictureDrawable
 * (requested with as(PictureDrawable.class)).
 */
public final class SvgLoader {

    /**
     * The Glide instance that already holds the SVG components. It is compared by identity, so a
     * different instance gets them registered too.
     */
    private static Glide registeredGlide;

    private SvgLoader() {
    }

    public static RequestManager with(Fragment fragment) {
        Glide glide = Glide.get(fragment.getContext());
        // Locks so that two callers arriving on first use cannot both register and append the
        // decoder twice.
        synchronized (SvgLoader.class) {
            if (registeredGlide != glide) {
                glide.getRegistry()
                        .register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                        .append(InputStream.class, SVG.class, new SvgDecoder());
                registeredGlide = glide;
            }
        }
        // Registration happens before this call, so the returned manager's requests already see
        // the SVG components.
        return Glide.with(fragment);
    }

    private static class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

        @Override
        public boolean handles(InputStream source, Options options) {
            // Claims every stream; a stream that is not SVG is rejected in decode instead.
            return true;
        }

        @Override
        public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
            try {
                return new SimpleResource<>(SVG.getFromInputStream(source));
            } catch (SVGParseException e) {
                // SVGParseException is a checked exception that decode does not declare, so it
                // travels as the cause of an IOException.
                throw new IOException("Not an SVG file", e);
            }
        }
    }

    private static class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

        @Override
        public Resource<PictureDrawable> transcode(Resource<SVG> svg, Options options) {
            return new SimpleResource<>(new PictureDrawable(svg.get().renderToPicture()));
        }
    }
}
