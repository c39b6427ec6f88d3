package me.MelteNex.ZiWei;

//四化
class TSiHua {
    /**
     * Holds 4 slots indexed 0 to 3, as listed in the constructor.
     */
    short[] val;

	public TSiHua() {
		val = new short[4];
		//0:本年 1:本年对宫 2:流年 3: 流月
	}
}
