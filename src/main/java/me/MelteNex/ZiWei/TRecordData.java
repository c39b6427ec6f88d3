/*
 * Pairs a TMlInfo chart with its id, class, remark strings and five int addresses.
 */
package me.MelteNex.ZiWei;

// 记录单元结构
class TRecordData // 记录单元结构
{
	TMlInfo ming; // 命盘信息
	int iId; // 命盘ID
	String sClass; // 分类

	String sRemark; // 注释
	String sRemarkName;
	// 地址指针
	int[] iAddress;

	public TRecordData() {
		ming = new TMlInfo(); // 命盘信息
		iAddress = new int[5];
	}
	/**
	 * ming and iAddress are filled in place, while the three strings are shared by reference.
	 */
	void CopyData(TRecordData eData) {
		ming.CopyData(eData.ming);
		iId = eData.iId;
		sClass = eData.sClass;
		sRemark = eData.sRemark;
		sRemarkName = eData.sRemarkName;
		for (int i = 0; i < 5; i++) {
			iAddress[i] = eData.iAddress[i];
		}
	}
}
