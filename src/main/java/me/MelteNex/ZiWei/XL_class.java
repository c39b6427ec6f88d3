package me.MelteNex.ZiWei;

import com.nlf.calendar.util.ShouXingUtil;

/** Times of given solar and moon-minus-sun longitudes (Julian centuries of TT from J2000). */
public class XL_class {
    /**
     * W is in radians, as Qi passes multiples of PI/12; Qi multiplies the result by 36525 for
     * days.
     */
    public double S_aLon_t(double W) {
        return ShouXingUtil.saLonT(W);
    }

    public double MS_aLon_t(double W) {
        return ShouXingUtil.msaLonT(W);
    }
}
