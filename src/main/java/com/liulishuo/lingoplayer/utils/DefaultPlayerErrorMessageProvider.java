/*
 * Turns an ExoPlaybackException into a user-facing message, always paired with code 0. Only
 * renderer errors caused by decoder initialization get a specific text; every other error yields
 * "Playback failed".
 */
package com.liulishuo.lingoplayer.utils;

import android.util.Pair;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

public class DefaultPlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {
    @Override
    public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
        String errorString = "Playback failed";
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                // A null decoder name means no decoder was chosen at all, so the text explains why
                // none was found; otherwise the named decoder existed but could not be created.
                if (decoderInitializationException.decoderName == null) {
                    // Checked first: a failed query of device decoders wins over the
                    // secure-decoder case.
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = "Unable to query device decoders";
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        // For example, with mimeType video/avc this gives "This device does not
                        // provide a secure decoder for video/avc ", trailing space included.
                        errorString =
                                String.format(
                                        "This device does not provide a secure decoder for %s ",
                                        decoderInitializationException.mimeType);
                    } else {
                        errorString =
                                String.format(
                                        "This device does not provide a decoder for %s ",
                                        decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = String.format("Unable to instantiate decoder %s", decoderInitializationException.decoderName);
                }
            }
        }

        return Pair.create(0, errorString);
    }
}
