/*
 * TextView that picks one of four serif font files from the fontField XML attribute, loads it from
 * the app assets and applies it. Loaded typefaces go into the shared FontsCache, so later views
 * making the same choice reuse that object instead of reading the asset again. Each constructor
 * runs init after the superclass is built.
 */
package com.alreto.android.lastradaDelVino.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;

public class NotoTextView extends TextView {

    public NotoTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        // With null attrs from the one-argument constructor, fontField falls back to 1, the bold
        // file.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NotoTextView, defStyle, 0);
        int fontField = a.getInt(R.styleable.NotoTextView_fontField, 1);

        String fontFile = getFont(fontField);

        // An unknown fontField gives null and keeps the default typeface; the layout editor
        // preview also keeps the default.
        if (!TextUtils.isEmpty(fontFile) && !isInEditMode()) {
            // The key joins file and field; for example, fontField 3 gives
            // fonts/NotoSerifItalic.ttf3.
            String cacheKey = fontFile + fontField;
            Typeface typeface = FontsCache.getInstance().get(cacheKey);

            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
                FontsCache.getInstance().add(cacheKey, typeface);
            }
            setTypeface(typeface);
        }
        a.recycle();
    }

    /**
     * Maps 1 to 4 to bold, bold italic, italic and regular asset paths; any other value returns
     * null.
     */
    private String getFont(int font) {
        String fontFile = null;
        switch (font) {
            case 1:
                fontFile = Paths.NOTO_SERIF_BOLD;
                break;
            case 2:
                fontFile = Paths.NOTO_SERIF_BOLDITALIC;
                break;
            case 3:
                fontFile = Paths.NOTO_SERIF_ITALIC;
                break;
            case 4:
                fontFile = Paths.NOTO_SERIF_REGULAR;
                break;
            default:
                break;
        }
        return fontFile;
    }

    private interface Paths {
        //bold
        String NOTO_SERIF_BOLD = "fonts/NotoSerifBold.ttf";
        //bold italic
        String NOTO_SERIF_BOLDITALIC = "fonts/NotoSerifBoldItalic.ttf";
        //italic
        String NOTO_SERIF_ITALIC = "fonts/NotoSerifItalic.ttf";
        //regular
        String NOTO_SERIF_REGULAR = "fonts/NotoSerifRegular.ttf";
    }
}
