/*
 * Button that applies a Roboto-family typeface chosen by the fontField and fontStyle attributes.
 * Fields 1 to 3 name system families created with the requested style, while 4 loads a
 * medium-weight file from assets. Results are stored in the shared FontsCache, so identical
 * requests share one Typeface.
 */
package com.alreto.android.lastradaDelVino.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.alreto.android.lastradaDelVino.R;

public class RobotoButton extends Button {

    public RobotoButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Attributes are read through the RobotoRadioButton styleable; the defaults are field 1,
        // regular, and style 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotoRadioButton, defStyle, 0);
        int fontField = a.getInt(R.styleable.RobotoRadioButton_fontField, 1);
        int fontStyle = a.getInt(R.styleable.RobotoRadioButton_fontStyle, 0);
        String fontFile = getFont(fontField);
        if(!TextUtils.isEmpty(fontFile)){
            // The key joins family and style; for example, field 2 with style 1 gives
            // sans-serif-light1.
            String cacheKey = fontFile + fontStyle;
            Typeface typeface = FontsCache.getInstance().get(cacheKey);
            if(typeface == null){
                // Only MEDIUM holds an asset path; the other entries are family names that
                // Typeface.create resolves with the style flags.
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
     * Field 1 and any value outside 2 to 4 fall back to REGULAR, so a name is always returned.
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
