/*
 * Field-only holder for eight double values, with no methods.
 */
package me.MelteNex.ZiWei;

// -------------------------------------------------------------
// 求两点

class TEarTwoPoint {
	double D;
	double z;
	double x;
	double y;
	double R1;
	double R2;
	double W;
	double J;

}
