/*
 * Field-only holder for an int n and four doubles.
 */
package me.MelteNex.ZiWei;

class TTwo_Point {
	int n;
	double R1;
	double R2;
	double A;
	double B;
}
