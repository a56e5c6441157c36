/*
 * TextView that chooses a Roboto-family typeface from its own fontField and fontStyle attributes.
 * System families are created with the requested style, while the medium variant is loaded from
 * assets. Each Typeface is cached in FontsCache by family name plus style, so repeated layouts
 * reuse the same object.
 */
package com.alreto.android.lastradaDelVino.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;

public class RobotoTextView extends TextView {

    public RobotoTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView, defStyle, 0);
        // Without attributes, the view gets field 1, regular, with style 0.
        int fontField = a.getInt(R.styleable.RobotoTextView_fontField, 1);
        int fontStyle = a.getInt(R.styleable.RobotoTextView_fontStyle, 0);
        String fontFile = getFont(fontField);
        if(!TextUtils.isEmpty(fontFile)){
            // For example, field 4 with style 0 gives fonts/RobotoMedium.ttf0.
            String  cacheKey = fontFile + fontStyle;
            Typeface typeface = FontsCache.getInstance().get(cacheKey);
            if(typeface == null){
                // Field 4 maps to the asset path, which Typeface.create cannot resolve as a family
                // name.
                if(fontField == 4){
                    typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
                }else{
                    typeface = Typeface.create(fontFile, fontStyle);
                }
                FontsCache.getInstance().add(cacheKey, typeface);
            }
            setTypeface(typeface);
        }
        a.recycle();

    }

    /**
     * Any value outside 2 to 4 falls back to REGULAR, so the empty-name check above never skips a
     * view.
     */
    private String getFont(int font){
        RobotoFonts robotoFont;
        switch (font){
            case 2:
                robotoFont = RobotoFonts.LIGHT;
                break;
            case 3:
                robotoFont = RobotoFonts.CONDENSED;
                break;
            case 4:
                robotoFont = RobotoFonts.MEDIUM;
                break;
            default:
                robotoFont = RobotoFonts.REGULAR;
                break;
        }
        return robotoFont.getName();
    }
}
