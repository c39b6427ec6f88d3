/*
 * Holds one shared record used when a location is unknown; Init fills it with a placeholder name
 * and default coordinates of longitude 120, latitude 30.
 */
package me.MelteNex.ZiWei.AppSpace;

public class  MAppTools
{
	public static class TUnknownAddress    // 记录未知的位置信息
	    {
		public String cAddress;
		public float  fLong;
		public float  fLat;
		/**
		 * Copies the name and both coordinates field by field from the given record.
		 */
		public void CopyData( final TUnknownAddress unk )
		{
			this.cAddress = unk.cAddress;
			this.fLong = unk.fLong;
			this.fLat = unk.fLat;
		}
	    }
	public static TUnknownAddress g_unkAddr = new TUnknownAddress();
	public static void Init()
	{
		g_unkAddr.cAddress = "未知地";// 记录现在不知道的地址
		g_unkAddr.fLong = 120.0f;
		g_unkAddr.fLat = 30.0f; // 默认经纬度
	}
}
