/*
 * Field-only holder for sixteen double values and one string, with no methods.
 */
package me.MelteNex.ZiWei;

// ----------------------------
class THourAngle {
	double H1;
	double H2;
	double h;
	double c;
	double z;
	double x;
	double j;
	double s;
	double H;
	double h2;
	double c2;
	double H3;
	double h3;
	double c3;
	double H4;
	double H0;
	String sm;

}
