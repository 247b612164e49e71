/*
 * A TextView that can take its typeface from a font file under the assets folder "fonts", named by
 * the fontName XML attribute. Each of the three constructors sends its attributes to one setup
 * method.
 */
package com.nortarel.latestloveshayri;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCustom extends TextView {
	
	
    public TextViewCustom(Context context) {
        super(context);
        applyFontAttributes(null);
    }
    
    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(attrs);

    }
    public TextViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAttributes(attrs);

    }

    /**
     * Called by every constructor; with null attributes, as from the one-argument constructor,
     * only the selected state is set.
     */
    private void applyFontAttributes(AttributeSet attrs) {
    	
    	
    	setSelected(true);
    	
        // Skipped in the layout editor preview, so the preview shows the default font.
        if (!isInEditMode()) {
            if (attrs != null) {
                TypedArray a = getContext().obtainStyledAttributes(attrs,
                        R.styleable.MyTextView);
                // first attribute of MyTextView holds the font file name
                String fontName = a.getString(R.styleable.MyTextView_fontName);
                // Without a fontName value the default typeface stays.
                if (fontName != null) {
                    Typeface myTypeface = null ;
                        // A fontName of "c.ttf" is loaded from the asset path "fonts/c.ttf".
                        myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                    setTypeface(myTypeface);
                }
                // Recycled only where it was obtained.
                a.recycle();
            }
        }
    }
    


}
