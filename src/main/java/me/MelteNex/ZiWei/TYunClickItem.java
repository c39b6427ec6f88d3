/*
 * Pairs a position and an arrow offset with a screen rectangle.
 */
package me.MelteNex.ZiWei;

import android.graphics.Rect;

class TYunClickItem
{
	short		iPos;					
	short       iArrowOffset;         
	Rect rc=new Rect();
    
    /**
     * Resets only the two numbers; rc keeps its bounds.
     */
    public void ZeroData()
    {
    	iPos=0;
        iArrowOffset=0;
    }
}
