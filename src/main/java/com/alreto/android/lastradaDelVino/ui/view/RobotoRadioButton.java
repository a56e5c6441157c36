/*
 * RadioButton that sets its typeface from the fontField and fontStyle attributes. Fields 1 to 3
 * become system Roboto families built with the given style, and field 4 is read from an asset
 * file. Every resulting Typeface is kept in FontsCache under a family-plus-style key for reuse by
 * other views.
 */
package com.alreto.android.lastradaDelVino.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.alreto.android.lastradaDelVino.R;

public class RobotoRadioButton extends RadioButton {

    public RobotoRadioButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RobotoRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RobotoRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotoRadioButton, defStyle, 0);
        // Defaults are field 1, the regular family, and style 0, the normal style.
        int fontField = a.getInt(R.styleable.RobotoRadioButton_fontField, 1);
        int fontStyle = a.getInt(R.styleable.RobotoRadioButton_fontStyle, 0);
        String fontFile = getFont(fontField);
        if(!TextUtils.isEmpty(fontFile)){
            // For example, field 3 with style 2 gives the key sans-serif-condensed2.
            String cacheKey = fontFile + fontStyle;
            Typeface typeface = FontsCache.getInstance().get(cacheKey);
            if(typeface == null){
                // The style flags are not applied to the asset font, although they still form part
                // of its cache key.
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
     * Values 2, 3 and 4 pick LIGHT, CONDENSED and MEDIUM; anything else yields REGULAR, so the
     * name is never empty.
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
