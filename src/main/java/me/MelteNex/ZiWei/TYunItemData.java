/*
 * Plain record for one grid entry: date arrays, year, age span, a ganzhi code, class and range
 * bytes, start and end dates, and a name.
 */
package me.MelteNex.ZiWei;

class  TYunItemData
{
	 short         iGongDate[]=new short[5];
	 short         iNongDate[]=new short[6];
     int          iYear;               
     short         iAge,iStartAge,iEndAge;              
     short         iGanZhi;             
     byte          iClass;              
     byte          nRange;              
     double         fStartDate,fEndDate; 
     /**
      * Starts as null because nothing assigns a default.
      */
     String     cName;				
	
}
