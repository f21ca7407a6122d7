/*
 * Loads typefaces from assets under "font/" and caches them by name in one static map shared by
 * every lookup, so each font file is read once. Fonts can be applied from a TextView's XML
 * attribute or by name. The class also sets the font scale on a Context's Resources.
 */
package com.liulishuo.brick.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.liulishuo.brick.R;

import java.util.HashMap;
import java.util.Map;

public class FontHelper {
    /**
     * Keyed by font file name. Entries are never removed, and a font that failed to load is not
     * stored.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static void setFontFromAttributes(AttributeSet attrs, TextView textView) {
        // Reads the typeface attribute of the AnyTextViewFont styleable, which names a file under
        // assets/font.
        TypedArray a = textView.getContext().obtainStyledAttributes(attrs, R.styleable.AnyTextViewFont);
        String font = a.getString(R.styleable.AnyTextViewFont_typeface);

        Typeface typeface;

        if (typefaceCache.containsKey(font)) {
            typeface = typefaceCache.get(font);
            textView.setTypeface(typeface);
        } else {
            try {
                // If loading fails, the method returns and the TextView keeps its current
                // typeface.
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "font/" + font);
            } catch (Exception e) {
                return;
            }

            typefaceCache.put(font, typeface);
            textView.setTypeface(typeface);
        }

        a.recycle();
    }

    public static void setFont(TextView textView, String font) {
        Typeface typeface;

        if (typefaceCache.containsKey(font)) {
            typeface = typefaceCache.get(font);
            textView.setTypeface(typeface);
        } else {
            try {
                // A failed load returns silently and caches nothing, so a later call tries the
                // asset again.
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "font/" + font);
            } catch (Exception e) {
                return;
            }

            typefaceCache.put(font, typeface);
            textView.setTypeface(typeface);
        }
    }

    /**
     * Unlike the setters, a load failure here propagates to the caller.
     */
    public static Typeface getTypeface(String font, Context context) {
        Typeface typeface;

        if (typefaceCache.containsKey(font)) {
            typeface = typefaceCache.get(font);
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/" + font);

            typefaceCache.put(font, typeface);
        }

        return typeface;

    }

    public static void resetFontScale(Context context) {
        // Scale 1.0 restores the default text size.
        setFontScale(context, 1.0f);
    }

    public static void setFontScale(Context context, float scale) {
        final Resources res = context.getResources();

        // Apply the given fontScale to this Resources object.
        Configuration config = res.getConfiguration();
        // Changes the Configuration returned by getConfiguration in place, then applies it with
        // updateConfiguration. This affects this Resources object, and text sized in sp picks up
        // the new scale.
        config.fontScale = scale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }


}
